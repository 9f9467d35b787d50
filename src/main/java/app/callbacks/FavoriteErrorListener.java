package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.FavoriteActivity;

/**
 * On a failed favorites request, dismisses the HUD and then shows the error toast.
 */
public final class FavoriteErrorListener implements q.a_2 {

    @Override
    public final void a(u error) {
        activity.dismissHud();
        Toast.makeText(
                activity.context, "حدث خطأ!", Toast.LENGTH_LONG
        ).show();
    }

    public FavoriteErrorListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public final FavoriteActivity activity;

}

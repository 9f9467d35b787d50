package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.FavoriteActivity;

/**
 * Any request failure hides the HUD and shows the generic error toast.
 */
public final class FavoriteErrorCallback implements q.a_2 {
    public final FavoriteActivity activity;
    public FavoriteErrorCallback(FavoriteActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void a(u error) {
        activity.dismissHud();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}

package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.EpsActivity;

/**
 * On a failed resolve request, hides the loading view and then shows the error toast.
 */
public final class ResolveErrorListener implements q.a_2 {

    @Override
    public final void a(u error) {
        activity.dismissLoading();
        Toast.makeText(
                activity.context, "حدث خطأ!", Toast.LENGTH_LONG
        ).show();
    }

    public ResolveErrorListener(EpsActivity activity) {
        this.activity = activity;
    }

    public final EpsActivity activity;

}

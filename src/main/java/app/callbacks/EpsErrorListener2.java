package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.EpsActivity;

/**
 * On a request error, closes the loading indicator, then shows a long error toast.
 */
public final class EpsErrorListener2 implements q.a_2 {
    public final EpsActivity activity;
    public EpsErrorListener2(EpsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void a(u it) {
        activity.dismissLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}

package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.EpsActivity;

public final class EpsErrorCallback implements q.a_2 {

    public final EpsActivity activity;

    @Override
    public final void a(u error) {
        EpsActivity activity = this.activity;
        // The loading indicator is hidden before the toast, so it never stays up after a failure.
        activity.dismissLoading();
        Toast.makeText(activity.context, "حدث خطأ!", 1).show();
    }

    public EpsErrorCallback(EpsActivity activity) {
        super();
        this.activity = activity;
    }
}

package app.callbacks;

import android.widget.Toast;

import c.a.b.q;

import com.mellenex.tv.Raisia;

/**
 * Hides the loading indicator and shows a long error toast when the request fails.
 */
public final class RaisiaErrorListener implements q.a_2 {
    public final Raisia activity;

    public RaisiaErrorListener(Raisia activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c.a.b.u error) {
        Raisia raisia = this.activity;
        raisia.hideLoading();
        Toast.makeText(raisia.context, "حدث خطأ!", 1).show();
    }
}

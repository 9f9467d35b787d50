package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.FavoriteActivity;

public final class FavoriteErrorListener2 implements q.a_2 {
    
    public final FavoriteActivity activity;

    public FavoriteErrorListener2(final FavoriteActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the HUD, then shows a long error toast. The error detail is not used.
     */
    @Override
    public final void a(final u error) {
        final FavoriteActivity host = activity;
        host.dismissHud();
        Toast.makeText(host.context, "حدث خطأ!", 1).show();
    }
}

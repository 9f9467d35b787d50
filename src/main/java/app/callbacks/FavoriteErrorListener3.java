package app.callbacks;

import android.widget.Toast;

import c.a.b.q;

import com.mellenex.tv.FavoriteActivity;

/**
 * The HUD is hidden before the toast. The value 1 is Toast.LENGTH_LONG.
 */
public final class FavoriteErrorListener3
implements q.a_2 {
    public final FavoriteActivity activity;

    public FavoriteErrorListener3(FavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    @Override
    public final void a(c.a.b.u error) {
        FavoriteActivity favoriteActivity = this.activity;
        favoriteActivity.dismissHud();
        Toast.makeText(favoriteActivity.context, "حدث خطأ!", 1).show();
    }
}

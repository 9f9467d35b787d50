package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.FavoriteActivity;

/**
 * Error listener that ignores failed requests. One shared instance serves every caller.
 */
public final class NoOpErrorListener implements q.a_2 {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void a(c.a.b.u error) {
        int i = FavoriteActivity.counter;
    }
}

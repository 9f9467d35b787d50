package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.FilmActivityTrend;

/**
 * This error listener takes no action. It only reads the shared state field.
 */
public final class NoOpErrorListener2 implements q.a_2 {
    public static final NoOpErrorListener2 instance = new NoOpErrorListener2();

    @Override
    public final void a(c.a.b.u error) {
        int state = FilmActivityTrend.sharedState;
    }
}

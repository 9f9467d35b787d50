package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.EpsActivity;

// Listener that does nothing with the result
public final class NoOpResponseListener implements q.a_2 {
    public static final NoOpResponseListener INSTANCE = new NoOpResponseListener();

    /**
     * Error listener that discards the error; the counter read has no effect.
     */
    @Override
    public final void a(c.a.b.u response) {
        int i = EpsActivity.counter;
    }
}

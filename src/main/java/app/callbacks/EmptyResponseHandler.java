package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.Raisia;

/**
 * Stateless, so one shared INSTANCE serves every request. The response is ignored.
 */
public final class EmptyResponseHandler implements q.b_2 {
    public static final EmptyResponseHandler INSTANCE = new EmptyResponseHandler();

    @Override
    public final void a(Object it) {
        // Only reads the field; the value is not used.
        boolean unused = Raisia.useTopPlayer;
    }
}

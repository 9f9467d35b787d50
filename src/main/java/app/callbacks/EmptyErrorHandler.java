package app.callbacks;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.Raisia;

/**
 * Stateless shared error listener. The error is ignored and only a static field is read.
 */
public final class EmptyErrorHandler implements q.a_2 {
    public static final EmptyErrorHandler INSTANCE = new EmptyErrorHandler();

    @Override
    public final void a(u it) {
        // Only reads the field; the value is not used.
        boolean unused = Raisia.useTopPlayer;
    }
}

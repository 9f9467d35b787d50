package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.Raisia;

public final class ErrorLogger implements q.a_2 {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    // Request errors are ignored.
    @Override
    public final void a(c.a.b.u error) {
        // debugMode is read but has no effect.
        boolean debug = Raisia.debugMode;
    }
}

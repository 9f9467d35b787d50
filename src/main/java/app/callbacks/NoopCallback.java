package app.callbacks;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.EpsActivity;

/**
 * Shared error listener that ignores the error. It only reads EpsActivity.zeroConstant.
 */
public final class NoopCallback implements q.a_2 {

    public static final NoopCallback instance = new NoopCallback();

    @Override
    public final void a(u error) {
        int value = EpsActivity.zeroConstant;
    }
}

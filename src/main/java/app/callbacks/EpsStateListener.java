package app.callbacks;

import c.d.b.c.m.d_2;
import c.d.b.c.m.i_2;

import com.mellenex.tv.EpsActivity;

/**
 * Stateless shared listener. The i_2 argument is ignored and only a static field is read.
 */
public final class EpsStateListener implements d_2 {
    public static final EpsStateListener INSTANCE = new EpsStateListener();

    @Override
    public final void a(i_2 it) {
        // Only reads the field; the value is not used.
        int unused = EpsActivity.zeroConstant;
    }
}

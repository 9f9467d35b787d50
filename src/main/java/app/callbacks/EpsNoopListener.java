package app.callbacks;

import com.mellenex.tv.EpsActivity;

/**
 * Completion listener that does nothing.
 */
public final class EpsNoopListener implements c.d.b.c.m.d_2 {

    public static final EpsNoopListener instance = new EpsNoopListener();

    /**
     * Ignores the task result; the local read is never used.
     */
    @Override
    public final void a(c.d.b.c.m.i_2 remoteTask) {
        int marker = EpsActivity.zeroConstant;
    }
}

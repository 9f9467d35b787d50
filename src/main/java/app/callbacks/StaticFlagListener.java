package app.callbacks;

import c.d.b.c.m.d_2;
import c.d.b.c.m.i_2;

import com.mellenex.tv.Raisia;

/**
 * A shared stateless listener that reads Raisia.ready when the task completes and discards the
 * value.
 */
public final class StaticFlagListener implements d_2 {
    public static final StaticFlagListener INSTANCE = new StaticFlagListener();

    @Override
    public final void a(i_2 task) {
        boolean isFilled = Raisia.ready;
    }
}

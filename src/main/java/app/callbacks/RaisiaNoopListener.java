package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.Raisia;

/**
 * Error listener that does nothing.
 */
public final class RaisiaNoopListener implements q.a_2 {

    public static final RaisiaNoopListener instance = new RaisiaNoopListener();

    /**
     * Ignores the error; the local read is never used.
     */
    @Override
    public final void a(c.a.b.u remoteError) {
        boolean completionMarker = Raisia.useTopPlayer;
    }
}

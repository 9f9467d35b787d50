package app.callbacks;

import c.a.b.q;

public final class NoOpErrorListener4 implements q.a_2 {

    /**
     * One shared instance. Errors are ignored apart from a read of useTopPlayer.
     */
    public static final NoOpErrorListener4 instance = new NoOpErrorListener4();

    @Override
    public final void a(c.a.b.u error) {
        boolean unused = com.mellenex.tv.Raisia.useTopPlayer;
    }
}

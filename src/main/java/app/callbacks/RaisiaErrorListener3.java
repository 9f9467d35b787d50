package app.callbacks;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.Raisia;

public final class RaisiaErrorListener3 implements q.a_2 {

    public final Raisia raisia;

    public RaisiaErrorListener3(final Raisia raisia) {
        this.raisia = raisia;
    }

    /**
     * Every request failure is reported the same way; the error detail is ignored.
     */
    @Override
    public final void a(final u error) {
        raisia.showConnectionError();
    }
}

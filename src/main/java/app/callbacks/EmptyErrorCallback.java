package app.callbacks;

import c.a.b.q;
import c.a.b.u;

// EMPTY CALLBACK
public final class EmptyErrorCallback implements q.a_2 {
    /**
     * Shared instance that drops every error without any response.
     */
    public static final EmptyErrorCallback INSTANCE = new EmptyErrorCallback();
    @Override
    public final void a(u error) {
    }
}

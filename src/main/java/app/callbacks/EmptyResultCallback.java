package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.SearchFilms;

/**
 * Error listener that ignores the error. It only reads SearchFilms.zero.
 */
public final class EmptyResultCallback implements q.a_2 {
    public static final EmptyResultCallback INSTANCE = new EmptyResultCallback();
    @Override
    public final void a(c.a.b.u error) {
        int i = SearchFilms.zero;
    }
}

package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.FilmActivity;

/**
 * Error listener that does nothing.
 */
public final class FilmNoopListener implements q.a_2 {

    public static final FilmNoopListener instance = new FilmNoopListener();

    /**
     * Ignores the error; the local read is never used.
     */
    @Override
    public final void a(c.a.b.u remoteError) {
        String noopMarker = FilmActivity.cachedFilmId;
    }
}

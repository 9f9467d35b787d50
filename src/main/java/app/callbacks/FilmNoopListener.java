/*
 * Shared Volley error listener that only reads FilmActivity.cachedFilmId into a local and
 * otherwise does nothing with the failure.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivity;

/**
 * Error listener that does nothing.
 */
public final class FilmNoopListener implements Response.ErrorListener {

    public static final FilmNoopListener instance = new FilmNoopListener();

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError remoteError) {
        String noopMarker = FilmActivity.cachedFilmId;
    }
}

/*
 * Stateless Volley error listener shared through INSTANCE; on a failed request it only reads
 * SearchFilms.zero, changing no state and showing nothing.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.SearchFilms;

public final class EmptyResultCallback implements Response.ErrorListener {
    public static final EmptyResultCallback INSTANCE = new EmptyResultCallback();
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        int i = SearchFilms.zero;
    }
}

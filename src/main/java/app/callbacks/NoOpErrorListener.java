/*
 * Shared Volley error listener that discards errors; its body only reads a static field of
 * FavoriteActivity into an unused local.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;

public final class NoOpErrorListener implements Response.ErrorListener {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        int i = FavoriteActivity.zero;
    }
}

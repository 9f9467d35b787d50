/*
 * Volley error listener that ignores errors: it only reads Raisia.useTopPlayer and discards the
 * value; one shared instance is provided.
 */
package app.callbacks;

import com.android.volley.Response;

public final class NoOpErrorListener4 implements Response.ErrorListener {

    public static final NoOpErrorListener4 instance = new NoOpErrorListener4();

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        boolean unused = com.mellenex.tv.Raisia.useTopPlayer;
    }
}

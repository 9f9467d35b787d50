/*
 * Shared Volley error listener that ignores failures; its callback only reads the static
 * Raisia.useTopPlayer into a local.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

/**
 * Error listener that does nothing.
 */
public final class RaisiaNoopListener implements Response.ErrorListener {

    public static final RaisiaNoopListener instance = new RaisiaNoopListener();

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError remoteError) {
        boolean completionMarker = Raisia.useTopPlayer;
    }
}

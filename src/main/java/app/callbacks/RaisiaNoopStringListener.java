/*
 * Shared Volley success listener that casts the response to String and otherwise ignores it, so a
 * non-String response throws ClassCastException.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

/**
 * Response listener that ignores the String response.
 */
public final class RaisiaNoopStringListener implements Response.Listener {

    public static final RaisiaNoopStringListener instance = new RaisiaNoopStringListener();

    @Override
    public final void onResponse(Object remoteResponse) {
        String responseData = (String) remoteResponse;
        boolean completionMarker = Raisia.useTopPlayer;
    }
}

package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

/**
 * Stateless, so one shared INSTANCE serves every request. The response is ignored.
 */
public final class EmptyResponseHandler implements Response.Listener {
    public static final EmptyResponseHandler INSTANCE = new EmptyResponseHandler();

    @Override
    public final void onResponse(Object it) {
        // Only reads the field; the value is not used.
        boolean unused = Raisia.useTopPlayer;
    }
}

package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.Raisia;

/**
 * Stateless shared error listener. The error is ignored and only a static field is read.
 */
public final class EmptyErrorHandler implements Response.ErrorListener {
    public static final EmptyErrorHandler INSTANCE = new EmptyErrorHandler();

    @Override
    public final void onErrorResponse(VolleyError it) {
        // Only reads the field; the value is not used.
        boolean unused = Raisia.useTopPlayer;
    }
}

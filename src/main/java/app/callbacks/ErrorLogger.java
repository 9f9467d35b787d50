/*
 * Offers one shared Volley error listener, INSTANCE, whose handler only reads Raisia.debugMode and
 * changes nothing.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

public final class ErrorLogger implements Response.ErrorListener {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    // Request errors are ignored.
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        boolean debug = Raisia.debugMode;
    }
}

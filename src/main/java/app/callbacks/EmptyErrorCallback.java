/*
 * Ignores Volley request errors. The shared INSTANCE can be passed wherever an error listener is
 * required but no reaction is wanted.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// EMPTY CALLBACK
public final class EmptyErrorCallback implements Response.ErrorListener {
    public static final EmptyErrorCallback INSTANCE = new EmptyErrorCallback();
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}

/*
 * Shared Volley error listener that drops the error; its only action is reading a static constant
 * from EpsActivity.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;

// Listener that does nothing with the result
public final class NoOpResponseListener implements Response.ErrorListener {
    /**
     * One shared instance, since the listener holds no state.
     */
    public static final NoOpResponseListener INSTANCE = new NoOpResponseListener();

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError response) {
        int i = EpsActivity.zeroConstant;
    }
}

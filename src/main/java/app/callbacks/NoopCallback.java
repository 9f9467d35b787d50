/*
 * Stateless Volley error listener shared through one static instance; its handler makes no use of
 * the error and calls nothing.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.EpsActivity;

public final class NoopCallback implements Response.ErrorListener {

    public static final NoopCallback instance = new NoopCallback();

    @Override
    public final void onErrorResponse(VolleyError error) {
        int value = EpsActivity.zeroConstant;
    }
}

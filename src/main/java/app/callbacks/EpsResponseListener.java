/*
 * Casts a Volley response to JSONObject and reads EpsActivity.zeroConstant, changing no state. A
 * response of any other type throws ClassCastException.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;

import org.json.JSONObject;

public final class EpsResponseListener implements Response.Listener {

    @Override
    public final void onResponse(Object o) {
        JSONObject obj = (JSONObject) o;
        int zeroConstant = EpsActivity.zeroConstant;
    }

    public static final EpsResponseListener INSTANCE = new EpsResponseListener();

}

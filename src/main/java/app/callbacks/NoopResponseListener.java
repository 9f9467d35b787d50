/*
 * Stateless Volley response listener shared through one static instance. It casts the response to
 * JSONObject, so a response of another type throws ClassCastException, and does nothing else with
 * it.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.ChannelsActivity;

import org.json.JSONObject;

public final class NoopResponseListener implements Response.Listener {

    public static final NoopResponseListener instance = new NoopResponseListener();

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject) object;
        String[] urls = ChannelsActivity.urls;
    }
}

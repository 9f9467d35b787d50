/*
 * Casts a Volley response to JSONObject and reads FavoriteActivity.zero, changing no state. A
 * response of another type throws ClassCastException.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;

import org.json.JSONObject;

public final class FavoriteResponseListener implements Response.Listener {
    @Override
    public final void onResponse(Object obj) {
        JSONObject obj1 = (JSONObject) obj;
        int zero = FavoriteActivity.zero;
    }
    public static final FavoriteResponseListener INSTANCE = new FavoriteResponseListener();
}

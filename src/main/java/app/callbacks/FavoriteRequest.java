/*
 * Volley GET string request that sends a fixed desktop browser User-Agent. It also sends a referer
 * that FavoriteActivity.refererFor derives from the stored referer argument.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;

import java.util.HashMap;
import java.util.Map;

public class FavoriteRequest extends com.android.volley.toolbox.StringRequest {
    public final FavoriteActivity activity;
    public final String referer;

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call, and refererFor runs each time Volley asks for
        // headers, so it sees the activity's current state.
        Map<String, String> headers = new HashMap<>();
        headers.put(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36"
        );
        headers.put("referer", activity.refererFor(referer));
        return headers;
    }

    public FavoriteRequest(FavoriteActivity activity, String url, Response.Listener callback, Response.ErrorListener errorListener, String referer) {
        super(url, callback, errorListener);
        this.activity = activity;
        this.referer = referer;
    }
}

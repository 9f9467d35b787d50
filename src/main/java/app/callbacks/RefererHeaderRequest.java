/*
 * A Volley StringRequest that sends a fixed desktop browser User-Agent. It also sends a referer
 * header whose value is FavoriteActivity.refererFor applied to the referer given at construction.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * طلب مخصص يُضيف ترويسة User-Agent وترويسة referer
 */
public class RefererHeaderRequest extends com.android.volley.toolbox.StringRequest {
    public final FavoriteActivity activity;
    public final String referer;

    public RefererHeaderRequest(FavoriteActivity activity, String url, Response.Listener callback, Response.ErrorListener errorCallback, String referer) {
        super(url, callback, errorCallback);

        this.activity = activity;
        this.referer = referer;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        headers.put("referer", activity.refererFor(referer));
        return headers;
    }
}

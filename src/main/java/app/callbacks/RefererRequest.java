/*
 * A Volley string request, GET by this constructor, for FilmActivity pages. It sends a desktop
 * Chrome User-Agent and a referer header that the activity computes.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivity;

import java.util.HashMap;
import java.util.Map;

public class RefererRequest extends com.android.volley.toolbox.StringRequest {

    public final FilmActivity activity;
    public final String referer;

    public RefererRequest(final FilmActivity activity, final String url, final Response.Listener callback, final Response.ErrorListener errorListener, final String referer) {
        super(url, callback, errorListener);
        this.activity = activity;
        this.referer = referer;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Copied into a HashMap because a singletonMap alone would reject the put below.
        final HashMap map = new HashMap<>(java.util.Collections.singletonMap("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36"));
        // refererFor turns the stored referer value into the header value each time the headers
        // are built.
        map.put("referer", this.activity.refererFor(this.referer));
        return map;
    }
}

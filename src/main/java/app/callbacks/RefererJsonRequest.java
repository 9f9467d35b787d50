/*
 * Sends a Volley string request with two extra headers. The referer value comes from
 * Raisia.getReferer applied to the stored referer string on each getHeaders call.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

import java.util.HashMap;
import java.util.Map;

public class RefererJsonRequest extends com.android.volley.toolbox.StringRequest {
    public final Raisia app;
    public final String referer;

    public RefererJsonRequest(Raisia app, String title, Response.Listener callback, Response.ErrorListener error, String referer) {
        // The title argument is used as the request URL. The three-argument StringRequest
        // constructor issues a GET.
        super(title, callback, error);
        this.app = app;
        this.referer = referer;
    }

    // Request headers: a desktop browser User-Agent plus the referer for the target page.
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        headers.put("referer", app.getReferer(referer));
        return headers;
    }
}

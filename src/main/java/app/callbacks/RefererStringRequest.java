/*
 * Volley GET string request, made through the three-argument StringRequest constructor, that sends
 * a fixed desktop browser User-Agent and a referer computed by Raisia.getReferer.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

import java.util.HashMap;
import java.util.Map;

public class RefererStringRequest extends com.android.volley.toolbox.StringRequest {

    public final Raisia raisia;

    /**
     * Holds the referer argument, not the request address, which goes to the superclass.
     */
    public final String url;

    public RefererStringRequest(Raisia raisiaActivity, String baseURL, Response.Listener callback, Response.ErrorListener errorListener, String referer) {
        super(baseURL, callback, errorListener);
        raisia = raisiaActivity;
        url = referer;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        // getReferer runs each time Volley asks for the headers.
        headers.put("referer", raisia.getReferer(url));
        return headers;
    }
}

/*
 * Volley GET string request for the trend film page that sends a desktop browser User-Agent and a
 * referer header.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.mellenex.tv.FilmActivityTrend;

import java.util.HashMap;
import java.util.Map;

public class TrendRequest extends StringRequest {
    public final FilmActivityTrend f;
    public final String s;
    public TrendRequest(FilmActivityTrend a, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String s) {
        super(url, listener, errorListener);
        this.f = a;
        this.s = s;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        // The referer comes from the activity's refererFor, applied to the s value captured at
        // construction, and is computed again on each getHeaders call.
        headers.put("referer", f.refererFor(s));
        return headers;
    }
}

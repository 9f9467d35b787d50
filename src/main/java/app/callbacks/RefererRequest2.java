package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sending a fixed desktop browser User-Agent. The referer header is asked from EpsActivity
 * each time getHeaders() builds the headers, not in the constructor.
 */
public class RefererRequest2
extends com.android.volley.toolbox.StringRequest {
    public final String referer;
    public final EpsActivity activity;

    public RefererRequest2(EpsActivity epsActivity, String url, Response.Listener listener, Response.ErrorListener errorListener, String referer) {
        super(url, listener, errorListener);
        this.activity = epsActivity;
        this.referer = referer;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        map.put("referer", this.activity.getRefererFor(this.referer));
        return map;
    }
}

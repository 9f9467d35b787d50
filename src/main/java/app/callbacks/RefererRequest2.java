package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.EpsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sending a fixed desktop browser User-Agent. The referer header is asked from EpsActivity
 * each time i() builds the headers, not in the constructor.
 */
public class RefererRequest2
extends c.a.b.x.k {
    public final String referer;
    public final EpsActivity activity;

    public RefererRequest2(EpsActivity epsActivity, String url, q.b_2 listener, q.a_2 errorListener, String referer) {
        super(url, listener, errorListener);
        this.activity = epsActivity;
        this.referer = referer;
    }

    @Override
    public Map<String, String> i() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        map.put("referer", this.activity.getRefererFor(this.referer));
        return map;
    }
}

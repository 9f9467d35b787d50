package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.FavoriteActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a fixed desktop User-Agent and a referer chosen by activity.refererFor to each request.
 */
public class FavoriteRequest extends c.a.b.x.k {
    public final FavoriteActivity activity;
    public final String referer;

    @Override
    public Map<String, String> i() {
        Map<String, String> headers = new HashMap<>();
        headers.put(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36"
        );
        headers.put("referer", activity.refererFor(referer));
        return headers;
    }

    public FavoriteRequest(FavoriteActivity activity, String url, q.b_2 callback, q.a_2 errorListener, String referer) {
        super(url, callback, errorListener);
        this.activity = activity;
        this.referer = referer;
    }
}

package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.FavoriteActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * طلب مخصص يُضيف ترويسة User-Agent وترويسة referer
 */
public class RefererHeaderRequest extends c.a.b.x.k {
    public final FavoriteActivity activity;
    public final String referer;

    public RefererHeaderRequest(FavoriteActivity activity, String url, q.b_2 callback, q.a_2 errorCallback, String referer) {
        super(url, callback, errorCallback);

        this.activity = activity;
        this.referer = referer;
    }

    /**
     * A new map is built on every call. The referer value comes from activity.refererFor(referer),
     * not the raw constructor argument. Header names are case-insensitive in HTTP, so lowercase
     * "referer" is fine.
     */
    @Override
    public Map<String, String> i() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        headers.put("referer", activity.refererFor(referer));
        return headers;
    }
}

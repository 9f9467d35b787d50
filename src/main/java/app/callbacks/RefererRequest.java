package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.FilmActivity;

import java.util.HashMap;
import java.util.Map;

public class RefererRequest extends c.a.b.x.k {

    public final FilmActivity activity;
    public final String referer;

    public RefererRequest(final FilmActivity activity, final String url, final q.b_2 callback, final q.a_2 errorListener, final String referer) {
        super(url, callback, errorListener);
        this.activity = activity;
        this.referer = referer;
    }

    /**
     * Every request sends a fixed desktop browser User-Agent. It also sends a referer that
     * FilmActivity derives from the stored referer key.
     */
    @Override
    public Map<String, String> i() {
        final HashMap map = c.a.a.a.a_2.C("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        map.put("referer", this.activity.refererFor(this.referer));
        return map;
    }
}

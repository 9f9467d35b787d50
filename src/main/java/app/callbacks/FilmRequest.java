package app.callbacks;

import c.a.b.q;
import c.a.b.x.k;

import com.mellenex.tv.FilmActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that sends a fixed desktop browser User-Agent and a referer chosen per page.
 */
public class FilmRequest extends k {

    public final String pageId;

    public final FilmActivity activity;

    public FilmRequest(FilmActivity activity, String urlString, q.b_2 callback, q.a_2 errorCallback, String pageId) {
        super(urlString, callback, errorCallback);
        this.activity = activity;
        this.pageId = pageId;
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        // The referer comes from FilmActivity.refererFor for the page id given at construction.
        headers.put("referer", this.activity.refererFor(this.pageId));
        return headers;
    }
}

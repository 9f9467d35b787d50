/*
 * Volley string request for search film pages that attaches a fixed desktop browser User-Agent and
 * a referer taken from the SearchFilms screen on each send.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.mellenex.tv.SearchFilms;

import java.util.HashMap;
import java.util.Map;

public class SearchFilmsRequest extends StringRequest {

    public final String pageId;

    public final SearchFilms films;

    public SearchFilmsRequest(SearchFilms films, String urlString, Response.Listener callback, Response.ErrorListener errorCallback, String pageId) {
        super(urlString, callback, errorCallback);
        this.films = films;
        this.pageId = pageId;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        // refererFor receives the page id stored at construction and is called each time Volley
        // asks for headers, not when the request is built.
        headers.put("referer", this.films.refererFor(this.pageId));
        return headers;
    }
}

package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.SearchFilms;

import org.json.JSONObject;

/**
 * Success listener that ignores the response and reads only a static counter.
 */
public final class SearchFilmsJsonListener implements q.b_2
{
    public static final SearchFilmsJsonListener instance = new SearchFilmsJsonListener();

    // The response is not used.
    @Override
    public final void a(Object object)
    {
        JSONObject response = (JSONObject) object;
        int i = SearchFilms.counter;
    }
}

/*
 * Stateless shared success listener: it casts the response to JSONObject and reads
 * SearchFilms.zero, discarding both.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.SearchFilms;

import org.json.JSONObject;

public final class SearchFilmsJsonListener implements Response.Listener
{
    /**
     * One instance serves every request.
     */
    public static final SearchFilmsJsonListener instance = new SearchFilmsJsonListener();

    // The response is not used.
    @Override
    public final void onResponse(Object object)
    {
        JSONObject response = (JSONObject) object;
        int i = SearchFilms.zero;
    }
}

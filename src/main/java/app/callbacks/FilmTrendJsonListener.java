/*
 * Shared success listener that casts the response to JSONObject and reads
 * FilmActivityTrend.counter, with no other effect.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivityTrend;

import org.json.JSONObject;

public final class FilmTrendJsonListener implements Response.Listener
{
    /**
     * One instance serves every request, since the listener keeps no state.
     */
    public static final FilmTrendJsonListener instance = new FilmTrendJsonListener();

    // The response is not used.
    @Override
    public final void onResponse(Object obj)
    {
        JSONObject response = (JSONObject) obj;
        int i = FilmActivityTrend.counter;
    }
}

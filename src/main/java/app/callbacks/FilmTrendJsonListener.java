package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.FilmActivityTrend;

import org.json.JSONObject;

/**
 * Success listener that ignores the response and reads only a static counter.
 */
public final class FilmTrendJsonListener implements q.b_2
{
    public static final FilmTrendJsonListener instance = new FilmTrendJsonListener();

    // The response is not used.
    @Override
    public final void a(Object obj)
    {
        JSONObject response = (JSONObject) obj;
        int i = FilmActivityTrend.counter;
    }
}

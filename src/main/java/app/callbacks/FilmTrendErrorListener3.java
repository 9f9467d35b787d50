/*
 * Volley error listener for FilmActivityTrend: every request failure shows the activity's error
 * view, and the error itself is not inspected.
 */
package app.callbacks;

import com.android.volley.Response;

public final class FilmTrendErrorListener3 implements Response.ErrorListener {

    public final com.mellenex.tv.FilmActivityTrend activity;

    public FilmTrendErrorListener3(com.mellenex.tv.FilmActivityTrend filmTrend) {
        activity = filmTrend;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        activity.showErrorView();
    }
}

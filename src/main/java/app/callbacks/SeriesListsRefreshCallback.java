/*
 * Volley error listener that hands every failed request to the stored screen's showError without
 * looking at the VolleyError, so all failure kinds look alike.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.SeriesListsTrend;

public final class SeriesListsRefreshCallback implements Response.ErrorListener {
    public final SeriesListsTrend seriesListsTrend;
    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError error) {
        this.seriesListsTrend.showError();
    }
    public SeriesListsRefreshCallback(final SeriesListsTrend seriesListsTrend) {
        this.seriesListsTrend = seriesListsTrend;
    }
}

/*
 * Volley error listener that calls showError on SeriesLists for any failure, without reading the
 * error.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.SeriesLists;

public final class SeriesRefreshCallback implements Response.ErrorListener {

    public final SeriesLists series;

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.series.showError();
    }

    public SeriesRefreshCallback(SeriesLists lists) {
        super();
        this.series = lists;
    }
}

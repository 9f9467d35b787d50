/*
 * On a failed Volley request for series lists, calls showError on the SeriesListsTrend activity
 * and ignores the error details.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.SeriesListsTrend;

public final class SeriesListsErrorCallback implements Response.ErrorListener {
    public final SeriesListsTrend activity;
    public SeriesListsErrorCallback(SeriesListsTrend activity) {
        this.activity = activity;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.showError();
    }
}

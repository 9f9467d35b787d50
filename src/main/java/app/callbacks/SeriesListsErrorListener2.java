/*
 * Volley error listener for SeriesListsTrend: on any failure it calls dismissLoading, then shows
 * the generic error toast for a long duration.
 */
package app.callbacks;

import com.android.volley.Response;

public final class SeriesListsErrorListener2 implements Response.ErrorListener {

    public final com.mellenex.tv.SeriesListsTrend seriesLists;

    public SeriesListsErrorListener2(com.mellenex.tv.SeriesListsTrend sl) {
        seriesLists = sl;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        seriesLists.dismissLoading();
        android.widget.Toast.makeText(seriesLists.context, "حدث خطأ!", android.widget.Toast.LENGTH_LONG).show();
    }
}

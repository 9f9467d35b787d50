/*
 * Volley success callback for a series list. Unless res equals error, it resets the activity's
 * itemCount, stores the raw res string in the static SeriesLists.sharedState and passes it to
 * onSeriesLoaded.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.SeriesLists;
import com.mellenex.tv.SeriesListsTrend;

import org.json.JSONObject;

public final class SeriesListsResponseHandler implements Response.Listener {
    public final SeriesListsTrend activity;
    public SeriesListsResponseHandler(SeriesListsTrend activity){
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            if (!response.getString("res").equals("error")) {
                // itemCount is reset before onSeriesLoaded runs, so that call sees zero.
                activity.itemCount = 0L;
                SeriesLists.sharedState = response.getString("res");
                activity.onSeriesLoaded(response.getString("res"));
            } else {
                activity.showError();
            }
        } catch (Exception e) {
            activity.showError();
        }
    }
}

package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.SeriesLists;
import com.mellenex.tv.SeriesListsTrend;

import org.json.JSONObject;

public final class SeriesListsResponseHandler implements q.b_2 {
    public final SeriesListsTrend activity;
    public SeriesListsResponseHandler(SeriesListsTrend activity){
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            // A "res" of "error" and any JSON failure both end in showError.
            if (!response.getString("res").equals("error")) {
                // Paging restarts at 0, and the raw "res" string is stored in the shared static
                // before the activity parses it.
                activity.pageNumber = 0L;
                SeriesLists.sharedState = response.getString("res");
                activity.handleSeriesResponse(response.getString("res"));
            } else {
                activity.showError();
            }
        } catch (Exception e) {
            activity.showError();
        }
    }
}

package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchSeries;

import org.json.JSONObject;

/**
 * Answers an explicit series search: the series found fill the grid; an "error" answer or an
 * unreadable one ends the search with the grid hidden.
 */
public final class SearchSeriesResponseListener implements Response.Listener<JSONObject> {
    public final SearchSeries activity;

    public SearchSeriesResponseListener(SearchSeries activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        SearchSeries series = activity;
        try {
            if (!response.getString("res").equals("error")) {
                JSONObject json = new JSONObject(Raisia.cipher.decrypt(response.getString("res")));
                series.showSearchResults(json.getString("series"));
                return;
            }
        } catch (Exception ignored) {
        }
        series.loadingSearch = false;
        series.progressBar.setVisibility(View.GONE);
        series.filmGrid.setVisibility(View.GONE);
    }
}

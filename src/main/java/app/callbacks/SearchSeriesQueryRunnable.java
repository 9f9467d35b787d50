package app.callbacks;

import android.view.View;

import com.mellenex.tv.SearchSeries;

import java.util.HashMap;

import org.json.JSONObject;

public final class SearchSeriesQueryRunnable implements Runnable
{
    public final SearchSeries activity;

    @Override
    public final void run()
    {
        SearchSeries this_activity = activity;
        // Only search once typing has paused.
        if (System.currentTimeMillis() > this_activity.lastTypeTime + this_activity.searchDelay - 500L)
        {
            String currentQuery = this_activity.searchEditText.getText().toString().trim();
            // Skips repeats of the last query, searches already in flight and text of two
            // characters or fewer once trimmed.
            if (
                !currentQuery.equals(this_activity.lastQuery) &&
                !this_activity.loadingFilms &&
                !this_activity.loadingSearch &&
                currentQuery.length() > 2
            )
            {
                this_activity.lastQuery = currentQuery;
                // Marks loading before queueing so overlapping runs do not send duplicate
                // requests.
                this_activity.loadingFilms = true;
                this_activity.progressBar.setVisibility(View.VISIBLE);
                this_activity.filmGrid.setVisibility(View.GONE);

                com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(this_activity.context);
                String url = this_activity.getMainUrl() + ":4661/Rc58NkdSeaSer";

                HashMap<String, String> param = new HashMap();
                param.put("i", this_activity.removeSeriesWords(currentQuery));
                com.android.volley.Request queueResult = new com.android.volley.toolbox.JsonObjectRequest(
                    1, url,
                    new JSONObject(param),
                    new SearchSeriesResponseListener2(this_activity),
                    new SearchSeriesResetCallback(this_activity)
                );

                // A 3 000 ms timeout, zero retries and a backoff multiplier of 1.0.
                queueResult.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(3_000, 0, 1.0f));
                queue.add(queueResult);
            }
        }
    }

    public SearchSeriesQueryRunnable(SearchSeries activity)
    {
        this.activity = activity;
    }
}

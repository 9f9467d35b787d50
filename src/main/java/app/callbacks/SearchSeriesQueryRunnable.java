/*
 * Runs the series search for the text in the search box. After a typing pause it checks the query,
 * marks a search as loading, and shows the progress bar in place of the grid. It then posts the
 * query as JSON to the server, with SearchSeriesResponseListener2 as the success listener and
 * SearchSeriesResetCallback as the error listener.
 */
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
        SearchSeries currentActivity = activity;
        // Only search once typing has paused.
        if (System.currentTimeMillis() > currentActivity.lastTypeTime + currentActivity.searchDelay - 500L)
        {
            // Example: with searchDelay 1000 and the last keystroke at time t, the check passes
            // only after t + 500 ms.
            String currentQuery = currentActivity.searchEditText.getText().toString().trim();
            // Skips repeats of the last query, searches already in flight and text of two
            // characters or fewer once trimmed.
            if (
                !currentQuery.equals(currentActivity.lastQuery) &&
                !currentActivity.loadingFilms &&
                !currentActivity.loadingSearch &&
                currentQuery.length() > 2
            )
            {
                // lastQuery and loadingFilms are set before the request, so later runs skip this
                // query while it is pending.
                currentActivity.lastQuery = currentQuery;
                currentActivity.loadingFilms = true;
                currentActivity.progressBar.setVisibility(View.VISIBLE);
                currentActivity.filmGrid.setVisibility(View.GONE);

                // A new request queue is created for each search.
                com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(currentActivity.context);
                String url = currentActivity.getMainUrl() + ":4661/Rc58NkdSeaSer";

                HashMap<String, String> param = new HashMap();
                // The body has one key, i, which holds the query after removeSeriesWords().
                param.put("i", currentActivity.removeSeriesWords(currentQuery));
                // Method 1 is Volley's POST.
                com.android.volley.Request queueResult = new com.android.volley.toolbox.JsonObjectRequest(
                    1, url,
                    new JSONObject(param),
                    new SearchSeriesResponseListener2(currentActivity),
                    new SearchSeriesResetCallback(currentActivity)
                );

                // The timeout is 3 seconds with zero retries, so a slow server reaches the error
                // listener after a single attempt.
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

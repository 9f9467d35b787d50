package app.callbacks;

import android.view.View;

import com.mellenex.tv.SearchFilms;

import java.util.HashMap;

import org.json.JSONObject;

// Sends the search query once typing has paused and the query has changed.
public final class SearchFilmsQueryTask implements Runnable {

    public final com.mellenex.tv.SearchFilms searchFilms;

    public SearchFilmsQueryTask(com.mellenex.tv.SearchFilms sf) {
        searchFilms = sf;
    }

    @Override
    public final void run() {
        SearchFilms sf = searchFilms;
        // Runs only once debounceDelay minus 500 ms has passed since the last keystroke. For
        // example, a 1500 ms delay needs 1000 ms of no typing.
        if (System.currentTimeMillis() > sf.lastTypeTime + sf.debounceDelay - 500L) {
            String query = sf.searchInput.getText().toString().trim();
            // A trimmed query of two characters or fewer, an unchanged query, a busy grid or a
            // running search skip the request.
            if (!query.equals(sf.lastQuery) && !sf.gridBusy && !sf.searching && query.length() > 2) {
                sf.lastQuery = query;
                // Set before sending, so later runs skip while it stays set.
                sf.gridBusy = true;
                sf.progressBar.setVisibility(View.VISIBLE);
                sf.gridView.setVisibility(View.GONE);
                com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(sf.context);
                String url = sf.getMainUrl() + ":4661/Rc58NkdSeaFil";
                HashMap<String, Object> params = new HashMap<>();
                params.put("i", sf.removeNoiseWords(query));
                com.android.volley.Request searchRequest = new com.android.volley.toolbox.JsonObjectRequest(1, url, new JSONObject(params), new SearchResultsHandler(sf), new SearchFilmsResetCallback(sf));
                searchRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(3000, 0, 1.0f));
                queue.add(searchRequest);
            }
        }
    }
}

/*
 * Resets SearchFilms after a failed Volley request without showing any toast.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.SearchFilms;

public final class SearchFilmsResetListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        SearchFilms activity = this.activity;
        // Clearing searching means the flag no longer reports a search in flight. The progress bar
        // and grid use GONE, so they take no layout space.
        activity.searching = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.gridView.setVisibility(View.GONE);
    }

    public SearchFilmsResetListener(SearchFilms activity) {
        this.activity = activity;
    }

    public final SearchFilms activity;

}

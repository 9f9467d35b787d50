/*
 * Volley error listener for series search: a failed request clears loadingFilms and hides both the
 * progress bar and the film grid, since 8 is View.GONE.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.SearchSeries;

public final class SearchSeriesResetCallback implements Response.ErrorListener {
    public final SearchSeries searchSeries;
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error)
    {
        SearchSeries series = this.searchSeries;
        series.loadingFilms = false;
        series.progressBar.setVisibility(8);
        series.filmGrid.setVisibility(8);
    }
    public SearchSeriesResetCallback(final SearchSeries searchSeries) {
        this.searchSeries = searchSeries;
    }
}

/*
 * On a failed Volley search request, clears SearchSeries.loadingSearch and hides both the progress
 * bar and the film grid.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.SearchSeries;

/**
 * مراقب الأخطاء لاستدعاءات البحث — يُعيد تعيين حالة التحميل
 */
public final class SearchErrorListener implements Response.ErrorListener {
    public final SearchSeries searchSeries;

    public SearchErrorListener(SearchSeries searchSeries) {
        this.searchSeries = searchSeries;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError requestError) {
        SearchSeries searchSeries = this.searchSeries;
        searchSeries.loadingSearch = false;
        // 8 is View.GONE, so both views also stop taking layout space.
        searchSeries.progressBar.setVisibility(8);
        searchSeries.filmGrid.setVisibility(8);
    }
}

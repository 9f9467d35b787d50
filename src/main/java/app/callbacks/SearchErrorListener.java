package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.SearchSeries;

/**
 * مراقب الأخطاء لاستدعاءات البحث — يُعيد تعيين حالة التحميل
 */
public final class SearchErrorListener implements q.a_2 {
    public final SearchSeries searchSeries;

    public SearchErrorListener(SearchSeries searchSeries) {
        this.searchSeries = searchSeries;
    }

    /**
     * Clears loadingSearch so a later search is not blocked, then hides the progress bar and the
     * grid (8 is View.GONE).
     */
    @Override
    public final void a(c.a.b.u requestError) {
        SearchSeries searchSeries = this.searchSeries;
        searchSeries.loadingSearch = false;
        searchSeries.progressBar.setVisibility(8);
        searchSeries.filmGrid.setVisibility(8);
    }
}

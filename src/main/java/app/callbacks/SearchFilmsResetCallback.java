package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.SearchFilms;

/**
 * إعادة تعيين حالة البحث عند الفشل
 */
public final class SearchFilmsResetCallback implements q.a_2 {
    public final SearchFilms searchFilms;

    public SearchFilmsResetCallback(SearchFilms searchFilms) {
        this.searchFilms = searchFilms;
    }

    /**
     * On request failure this clears gridBusy so another search can start, then hides the spinner
     * and the grid (8 is View.GONE).
     */
    @Override
    public final void a(c.a.b.u requestError) {
        SearchFilms searchFilms = this.searchFilms;
        searchFilms.gridBusy = false;
        searchFilms.progressBar.setVisibility(8);
        searchFilms.gridView.setVisibility(8);
    }
}

/*
 * On a failed Volley request, resets SearchFilms by clearing gridBusy and hiding the progress bar
 * and the grid view.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.SearchFilms;

/**
 * إعادة تعيين حالة البحث عند الفشل
 */
public final class SearchFilmsResetCallback implements Response.ErrorListener {
    public final SearchFilms searchFilms;

    public SearchFilmsResetCallback(SearchFilms searchFilms) {
        this.searchFilms = searchFilms;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError requestError) {
        SearchFilms searchFilms = this.searchFilms;
        searchFilms.gridBusy = false;
        // 8 is View.GONE for both views.
        searchFilms.progressBar.setVisibility(8);
        searchFilms.gridView.setVisibility(8);
    }
}

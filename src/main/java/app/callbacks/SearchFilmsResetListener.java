package app.callbacks;

import android.view.View;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.SearchFilms;

/**
 * On a failed search, clears searching and hides both the progress bar and the grid. No message is
 * shown.
 */
public final class SearchFilmsResetListener implements q.a_2 {

    @Override
    public final void a(u error) {
        SearchFilms activity = this.activity;
        activity.searching = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.gridView.setVisibility(View.GONE);
    }

    public SearchFilmsResetListener(SearchFilms activity) {
        this.activity = activity;
    }

    public final SearchFilms activity;

}

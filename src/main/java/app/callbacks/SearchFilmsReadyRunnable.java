/*
 * When run, sets favoriteBusy on the given SearchFilms activity to true and changes nothing else.
 */
package app.callbacks;

import com.mellenex.tv.SearchFilms;

public final class SearchFilmsReadyRunnable implements Runnable {
    public final SearchFilms activity;
    public SearchFilmsReadyRunnable(SearchFilms activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.favoriteBusy = true;
    }
}

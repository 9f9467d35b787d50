package app.callbacks;

import com.mellenex.tv.SearchFilms;

/**
 * Sets films.canSearch back to true when run, typically after a delay.
 */
public final class FlagResetTask implements Runnable {
    public final SearchFilms films;

    public FlagResetTask(SearchFilms films) {
        this.films = films;
    }

    @Override
    public final void run() {
        films.canSearch = true;
    }
}

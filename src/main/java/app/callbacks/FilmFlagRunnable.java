package app.callbacks;

import com.mellenex.tv.FilmActivity;

/**
 * Lets FilmActivity load its next page again, shortly after a page request was sent.
 */
public final class FilmFlagRunnable implements Runnable {
    public final FilmActivity activity;

    public FilmFlagRunnable(FilmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.canLoadMore = true;
    }
}

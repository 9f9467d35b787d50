package app.callbacks;

import com.mellenex.tv.FilmActivityTrend;

/**
 * Lets FilmActivityTrend take the next favourite tap again.
 */
public final class FilmTrendFlagRunnable implements Runnable {
    public final FilmActivityTrend activity;

    public FilmTrendFlagRunnable(FilmActivityTrend activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.favoriteEnabled = true;
    }
}

package app.callbacks;

import com.mellenex.tv.FilmActivityTrend;

/**
 * Sets the hasMore flag of the trend activity.
 */
public final class FilmTrendReadyRunnable implements Runnable {

    public final FilmActivityTrend trend;

    /**
     * Only sets the flag. Nothing here clears it, so it stays true after the first run.
     */
    @Override
    public final void run() {
        trend.hasMore = true;
    }

    public FilmTrendReadyRunnable(FilmActivityTrend trend) {
        this.trend = trend;
    }
}

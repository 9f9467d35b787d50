/*
 * Sets canToggleFavorite on the SeriesListsTrend activity back to true when run, re-enabling
 * favorite toggles there.
 */
package app.callbacks;

import com.mellenex.tv.SeriesListsTrend;

public final class SeriesListsFlagRunnable implements Runnable {

    @Override
    public final void run() {
        seriesLists.canToggleFavorite = true;
    }

    public SeriesListsFlagRunnable(SeriesListsTrend seriesLists) {
        this.seriesLists = seriesLists;
    }

    public final SeriesListsTrend seriesLists;

}

/*
 * Runnable that sets canLoadMore to true on SeriesListsTrend when it runs.
 */
package app.callbacks;

public final class SeriesListsEnableTask implements Runnable {

    public final com.mellenex.tv.SeriesListsTrend seriesLists;

    public SeriesListsEnableTask(com.mellenex.tv.SeriesListsTrend sl) {
        seriesLists = sl;
    }

    @Override
    public final void run() {
        seriesLists.canLoadMore = true;
    }
}

/*
 * A Runnable that passes the static SeriesLists.sharedState to seriesListsTrend.onSeriesLoaded. It
 * reads whatever that field holds when run executes, not when the object is built.
 */
package app.callbacks;

import com.mellenex.tv.SeriesLists;
import com.mellenex.tv.SeriesListsTrend;

import java.util.Objects;

/**
 * يُعيد معالجة بيانات المسلسلات المحفوظة في SeriesLists
 */
public final class SeriesListsRefresher implements Runnable {
    public final SeriesListsTrend seriesListsTrend;

    public SeriesListsRefresher(SeriesListsTrend seriesListsTrend) {
        this.seriesListsTrend = seriesListsTrend;
    }

    @Override
    public final void run() {
        SeriesListsTrend seriesListsTrend = this.seriesListsTrend;
        Objects.requireNonNull(seriesListsTrend);
        seriesListsTrend.onSeriesLoaded(SeriesLists.sharedState);
    }
}

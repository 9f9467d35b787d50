package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.SeriesListsTrend;

/**
 * On a request error, delegates entirely to the screen's showError.
 */
public final class SeriesListsRefreshCallback implements q.a_2 {
    public final SeriesListsTrend seriesListsTrend;
    @Override
    public final void a(final c.a.b.u error) {
        this.seriesListsTrend.showError();
    }
    public SeriesListsRefreshCallback(final SeriesListsTrend seriesListsTrend) {
        this.seriesListsTrend = seriesListsTrend;
    }
}

package app.callbacks;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.SeriesListsTrend;

/**
 * Any request failure goes straight to showError, with no retry.
 */
public final class SeriesListsErrorCallback implements q.a_2 {
    public final SeriesListsTrend activity;
    public SeriesListsErrorCallback(SeriesListsTrend activity) {
        this.activity = activity;
    }
    @Override
    public final void a(u error) {
        activity.showError();
    }
}

package app.callbacks;

import c.a.b.q;

public final class FilmTrendErrorListener3 implements q.a_2 {

    public final com.mellenex.tv.FilmActivityTrend activity;

    public FilmTrendErrorListener3(com.mellenex.tv.FilmActivityTrend filmTrend) {
        activity = filmTrend;
    }

    @Override
    public final void a(c.a.b.u error) {
        // Every request error shows the error view; the error itself is not read.
        activity.showErrorView();
    }
}

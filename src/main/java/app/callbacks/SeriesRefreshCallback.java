package app.callbacks;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.SeriesLists;

public final class SeriesRefreshCallback implements q.a_2 {

    public final SeriesLists series;

    @Override
    public final void a(u error) {
        this.series.showError();
    }

    public SeriesRefreshCallback(SeriesLists lists) {
        super();
        this.series = lists;
    }
}

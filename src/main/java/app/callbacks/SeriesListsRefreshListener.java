package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.SeriesLists;

/**
 * Error listener that shows the error state of the series list.
 */
public final class SeriesListsRefreshListener implements q.a_2 {

    public final SeriesLists activity;

    /**
     * Any request failure switches the list to its error state. The error object is never
     * inspected.
     */
    @Override
    public final void a(c.a.b.u remoteError) {
        SeriesLists instance = activity;
        instance.showError();
    }

    public SeriesListsRefreshListener(SeriesLists activity) {
        this.activity = activity;
    }
}

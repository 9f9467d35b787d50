package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.SeriesLists;

/**
 * Error listener that shows the error state of the series list.
 */
public final class SeriesListsRefreshListener implements Response.ErrorListener {

    public final SeriesLists activity;

    /**
     * Any request failure switches the list to its error state. The error object is never
     * inspected.
     */
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError remoteError) {
        SeriesLists instance = activity;
        instance.showError();
    }

    public SeriesListsRefreshListener(SeriesLists activity) {
        this.activity = activity;
    }
}

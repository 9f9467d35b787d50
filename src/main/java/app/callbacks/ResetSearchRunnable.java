/*
 * When run, sets canSearch on the given SearchSeries activity to true. It touches no other state.
 */
package app.callbacks;

import com.mellenex.tv.SearchSeries;

public final class ResetSearchRunnable implements Runnable {
    public final SearchSeries activity;
    public ResetSearchRunnable(SearchSeries activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.canSearch = true;
    }
}

/*
 * A Runnable that sets SeriesLists.canLoadMore to true when run, letting more items load again.
 */
package app.callbacks;

import com.mellenex.tv.SeriesLists;

public final class SeriesReadyRunnable implements Runnable {

    public final SeriesLists lists;

    public SeriesReadyRunnable(final SeriesLists lists) {
        this.lists = lists;
    }

    @Override
    public final void run() {
        lists.canLoadMore = true;
    }
}

/*
 * Runnable that sets canFavorite back to true on a SearchSeries screen when it runs.
 */
package app.callbacks;

import com.mellenex.tv.SearchSeries;

public final class FavoriteResetRunnable implements Runnable {

    public final SearchSeries searchSeries;

    public FavoriteResetRunnable(SearchSeries searchSeries) {
        this.searchSeries = searchSeries;
    }

    @Override
    public final void run() {
        searchSeries.canFavorite = true;
    }
}

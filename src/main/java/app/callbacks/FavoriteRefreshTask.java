/*
 * Runs on FavoriteActivity: it sets the waiting-for-page flag and then releases the web view, and
 * calls the release a second time if the first try throws.
 */
package app.callbacks;

import com.mellenex.tv.FavoriteActivity;

import java.util.Objects;

public final class FavoriteRefreshTask implements Runnable {
    public final FavoriteActivity activity;

    @Override
    public final void run() {
        FavoriteActivity activity = this.activity;
        Objects.requireNonNull(activity);
        try {
            activity.waitingForPage = true;
            activity.releaseWebView();
        } catch (Exception e) {
            activity.releaseWebView();
        }
    }

    public FavoriteRefreshTask(FavoriteActivity activity) {
        this.activity = activity;
    }
}

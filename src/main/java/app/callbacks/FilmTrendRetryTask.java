/*
 * Runnable that sets FilmActivityTrend's waitingForPage flag and then releases its web view; if
 * anything in the try throws, the catch calls releaseWebView once more.
 */
package app.callbacks;

import com.mellenex.tv.FilmActivityTrend;

public final class FilmTrendRetryTask implements Runnable {

    public final FilmActivityTrend activity;

    @Override
    public final void run() {
        FilmActivityTrend activity = this.activity;
        try {
            activity.waitingForPage = true;
            activity.releaseWebView();
        }
        catch (Exception e) {
            activity.releaseWebView();
        }
    }

    public FilmTrendRetryTask(FilmActivityTrend activity) {
        super();
        this.activity = activity;
    }
}

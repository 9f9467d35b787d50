/*
 * Marks the Raisia page as committed and tears down its WebView. If that throws, the catch calls
 * destroyWebView once more, and an exception there reaches the caller of run.
 */
package app.callbacks;

import com.mellenex.tv.Raisia;

public final class DeferredRefreshRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            activity.pageCommitted = true;
            activity.destroyWebView();
        } catch (Exception ignored) {
            activity.destroyWebView();
        }
    }

    public DeferredRefreshRunnable(Raisia activity) {
        this.activity = activity;
    }

    public final Raisia activity;

}

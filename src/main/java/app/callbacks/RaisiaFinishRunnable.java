package app.callbacks;

import com.mellenex.tv.Raisia;

/**
 * Sets the wait flag and destroys the WebView, destroying it again if that fails.
 */
public final class RaisiaFinishRunnable implements Runnable {

    public final Raisia raisia;

    @Override
    public final void run() {
        Raisia activity = raisia;
        // The flag is set before the destroy, so it stays set even when the first destroy throws.
        // The one retry is unguarded, so a second failure propagates out of run.
        try {
            activity.webWaiting = true;
            activity.destroyWebView();
        } catch (Exception cleanupError) {
            activity.destroyWebView();
        }
    }

    public RaisiaFinishRunnable(Raisia activity) {
        this.raisia = activity;
    }
}

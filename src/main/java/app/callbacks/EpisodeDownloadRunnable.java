package app.callbacks;

import com.mellenex.tv.EpsActivity;

/**
 * Reads the download list's HTML from the page and passes it with token to EpsSaveResolutionCallback.
 */
public final class EpisodeDownloadRunnable implements Runnable {
    public final EpsActivity activity;
    public final boolean token;
    @Override
    public final void run() {
        EpsActivity eps = this.activity;
        boolean token = this.token;
        // Index [0] throws inside the page when no element has that class. evaluateJavascript must
        // run on the UI thread.
        eps.webView.evaluateJavascript("(function() { return (document.getElementsByClassName('List--Download--Wecima--Single')[0].innerHTML); })();", new EpsSaveResolutionCallback(eps, token));
    }
    public EpisodeDownloadRunnable(final EpsActivity epsActivity, final boolean token) {
        this.activity = epsActivity;
        this.token = token;
    }
}

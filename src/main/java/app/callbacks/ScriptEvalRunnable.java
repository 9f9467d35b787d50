/*
 * Builds the JavaScript call that pulls the download list markup out of the film page loaded in
 * the activity's WebView, carrying the page context along to the callback that consumes it.
 */
package app.callbacks;

import com.mellenex.tv.FilmActivity;

/**
 * Runs on the WebView's thread and reads the first download list block of the page, then hands the
 * result to FilmResolutionCallback.
 */
public final class ScriptEvalRunnable implements Runnable {
    public final FilmActivity activity;
    public final boolean isSeries;
    public final String pageUrl;
    public final boolean isTrend;
    public final boolean fromCache;
    /**
     * pageUrl and the four flags are not read here; they are only forwarded to
     * FilmResolutionCallback.
     */
    public final boolean hd;

    public ScriptEvalRunnable(FilmActivity activity, boolean isSeries, String pageUrl, boolean isTrend, boolean fromCache, boolean hd) {
        this.activity = activity;
        this.isSeries = isSeries;
        this.pageUrl = pageUrl;
        this.isTrend = isTrend;
        this.fromCache = fromCache;
        this.hd = hd;
    }

    @Override
    public final void run() {
        FilmActivity activity = this.activity;
        boolean isSeries = this.isSeries;
        String pageUrl = this.pageUrl;
        boolean isTrend = this.isTrend;
        boolean fromCache = this.fromCache;
        boolean hd = this.hd;
        // evaluateJavascript delivers the script's value asynchronously as a JSON-encoded string,
        // so the callback receives quoted, escaped innerHTML rather than raw markup.
        activity.webView.evaluateJavascript("(function() { return (document.getElementsByClassName('List--Download--Wecima--Single')[0].innerHTML); })();", new FilmResolutionCallback(activity, isSeries, pageUrl, isTrend, fromCache, hd));
    }
}

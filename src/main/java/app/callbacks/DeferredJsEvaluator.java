/*
 * Runs a script in the activity's web view that returns the inner HTML of the first element with
 * one fixed class name, then passes the result to a new TrendResolutionParser built from the same
 * six values this runnable holds.
 */
package app.callbacks;

import com.mellenex.tv.FilmActivityTrend;

// Reads the download list markup from the loaded page and hands it to the parser.
public final class DeferredJsEvaluator implements Runnable {
    public final FilmActivityTrend activity;
    public final boolean withSubtitles;
    public final String url;
    public final boolean shouldPlay, shouldDownload, useExternal;
    public DeferredJsEvaluator(FilmActivityTrend activity, boolean withSubtitles, String url, boolean shouldPlay, boolean shouldDownload, boolean useExternal) {
        this.activity = activity;
        this.withSubtitles = withSubtitles;
        this.url = url;
        this.shouldPlay = shouldPlay;
        this.shouldDownload = shouldDownload;
        this.useExternal = useExternal;
    }
    @Override
    public final void run() {
        // The flags are forwarded unchanged. This runnable reads none of them itself, so only the
        // parser's handling of them changes what happens next.
        activity.webView.evaluateJavascript("(function() { return (document.getElementsByClassName('List--Download--Wecima--Single')[0].innerHTML); })();", new TrendResolutionParser(activity, withSubtitles, url, shouldPlay, shouldDownload, useExternal));
    }
}

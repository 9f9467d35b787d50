/*
 * Runs as a Runnable that evaluates a script in the activity's WebView, and hands the six
 * constructor values unchanged to EpsResolutionCallback, which then receives the script result.
 */
package app.callbacks;

import com.mellenex.tv.EpsActivity;

/**
 * Reads the download list from the page loaded in the activity's WebView and passes its HTML to
 * EpsResolutionCallback.
 */
public final class EvaluateJsTask implements Runnable {
    public final EpsActivity activity;
    public final boolean autoPlay;
    public final String sourceName;
    public final boolean isFilm;
    public final boolean isTrailer;
    public final boolean hasProxy;

    public EvaluateJsTask(EpsActivity activity, boolean autoPlay, String sourceName, boolean isFilm, boolean isTrailer, boolean hasProxy) {
        this.activity = activity;
        this.autoPlay = autoPlay;
        this.sourceName = sourceName;
        this.isFilm = isFilm;
        this.isTrailer = isTrailer;
        this.hasProxy = hasProxy;
    }

    @Override
    public final void run() {
        // The script indexes [0] without a check, so a page lacking that class fails inside the
        // page, not in Java; WebView delivers the result to the callback later, as a JSON-encoded
        // value.
        activity.webView.evaluateJavascript("(function() { return (document.getElementsByClassName('List--Download--Wecima--Single')[0].innerHTML); })();", new EpsResolutionCallback(activity, autoPlay, sourceName, isFilm, isTrailer, hasProxy));
    }
}

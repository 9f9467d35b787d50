/*
 * When run, evaluates a script in host's WebView that returns the inner HTML of the first element
 * with the download-list class. The result goes, together with the five stored settings, to a new
 * ResolutionCallback. Posting it to run later gives the page time to load before the element is
 * read.
 */
package app.callbacks;

import com.mellenex.tv.Raisia;

/**
 * Posted to run later. It reads the download list markup from the page and hands it to
 * ResolutionCallback.
 */
public final class DelayedJsEvaluator implements Runnable {
    public final Raisia host;
    public final boolean isMovie;
    public final String title;
    public final boolean keepOpen;
    public final boolean showQuality;
    public final boolean autoPlay;

    public DelayedJsEvaluator(Raisia host, boolean isMovie, String title, boolean keepOpen, boolean showQuality, boolean autoPlay) {
        this.host = host;
        this.isMovie = isMovie;
        this.title = title;
        this.keepOpen = keepOpen;
        this.showQuality = showQuality;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void run() {
        Raisia r = this.host;
        boolean movie = this.isMovie;
        String query = this.title;
        boolean stay = this.keepOpen;
        boolean askQuality = this.showQuality;
        boolean link = this.autoPlay;
        // The stored values are copied unchanged, in constructor order, into ResolutionCallback.
        r.webView.evaluateJavascript("(function() { return (document.getElementsByClassName('List--Download--Wecima--Single')[0].innerHTML); })();", new ResolutionCallback(r, movie, query, stay, askQuality, link));
    }
}

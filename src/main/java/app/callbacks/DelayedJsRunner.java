/*
 * Captures a FavoriteActivity, a link and four flags when built and uses them when run, so the
 * script call can be scheduled for later. The script result arrives asynchronously in a new
 * ResolutionParser2, which gets the same six values.
 */
package app.callbacks;

import com.mellenex.tv.FavoriteActivity;

/**
 * Reads the download-list HTML from the WebView and passes it to ResolutionParser2 with the
 * same flags.
 */
public final class DelayedJsRunner implements Runnable {
    public final FavoriteActivity activity;
    public final boolean isDownload;
    public final String url;
    public final boolean hasQuality;
    public final boolean isSeries;
    public final boolean retry;

    public DelayedJsRunner(FavoriteActivity activity, boolean isDownload, String url, boolean hasQuality, boolean isSeries, boolean retry) {
        this.activity = activity;
        this.isDownload = isDownload;
        this.url = url;
        this.hasQuality = hasQuality;
        this.isSeries = isSeries;
        this.retry = retry;
    }

    @Override
    public final void run() {
        FavoriteActivity favoriteActivity = this.activity;
        boolean download = this.isDownload;
        String link = this.url;
        boolean quality = this.hasQuality;
        boolean series = this.isSeries;
        boolean retry = this.retry;
        // WebView methods must be called on the main thread, so this Runnable must run there. If
        // no element has that class, the script throws and the callback receives the string
        // "null".
        favoriteActivity.webView.evaluateJavascript("(function() { return (document.getElementsByClassName('List--Download--Wecima--Single')[0].innerHTML); })();", new ResolutionParser2(favoriteActivity, download, link, quality, series, retry));
    }
}

/*
 * Runs a script in raisia.webView that returns the innerHTML of the html element. The result goes
 * to a StreamUrlCallback built with the same forceReload flag.
 */
package app.callbacks;

import com.mellenex.tv.Raisia;

/**
 * يُحقّن JavaScript في WebView لجلب HTML الصفحة وتمريره إلى StreamUrlCallback
 */
public final class HtmlFetchRunnable implements Runnable {
    public final Raisia raisia;
    public final boolean forceReload;

    public HtmlFetchRunnable(Raisia raisia, boolean forceReload) {
        this.raisia = raisia;
        this.forceReload = forceReload;
    }

    @Override
    public final void run() {
        Raisia raisia = this.raisia;
        boolean forceReload = this.forceReload;
        // evaluateJavascript delivers the result asynchronously as a JSON-encoded string, so the
        // callback receives quoted, escaped text.
        raisia.webView.evaluateJavascript("(function() { return (document.getElementsByTagName('html')[0].innerHTML); })();",
                new StreamUrlCallback(raisia, forceReload));
    }
}

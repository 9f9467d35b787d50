/*
 * Runnable that captures the EpsActivity WebView page as inner HTML and passes it, together with
 * the refresh flag, to an EpsVideoUrlCallback.
 */
package app.callbacks;

import com.mellenex.tv.EpsActivity;

public final class EpsHtmlLoader
implements Runnable {
    public final EpsActivity activity;
    public final boolean refresh;

    public EpsHtmlLoader(EpsActivity epsActivity, boolean refresh) {
        this.activity = epsActivity;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        EpsActivity epsActivity = this.activity;
        boolean refresh = this.refresh;
        // This only starts the script; EpsVideoUrlCallback receives the JSON-encoded HTML later.
        epsActivity.webView.evaluateJavascript("(function() { return (document.getElementsByTagName('html')[0].innerHTML); })();", new EpsVideoUrlCallback(epsActivity, refresh));
    }
}

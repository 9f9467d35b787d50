/*
 * Runnable that reads the full inner HTML of the ChannelsActivity WebView page and hands it,
 * together with the refresh flag, to a ChannelUrlCallback.
 */
package app.callbacks;

import com.mellenex.tv.ChannelsActivity;

public final class ChannelHtmlLoader
implements Runnable {
    public final ChannelsActivity activity;
    public final boolean refresh;

    public ChannelHtmlLoader(ChannelsActivity channelsActivity, boolean refresh) {
        this.activity = channelsActivity;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        ChannelsActivity channelsActivity = this.activity;
        boolean refresh = this.refresh;
        // run() only starts the evaluation; the callback receives the result later,
        // asynchronously, as a JSON-encoded string.
        channelsActivity.webView.evaluateJavascript("(function() { return (document.getElementsByTagName('html')[0].innerHTML); })();", new ChannelUrlCallback(channelsActivity, refresh));
    }
}

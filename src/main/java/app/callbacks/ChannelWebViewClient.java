/*
 * Reacts when a page in the channels screen first becomes visible: unless the activity is idle,
 * its pending timeout is cancelled and a start is scheduled again.
 */
package app.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellenex.tv.ChannelsActivity;

public class ChannelWebViewClient extends WebViewClient {
    public final ChannelsActivity activity;

    public ChannelWebViewClient(ChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (!activity.isIdle) {
            activity.handler.removeCallbacks(activity.timeoutRunnable);
            activity.scheduleStart(true);
        }
    }
}

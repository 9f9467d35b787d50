package app.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellenex.tv.Raisia;

/**
 * Watches the hidden WebView that Raisia loads to scrape a channel's stream page.
 */
public class RaisiaWebViewClient extends WebViewClient {
    public final Raisia activity;

    public RaisiaWebViewClient(Raisia activity) {
        this.activity = activity;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // Once the page shows, the 8 s timeout is cancelled and the page is read 1 s later.
        if (!activity.webWaiting) {
            activity.uiHandler.removeCallbacks(activity.webTimeoutTask);
            activity.scheduleWebCheck(true);
        }
    }
}

/*
 * Once a page becomes visible in the WebView and activity.webLoadPending is false, cancels the
 * pending webTimeout and calls scheduleAction(true).
 */
package app.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellenex.tv.EpsActivity;

public class EpsWebViewClient extends WebViewClient {
   public final EpsActivity activity;

   public EpsWebViewClient(EpsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPageCommitVisible(WebView view, String url) {
      if (!this.activity.webLoadPending) {
         // Removed first so the timeout cannot also run for this page.
         this.activity.timeoutHandler.removeCallbacks(this.activity.webTimeout);
         this.activity.scheduleAction(true);
      }

   }
}

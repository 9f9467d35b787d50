/*
 * Runs a script in SearchFilms's WebView that returns the inner HTML of the first element with the
 * download-list class. It hands the result, with this runnable's flags unchanged, to a
 * ResolutionParser.
 */
package app.callbacks;

import com.mellenex.tv.SearchFilms;

public final class SearchFilmsJsRunnable implements Runnable {
   public final SearchFilms activity;
   public final boolean showResult;
   public final String url;
   public final boolean isSeries;
   public final boolean fromCache;
   public final boolean retryOnFail;

   @Override
   public final void run() {
      SearchFilms activity = this.activity;
      boolean showResult = this.showResult;
      String url = this.url;
      boolean isSeries = this.isSeries;
      boolean fromCache = this.fromCache;
      boolean retryOnFail = this.retryOnFail;
      // The script is wrapped in a function call so its return value is what evaluateJavascript
      // passes to the callback, as a JSON-encoded string.
      activity.webView.evaluateJavascript("(function() { return (document.getElementsByClassName('List--Download--Wecima--Single')[0].innerHTML); })();", new ResolutionParser(activity, showResult, url, isSeries, fromCache, retryOnFail));
   }

   public SearchFilmsJsRunnable(SearchFilms activity, boolean showResult, String url, boolean isSeries, boolean fromCache, boolean retryOnFail) {
      this.activity = activity;
      this.showResult = showResult;
      this.url = url;
      this.isSeries = isSeries;
      this.fromCache = fromCache;
      this.retryOnFail = retryOnFail;
   }
}

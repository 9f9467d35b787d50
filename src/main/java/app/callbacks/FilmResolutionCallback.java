/*
 * Parses the HTML string that a script returned from FilmActivity's WebView into quality labels
 * and download links. Both lists are appended to activity.qualityUrls and qualityLinks. They are
 * then passed to playQuality, openExternal or showDownloadQualities, chosen by the first true flag
 * among fromSeries, fromFilm and fromList. A null or empty value, a value without "resolution", or
 * a parse failure asks for another load when retryOnFail is set; otherwise the WebView is
 * released.
 */
package app.callbacks;

import android.webkit.ValueCallback;

import com.mellenex.tv.FilmActivity;

import java.util.ArrayList;

public final class FilmResolutionCallback implements ValueCallback {
   public final FilmActivity activity;
   public final boolean fromSeries;
   public final String title;
   public final boolean fromFilm;
   public final boolean fromList;
   public final boolean retryOnFail;

   @Override
   public final void onReceiveValue(Object value) {
      FilmActivity activity = this.activity;
      boolean fromSeries = this.fromSeries;
      String title = this.title;
      boolean fromFilm = this.fromFilm;
      boolean fromList = this.fromList;
      boolean retryOnFail = this.retryOnFail;
      String html = (String)value;
      if (html != null && html.length() > 0) {
         if (html.contains("resolution")) {
            try {
               String text = activity.unescapeUnicode(html);
               String[] resolutionParts = text.split("resolution");
               ArrayList<String> resolutions = new ArrayList<>();
               String[] linkParts = text.split("href=");
               ArrayList<String> links = new ArrayList<>();

               for (String part : resolutionParts) {
                  // The pattern matches the JSON-escaped quote, so it finds class=\"ion ion in the
                  // returned text.
                  if (part.contains("class=\\\"ion ion")) {
                     // Takes the text between the first "</i>" and the next "p": "</i> 720p"
                     // yields "720". A part without "</i>" throws and goes to the catch.
                     String resolution = part.split("</i>")[1].split("p")[0].trim();
                     // only known quality values are kept
                     if (!resolutions.contains(resolution) && (resolution.equals("240") || resolution.equals("360") || resolution.equals("480") || resolution.equals("720") || resolution.equals("780") || resolution.equals("1080"))) {
                        resolutions.add(resolution);
                     }
                  }
               }

               for (String part : linkParts) {
                  // Parts that mention ".rar" are skipped.
                  if (part.contains("http") && !part.contains(".rar")) {
                     String link = "http" + part.split("http")[1].split("\\\"")[0].trim();
                     link = link.substring(0, link.length() - 1);
                     if (!links.contains(link)) {
                        links.add(link);
                     }
                  }
               }

               // Labels and links are collected separately and are not paired by index; both lists
               // only have to be non-empty.
               if (resolutions.size() > 0 && links.size() > 0) {
                  activity.qualityUrls.addAll(resolutions);
                  activity.qualityLinks.addAll(links);
                  if (fromSeries) {
                     activity.playQuality(title, resolutions, links);
                  } else if (fromFilm) {
                     activity.openExternal(title, resolutions, links);
                  } else if (fromList) {
                     activity.showDownloadQualities(resolutions, links);
                  }
               }

               // Reached even when nothing usable was found, so a parse that completes never
               // triggers a reload.
               activity.releaseWebView();
               return;
            } catch (Exception e) {
               if (!retryOnFail) {
                  activity.releaseWebView();
                  return;
               }
            }

            // Reached when parsing threw and retryOnFail is set.
            activity.scheduleLoad(false, title, fromSeries, fromFilm, fromList);
            return;
         }

         if (retryOnFail) {
            activity.scheduleLoad(false, title, fromSeries, fromFilm, fromList);
            return;
         }
      } else if (retryOnFail) {
         activity.scheduleLoad(false, title, fromSeries, fromFilm, fromList);
         return;
      }

      activity.releaseWebView();
   }

   public FilmResolutionCallback(FilmActivity activity, boolean fromSeries, String title, boolean fromFilm, boolean fromList, boolean retryOnFail) {
      this.activity = activity;
      this.fromSeries = fromSeries;
      this.title = title;
      this.fromFilm = fromFilm;
      this.fromList = fromList;
      this.retryOnFail = retryOnFail;
   }
}

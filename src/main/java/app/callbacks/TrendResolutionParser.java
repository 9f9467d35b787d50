/*
 * WebView script-result callback for FilmActivityTrend. It scrapes offered video heights and
 * download links from page html, appends them to the activity's lists and hands them to one action
 * picked by playNow, then download, then cast. A null, empty or resolution-free result, or an
 * exception while parsing or acting, calls schedulePlay when retryOnEmpty is set and otherwise
 * releases the web view.
 */
package app.callbacks;

import android.webkit.ValueCallback;

import com.mellenex.tv.FilmActivityTrend;

import java.util.ArrayList;

public final class TrendResolutionParser implements ValueCallback {

    public final FilmActivityTrend activity;

    public final boolean playNow;
    public final boolean download;
    public final boolean cast;

    public final String title;
    public final boolean retryOnEmpty;

    @Override
    public final void onReceiveValue(Object object) {
        FilmActivityTrend activity = this.activity;

        boolean playNow = this.playNow;
        String title = this.title;
        boolean download = this.download;
        boolean cast = this.cast;
        boolean retryOnEmpty = this.retryOnEmpty;
        String raw = (String) object;

        if(raw != null && raw.length() > 0 && raw.contains("resolution")) {
            try {
                // collect the offered resolutions and download links from the page html
                String decoded = activity.unescapeUnicode(raw);
                // Heights come from the pieces after each resolution marker and links from the
                // pieces after each href=; the icon pattern expects backslash-escaped quotes.
                String[] qualityBlocks = decoded.split("resolution");
                String[] linkBlocks = decoded.split("href=");

                ArrayList<String> qualities = new ArrayList();
                ArrayList<String> urls = new ArrayList();

                for (String block : qualityBlocks) {
                    if (block.contains("class=\\\"ion ion")) {
                        
                        // Example: a piece containing </i> 480p gives "480", the trimmed text
                        // before the first p; without </i> the index is out of range and the catch
                        // below runs.
                        String quality = block.split("</i>")[1].split("p")[0].trim();

                        // Only the listed heights are accepted, each once, so qualities keeps
                        // first-seen order with no repeats.
                        if (!qualities.contains(quality) && (
                            quality.equals("240") ||
                            quality.equals("360") ||
                            quality.equals("480") ||
                            quality.equals("720") ||
                            quality.equals("780") ||
                            quality.equals("1080")
                        )) {
                            qualities.add(quality);
                        }
                    }
                }

                for (String link : linkBlocks) {
                    if (link.contains("http") && !link.contains(".rar")) {
                        String cleanLink = "http" + link.split("http")[1].split("\\\"")[0].trim();
                        cleanLink = cleanLink.substring(0, cleanLink.length() - 1);

                        if (!urls.contains(cleanLink)) {
                            urls.add(cleanLink);
                        }
                    }
                }

                // If either list is empty, nothing is stored or acted on, yet the web view is
                // still released; appending keeps entries from earlier calls.
                if (qualities.size() > 0 && urls.size() > 0) {
                    activity.qualityUrls.addAll(qualities);
                    activity.qualityLabels.addAll(urls);

                    // Only the first true flag acts.
                    if (playNow) {
                        activity.playFromList(title, qualities, urls);
                    } else if (download) {
                        activity.openExternalLink(title, qualities, urls);
                    } else if (cast) {
                        activity.offerDownloadQualities(qualities, urls);
                    }
                }

                activity.releaseWebView();
            }
            catch (Exception ex) {
                if (retryOnEmpty) {
                    activity.schedulePlay(false, title, playNow, download, cast);
                } else {
                    activity.releaseWebView();
                }
            }
        }
        else if (retryOnEmpty) {
            activity.schedulePlay(false, title, playNow, download, cast);
        } else {
            activity.releaseWebView();
        }
        return;
    }

    public TrendResolutionParser(FilmActivityTrend activity, boolean playNow, String title, boolean download, boolean cast, boolean retryOnEmpty) {
        super();
        this.activity = activity;
        this.playNow = playNow;
        this.title = title;
        this.download = download;
        this.cast = cast;
        this.retryOnEmpty = retryOnEmpty;
    }
}

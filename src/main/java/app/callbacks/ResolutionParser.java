/*
 * Parses an HTML string from a WebView script for a SearchFilms screen, pulling out video heights
 * and links. It appends them to the activity's qualityNames and qualityUrls lists and hands them
 * to one of three activity methods, chosen by the flags. When nothing usable is found,
 * allowFallback decides between calling resumeAfterLoad and calling releaseWebView.
 */
package app.callbacks;

import android.webkit.ValueCallback;

import com.mellenex.tv.SearchFilms;

import java.util.ArrayList;
import java.util.Objects;

public final class ResolutionParser implements ValueCallback {
    public final SearchFilms activity;
    public final boolean fromDownload;
    public final String url;
    public final boolean playMode;
    public final boolean streamMode;
    public final boolean allowFallback;

    public ResolutionParser(SearchFilms activity, boolean fromDownload, String url, boolean playMode, boolean streamMode, boolean allowFallback) {
        this.activity = activity;
        this.fromDownload = fromDownload;
        this.url = url;
        this.playMode = playMode;
        this.streamMode = streamMode;
        this.allowFallback = allowFallback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        SearchFilms filmsActivity = this.activity;
        boolean download = this.fromDownload;
        String url = this.url;
        boolean play = this.playMode;
        boolean stream = this.streamMode;
        boolean fallback = this.allowFallback;
        String value = (String) obj;

        Objects.requireNonNull(filmsActivity);
        // Null, empty and non-matching results all go to resumeAfterLoad when allowFallback is
        // set, and to releaseWebView otherwise.
        if (value != null && value.length() > 0) {
            if (value.contains("resolution")) {
                try {
                    String html = filmsActivity.decodeUnicode(value);
                    String[] resParts = html.split("resolution");
                    ArrayList<String> resList = new ArrayList<>();

                    String[] linkParts = html.split("href=");
                    ArrayList<String> linkList = new ArrayList<>();

                    for (String str : resParts) {
                        // The pattern includes the backslash before each quote, so escapes are
                        // still present in the text here. The height is read between the first
                        // "</i>" and the next "p"; for example, "</i> 720p" gives "720".
                        if (str.contains("class=\\\"ion ion")) {
                            String res = str.split("</i>")[1].split("p")[0].trim();
                            // Only 240, 360, 480, 720, 780 and 1080 are kept, each once, in the
                            // order first seen.
                            if (!resList.contains(res) &&
                                    (res.equals("240") || res.equals("360") || res.equals("480") ||
                                            res.equals("720") || res.equals("780") || res.equals("1080"))) {
                                resList.add(res);
                            }
                        }
                    }

                    for (String str : linkParts) {
                        if (str.contains("http") && !str.contains(".rar")) {
                            // Links containing ".rar" are skipped. Splitting at the quote leaves
                            // the backslash that escaped it, as in http…/a.mp4\, so the next line
                            // cuts off that last character.
                            String link = "http" + str.split("http")[1].split("\\\"")[0].trim();
                            link = link.substring(0, link.length() - 1);
                            if (!linkList.contains(link)) {
                                linkList.add(link);
                            }
                        }
                    }

                    // Both lists must be non-empty. The two are not paired by index here, and the
                    // activity lists are added to, not replaced.
                    if (resList.size() > 0 && linkList.size() > 0) {
                        filmsActivity.qualityNames.addAll(resList);
                        filmsActivity.qualityUrls.addAll(linkList);

                        // fromDownload takes priority over playMode, and playMode over streamMode.
                        // With all three false, the results are only stored.
                        if (download) {
                            filmsActivity.playMatchingLink(url, resList, linkList);
                        } else if (play) {
                            filmsActivity.openExternal(url, resList, linkList);
                        } else if (stream) {
                            filmsActivity.showDownloadDialog(resList, linkList);
                        }
                    }

                    filmsActivity.releaseWebView();
                    return;
                } catch (Exception error) {
                    // A parse failure, such as a "</i>" with nothing after it, is dropped here.
                    // With allowFallback set, control reaches resumeAfterLoad below; otherwise the
                    // WebView is released.
                    if (!fallback) {
                        filmsActivity.releaseWebView();
                        return;
                    }
                }
                filmsActivity.resumeAfterLoad(false, url, download, play, stream);
                return;
            }
            if (fallback) {
                filmsActivity.resumeAfterLoad(false, url, download, play, stream);
                return;
            }
        } else if (fallback) {
            filmsActivity.resumeAfterLoad(false, url, download, play, stream);
            return;
        }
        filmsActivity.releaseWebView();
    }
}

/*
 * Parses the HTML that a Raisia WebView script returned into quality labels and links. It appends
 * them to raisia.resolvedUrls and resolvedLinks and passes them to one Raisia action picked by the
 * mode flags. After a parse the WebView is destroyed; for empty, marker-less or unparsable text,
 * retryOnError picks scheduleWebResume over destroyWebView.
 */
package app.callbacks;

import android.webkit.ValueCallback;

import com.mellenex.tv.Raisia;

import java.util.ArrayList;
import java.util.Objects;

public final class ResolutionCallback
implements ValueCallback {
    public final Raisia host;
    public final String title;
    public final boolean modeThree;
    public final boolean retryOnError;
    /**
     * The mode flags are checked in the order modeOne, modeTwo, modeThree; only the first true one
     * acts, and with none true nothing is dispatched.
     */
    public final boolean modeOne;
    public final boolean modeTwo;

    public ResolutionCallback(Raisia raisia, boolean modeOne, String title, boolean modeTwo, boolean modeThree, boolean retryOnError) {
        this.host = raisia;
        this.modeOne = modeOne;
        this.title = title;
        this.modeTwo = modeTwo;
        this.modeThree = modeThree;
        this.retryOnError = retryOnError;
    }

    @Override
    public final void onReceiveValue(Object object) {
        Raisia raisia = this.host;
        boolean modeOne = this.modeOne;
        String title = this.title;
        boolean modeTwo = this.modeTwo;
        boolean modeThree = this.modeThree;
        boolean retryOnError = this.retryOnError;
        Objects.requireNonNull(raisia);
        String html = (String)object;
        // Null or empty text skips parsing and goes to the retry-or-destroy choice at the end.
        if (html != null && html.length() > 0) {
            try {
                if (html.contains("resolution")) {
                    html = raisia.decodeUnicodeEscapes(html);
                    String[] resolutionParts = html.split("resolution");
                    ArrayList<String> qualities = new ArrayList<String>();
                    String[] linkParts = html.split("href=");
                    ArrayList<String> links = new ArrayList<String>();
                    for (String part : resolutionParts) {
                        // The script result is JSON-encoded, so quotes arrive as backslash-quote,
                        // and the marker is matched in that escaped form.
                        if (!part.contains("class=\\\"ion ion")) continue;
                        // Takes the text after the first </i> up to the next "p": for "</i> 720p"
                        // this gives "720". A piece with no </i> throws here, so one malformed
                        // quality aborts the whole parse.
                        String quality = part.split("</i>")[1].split("p")[0].trim();
                        // Duplicates and values outside the fixed list 240, 360, 480, 720, 780,
                        // 1080 are dropped.
                        if (qualities.contains(quality) || !(quality.equals("240") || quality.equals("360") || quality.equals("480") || quality.equals("720") || quality.equals("780") || quality.equals("1080"))) continue;
                        qualities.add(quality);
                    }
                    for (String part : linkParts) {
                        if (!part.contains("http") || part.contains(".rar")) continue;
                        String quotedLink = "http" + part.split("http")[1].split("\\\"")[0].trim();
                        // Removes the backslash left by the escaped quote: for href=\"httpX\" the
                        // cut at the quote leaves httpX\, and this step removes the final
                        // backslash.
                        String link = quotedLink.substring(0, quotedLink.length() - 1);
                        if (links.contains(link)) continue;
                        links.add(link);
                    }
                    // Both lists must be non-empty; otherwise nothing is stored or dispatched, but
                    // the WebView is still destroyed.
                    if (qualities.size() > 0 && links.size() > 0) {
                        raisia.resolvedUrls.addAll(qualities);
                        raisia.resolvedLinks.addAll(links);
                        if (modeOne) {
                            raisia.playMatchingFilmLink(title, qualities, links);
                        } else if (modeTwo) {
                            raisia.openMatchingLink(title, qualities, links);
                        } else if (modeThree) {
                            raisia.showDownloadQualities(qualities, links);
                        }
                    }
                    raisia.destroyWebView();
                    return;
                }
            }
            catch (Exception exception) {
                if (retryOnError) {
                    raisia.scheduleWebResume(false, title, modeOne, modeTwo, modeThree);
                    return;
                }
                raisia.destroyWebView();
                return;
            }
            // Reached when the text lacks "resolution".
            if (!retryOnError) {
                raisia.destroyWebView();
                return;
            }
            raisia.scheduleWebResume(false, title, modeOne, modeTwo, modeThree);
        }
        else
        {
            if (!retryOnError) {
                raisia.destroyWebView();
                return;
            }
            raisia.scheduleWebResume(false, title, modeOne, modeTwo, modeThree);
            return;}
    }
}

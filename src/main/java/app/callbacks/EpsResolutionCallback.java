/*
 * Receives the string a web view script returns, scans it for quality labels and http links, and
 * appends the labels to EpsActivity's qualityUrls and the links to qualityLinks. Among the retry,
 * series and film flags, the first one that is true picks whether playMatchingLink,
 * openExternalLink or showDownloadQualities gets the lists. When the payload is empty, lacks
 * "resolution" or fails to parse, the fallback flag decides between calling playAfterDelay with
 * the same arguments and just releasing the web view.
 */
package app.callbacks;

// Parses the page's quality labels and download links, then hands them to the requested action.
public final class EpsResolutionCallback implements android.webkit.ValueCallback {

    public final boolean fallback;
    public final com.mellenex.tv.EpsActivity activity;
    public final boolean film;
    public final boolean retry;
    public final String quality;
    public final boolean series;

    public EpsResolutionCallback(com.mellenex.tv.EpsActivity epsActivity, boolean retryFlag, String path, boolean seriesFlag, boolean filmFlag, boolean fallbackFlag) {
        activity = epsActivity;
        retry = retryFlag;
        quality = path;
        series = seriesFlag;
        film = filmFlag;
        fallback = fallbackFlag;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        com.mellenex.tv.EpsActivity epsActivity = activity;
        boolean retryFlag = retry;
        String path = quality;
        boolean seriesFlag = series;
        boolean filmFlag = film;
        boolean fallbackFlag = fallback;
        String payload = (String) obj;
        if (payload != null && payload.length() > 0) {
            if (payload.contains("resolution")) {
                try {
                    String decoded = epsActivity.decodeUnicodeEscapes(payload);
                    String[] pieces = decoded.split("resolution");
                    java.util.ArrayList<String> labels = new java.util.ArrayList<>();
                    String[] links = decoded.split("href=");
                    java.util.ArrayList<String> urls = new java.util.ArrayList<>();
                    // Only a piece from the "resolution" split that also holds the ion icon class
                    // yields a label.
                    for (String piece : pieces) {
                        if (piece.contains("class=\\\"ion ion")) {
                            // Takes the text after the first </i> up to the first "p", so a piece
                            // ending in "></i> 720p</span>" gives "720"; a piece without </i>
                            // throws and lands in the catch.
                            String band = piece.split("</i>")[1].split("p")[0].trim();
                            // Duplicates and labels that isKnownQuality rejects are dropped, so
                            // labels keeps first-seen order.
                            if (!labels.contains(band) && epsActivity.isKnownQuality(band)) {
                                labels.add(band);
                            }
                        }
                    }
                    for (String segment : links) {
                        // Links to .rar files are skipped.
                        if (segment.contains("http") && !segment.contains(".rar")) {
                            String link = "http" + segment.split("http")[1].split("\\\"")[0].trim();

                            String link1 = link.substring(0, link.length() - 1);
                            if (!urls.contains(link1)) {
                                urls.add(link1);
                            }
                        }
                    }
                    // Both lists must be non-empty; otherwise nothing is recorded and no handler
                    // runs.
                    if (labels.size() <= 0 || urls.size() <= 0) {
                        epsActivity.releaseWebView();

                    } else {
                        // The lists are appended to, not replaced, so results already on the
                        // activity stay in them.
                        epsActivity.qualityUrls.addAll(labels);
                        epsActivity.qualityLinks.addAll(urls);

                        // Only the first true flag acts; with none set, the lists are still
                        // recorded and the web view released.
                        if (retryFlag) {
                            epsActivity.playMatchingLink(path, labels, urls);
                        } else if (seriesFlag) {
                            epsActivity.openExternalLink(path, labels, urls);
                        } else if (filmFlag) {
                            epsActivity.showDownloadQualities(labels, urls);
                        }
                        epsActivity.releaseWebView();
                    }

                    return;
                } catch (Exception ignored) {
                    // Without fallback a parse failure only releases the web view; with it,
                    // control falls through to playAfterDelay.
                    if (!fallbackFlag) {
                        epsActivity.releaseWebView();
                        return;
                    }
                }
                epsActivity.playAfterDelay(false, path, retryFlag, seriesFlag, filmFlag);
                return;
            }
            // Reached when the payload is present but holds no "resolution".
            if (fallbackFlag) {
                epsActivity.playAfterDelay(false, path, retryFlag, seriesFlag, filmFlag);
                return;
            }
        } else if (fallbackFlag) {
            epsActivity.playAfterDelay(false, path, retryFlag, seriesFlag, filmFlag);
            return;
        }

        epsActivity.releaseWebView();
    }
}

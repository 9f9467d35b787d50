/*
 * Parses the same quality labels and http links from a web view script result, appends them to
 * EpsActivity's lists, and writes the labels as a comma-joined string on episodeData. Every path
 * ends either by starting playback through playEpisode or, when retry is set and the payload is
 * unusable, by handing over to retryPlayback(false). When both lists are found, the quality string
 * is also sent through reportQuality with refererUrl.
 */
package app.callbacks;

// Parses the page's qualities, stores them on the episode as "down_quality" and starts playback.
public final class EpsSaveResolutionCallback implements android.webkit.ValueCallback {

    public final com.mellenex.tv.EpsActivity activity;
    /**
     * Chooses retryPlayback over a plain playEpisode when the payload is missing, lacks
     * "resolution" or fails to parse.
     */
    public final boolean retry;

    public EpsSaveResolutionCallback(com.mellenex.tv.EpsActivity epsActivity, boolean retryFlag) {
        activity = epsActivity;
        retry = retryFlag;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        com.mellenex.tv.EpsActivity epsActivity = activity;
        boolean retryFlag = retry;
        String payload = (String) obj;
        if (payload != null && payload.length() > 0) {
            if (payload.contains("resolution")) {
                try {
                    String decoded = epsActivity.decodeUnicodeEscapes(payload);
                    String[] pieces = decoded.split("resolution");
                    java.util.ArrayList<String> labels = new java.util.ArrayList<>();
                    String[] links = decoded.split("href=");
                    java.util.ArrayList<String> urls = new java.util.ArrayList<>();
                    for (String piece : pieces) {
                        if (piece.contains("class=\\\"ion ion")) {
                            // Same label rule as the other callback: "</i> 1080p" yields "1080",
                            // and a piece with no </i> throws into the catch.
                            String band = piece.split("</i>")[1].split("p")[0].trim();
                            if (!labels.contains(band) && epsActivity.isKnownQuality(band)) {
                                labels.add(band);
                            }
                        }
                    }
                    for (String segment : links) {
                        if (segment.contains("http") && !segment.contains(".rar")) {
                            String link = "http" + segment.split("http")[1].split("\\\"")[0].trim();

                            // Drops the trailing backslash left by the escaped quote that the link
                            // was cut at.
                            String link1 = link.substring(0, link.length() - 1);
                            if (!urls.contains(link1)) {
                                urls.add(link1);
                            }
                        }
                    }
                    if (labels.size() > 0 && urls.size() > 0) {
                        epsActivity.qualityUrls.addAll(labels);
                        epsActivity.qualityLinks.addAll(urls);
                        // An exception while reading "id" lands in the catch, so the quality is
                        // neither stored nor reported.
                        epsActivity.currentEpisodeId = epsActivity.episodeData.getLong("id");
                        String bandString = "";
                        for (int k = 0; k < labels.size(); k++) {
                            // Labels 1080, 720 and 480 join to "1080,720,480", with the comma
                            // added only before the last label.
                            bandString = k < labels.size() - 1 ? bandString + labels.get(k) + "," : bandString + labels.get(k);
                        }

                        epsActivity.episodeData.remove("down_quality");
                        epsActivity.episodeData.put("down_quality", bandString);

                        // The web view is released before playback starts, and the quality report
                        // is sent only after playEpisode returns.
                        epsActivity.releaseWebView();
                        epsActivity.playEpisode();
                        epsActivity.reportQuality(epsActivity.refererUrl, bandString);
                    } else {
                        // Without labels or links playback still starts, but nothing is stored or
                        // reported.
                        epsActivity.releaseWebView();
                        epsActivity.playEpisode();
                    }

                    return;
                } catch (Exception ignored) {
                    // Without retry a parse failure still starts playback; with retry it falls
                    // through to retryPlayback.
                    if (!retryFlag) {
                        epsActivity.releaseWebView();
                        epsActivity.playEpisode();
                        return;
                    }
                }
                epsActivity.retryPlayback(false);
                return;
            }
            if (retryFlag) {
                epsActivity.retryPlayback(false);
                return;
            }
        } else if (retryFlag) {
            epsActivity.retryPlayback(false);
            return;
        }

        epsActivity.releaseWebView();
        epsActivity.playEpisode();
    }
}

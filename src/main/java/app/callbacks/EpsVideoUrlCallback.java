/*
 * Parses a string returned from the WebView for a page URL on one of two hosts and rewrites
 * episodeData's url, user, header and proxy to match it. A first-host match goes through
 * retryPlayback(true); a second-host match releases the WebView and calls playEpisode. Both
 * matches then report the URL with reportEpisodeUrl. No match, or any exception, schedules another
 * attempt when retry is set, and otherwise releases the WebView and submits the main URL.
 */
package app.callbacks;

import android.webkit.ValueCallback;

import com.mellenex.tv.EpsActivity;

/**
 * Handles a value returned from the WebView: extracts a vadbam or vidhd page URL
 * and prepares playback, or falls back to a retry.
 */
public final class EpsVideoUrlCallback implements ValueCallback {

    public final EpsActivity activity;
    public final boolean retry;

    @Override
    public final void onReceiveValue(Object remoteValue) {
        EpsActivity instance = activity;
        boolean shouldRetry = retry;
        String videoUrl = (String) remoteValue;
        try {
            String cleanUrl;
            if (videoUrl != null && videoUrl.contains("https://vadbam.")) {
                // Keeps the text between the host prefix and ".html". split takes a regex, so each
                // "." matches any character. A result ending in a literal backslash followed by n
                // loses those two characters, so "abc\n" becomes "abc". A result shorter than two
                // characters throws and takes the fallback path.
                String extracted = videoUrl.split("https://vadbam.")[1].split(".html")[0];
                if (extracted.charAt(extracted.length() - 2) == '\\' && extracted.charAt(extracted.length() - 1) == 'n') {
                    extracted = extracted.substring(0, extracted.length() - 2);
                }
                cleanUrl = "https://vadbam." + extracted + ".html";
                // The four keys are removed first, then set to the cleaned URL, a fixed desktop
                // User-Agent, a referer header and proxy "none".
                instance.episodeData.remove("url");
                instance.episodeData.remove("user");
                instance.episodeData.remove("header");
                instance.episodeData.remove("proxy");
                instance.episodeData.put("url", cleanUrl);
                instance.episodeData.put("user", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
                instance.episodeData.put("header", "Referer,https://vadbam.com/");
                instance.episodeData.put("proxy", "none");
                instance.retryPlayback(true);
            } else if (videoUrl != null && videoUrl.contains("https://vidhd.")) {
                String extracted = videoUrl.split("https://vidhd.")[1].split(".html")[0];
                if (extracted.charAt(extracted.length() - 2) == '\\' && extracted.charAt(extracted.length() - 1) == 'n') {
                    extracted = extracted.substring(0, extracted.length() - 2);
                }
                cleanUrl = "https://vidhd." + extracted + ".html";
                instance.episodeData.remove("url");
                instance.episodeData.remove("user");
                instance.episodeData.remove("header");
                instance.episodeData.remove("proxy");
                instance.episodeData.put("url", cleanUrl);
                instance.episodeData.put("user", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
                // Unlike the first host, this referer is the cleaned page URL itself.
                instance.episodeData.put("header", "referer," + cleanUrl);
                instance.episodeData.put("proxy", "none");
                instance.releaseWebView();
                instance.playEpisode();
            } else {
                if (shouldRetry) {
                    instance.scheduleAction(false);
                } else {
                    instance.releaseWebView();
                    instance.submitMainUrl(instance.refererUrl, instance.pageUrl);
                }
                // Returning here means reportEpisodeUrl runs only after a URL was extracted.
                return;
            }
            instance.reportEpisodeUrl(instance.refererUrl, cleanUrl);
        } catch (Exception ex) {
            if (shouldRetry) {
                instance.scheduleAction(false);
            } else {
                instance.releaseWebView();
                instance.submitMainUrl(instance.refererUrl, instance.pageUrl);
            }
        }
    }

    public EpsVideoUrlCallback(EpsActivity activity, boolean retry) {
        this.activity = activity;
        this.retry = retry;
    }
}

/*
 * Volley listener on the favorites screen that turns a fetched player page into a direct MP4 link,
 * records the view, then plays it. The link joins the first image host in the page with a quality
 * path cut from the text after ".mp4". In-app playback either starts Player directly or, when
 * updateShowState() returns "1" and an ad is loaded, hands the one-element url array to an ad
 * callback that starts Player later. Every failure hides the loading indicator and shows a long
 * error toast.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public final class FavoriteStreamUrlHandler implements Response.Listener {
    public final FavoriteActivity activity;
    /**
     * Picks the 720p segment over the 360p one and, when an ad is shown, FavoriteAdCallback over
     * FavoriteInterstitialCallback.
     */
    public final boolean hd;
    /**
     * When true, the link opens through ACTION_VIEW in another app, skipping ads and Player.
     */
    public final boolean external;
    public final String referer;
    @Override
    public final void onResponse(Object obj) {
        FavoriteActivity activity = this.activity;
        boolean hd = this.hd;
        boolean external = this.external;
        String referer = this.referer;
        final String response = (String) obj;
        String fullUrl = "";
        try {
            final String[] url = { "none" };
            // The direct link is built from the image host plus the quality path found after ".mp4"
            if (hd) {
                try {
                    // split takes a regex, so ".mp4" also matches any character before mp4. The
                    // text between "720p" and "sources" after the first match becomes the path,
                    // minus its first and last characters.
                    String path = response.split(".mp4")[1].split("720p")[1].split("sources")[0];
                    fullUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                } catch (Exception e) {
                    // Fallback when no 720p piece follows: the text between ".mp4" and the next
                    // "file" is used instead; if this also throws, the outer catch shows the error
                    // toast.
                    String path = response.split(".mp4")[1].split("file")[0];
                    fullUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                }
                url[0] = fullUrl;
            } else {
                try {
                    String path = response.split(".mp4")[1].split("360p")[1].split("720p")[0];
                    fullUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                } catch (Exception e) {
                    String path = response.split(".mp4")[1].split("file")[0];
                    fullUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                }
                url[0] = fullUrl;
            }
            if (url[0].contains("mp4")) {
                try {
                    activity.recordView(activity.selected.getString("id"));
                    Intent intent;
                    if (!external) {
                        // With "1" and a loaded ad, Player is started by the ad callback, so this
                        // path returns right after showing the ad; with "1" and no ad, it sets
                        // awaitingPlayer and launches Player directly.
                        if (activity.updateShowState().equals("1")) {
                            if (Raisia.interstitialAd != null) {
                                if (hd) {
                                    Raisia.interstitialAd.setFullScreenContentCallback(new FavoriteAdCallback(activity, url, referer));
                                } else {
                                    Raisia.interstitialAd.setFullScreenContentCallback(new FavoriteInterstitialCallback(activity, url, referer));
                                }
                                Raisia.interstitialAd.show(activity);
                                activity.hideLoading();
                                return;
                            }
                            activity.awaitingPlayer = true;
                        } else {
                            // When updateShowState() is not "1", awaitingPlayer is set only if no
                            // ad is loaded.
                            if (Raisia.interstitialAd == null) {
                                activity.awaitingPlayer = true;
                            }
                        }
                        intent = new Intent(activity.context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url[0]);
                        bundle.putString("user", activity.selected.getString("user"));
                        // The header is built from the referer argument, not from the selected
                        // entry's header field.
                        bundle.putString("header", "referer," + referer);
                        bundle.putString("proxy", activity.selected.getString("proxy"));
                        bundle.putString("cha_name", activity.channelName.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                    } else {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url[0]));
                    }
                    activity.startActivity(intent);
                    activity.hideLoading();
                    return;
                } catch (Exception e) {
                    // Failures after parsing, such as a missing id or a failed startActivity, end
                    // here.
                    activity.hideLoading();
                    Toast.makeText(activity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            activity.hideLoading();
            Toast.makeText(activity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            activity.hideLoading();
            Toast.makeText(activity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
        }
    }
    public FavoriteStreamUrlHandler(final FavoriteActivity activity, final boolean hd, final boolean external, final String referer) {
        this.activity = activity;
        this.hd = hd;
        this.external = external;
        this.referer = referer;
    }
}

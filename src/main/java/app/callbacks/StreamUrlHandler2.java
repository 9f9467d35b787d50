/*
 * Volley listener on the Raisia screen that turns a fetched player page into a direct MP4 link and
 * plays it. It follows the same steps as the favorites handler but reports through reportFilmView,
 * shouldShowInterstitial, returnFromPlayer and filmName. The link joins the first image host in
 * the page with a quality path cut from the text after ".mp4". In-app playback either shows the
 * loaded ad with a StreamRewardCallback holding the url array or starts Player with a referer
 * header; external playback opens the link through ACTION_VIEW. Any failure hides loading and
 * shows a long error toast.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public final class StreamUrlHandler2 implements Response.Listener {
    public final Raisia raisia;
    /**
     * Chooses the 720p segment over the 360p one; both ad branches install the same callback type,
     * so parsing is all it changes.
     */
    public final boolean hd;
    public final boolean external;
    public final String referer;
    @Override
    public final void onResponse(Object obj) {
        Raisia raisia = this.raisia;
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
                    // Regex split: the text between "720p" and "sources" after the first mp4
                    // match, with its first and last characters dropped by substring below; if no
                    // 720p piece follows, this throws and the fallback runs.
                    String path = response.split(".mp4")[1].split("720p")[1].split("sources")[0];
                    fullUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                } catch (Exception e) {
                    String path = response.split(".mp4")[1].split("file")[0];
                    fullUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                }
                url[0] = fullUrl;
            } else {
                try {
                    // Low quality takes the text between "360p" and "720p"; without a 360p piece,
                    // the catch uses the text between ".mp4" and "file".
                    String path = response.split(".mp4")[1].split("360p")[1].split("720p")[0];
                    fullUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                } catch (Exception e) {
                    String path = response.split(".mp4")[1].split("file")[0];
                    // If this fallback throws too, the outer catch hides loading and shows the
                    // toast.
                    fullUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                }
                url[0] = fullUrl;
            }
            if (url[0].contains("mp4")) {
                try {
                    raisia.reportFilmView(raisia.selectedFilm.getString("id"));
                    Intent intent;
                    if (!external) {
                        // With "1" and a loaded ad, Player is left to the ad callback and this
                        // returns after showing it; with "1" and no ad, returnFromPlayer is set
                        // and Player starts here.
                        if (raisia.shouldShowInterstitial().equals("1")) {
                            if (Raisia.interstitialAd != null) {
                                if (hd) {
                                    Raisia.interstitialAd.setFullScreenContentCallback(new StreamRewardCallback(raisia, url, referer));
                                } else {
                                    Raisia.interstitialAd.setFullScreenContentCallback(new StreamRewardCallback(raisia, url, referer));
                                }
                                Raisia.interstitialAd.show(raisia);
                                raisia.hideLoading();
                                return;
                            }
                            raisia.returnFromPlayer = true;
                        } else {
                            // When ads are not due, returnFromPlayer is set only when no ad is
                            // loaded.
                            if (Raisia.interstitialAd == null) {
                                raisia.returnFromPlayer = true;
                            }
                        }
                        intent = new Intent(raisia.context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url[0]);
                        bundle.putString("user", raisia.selectedFilm.getString("user"));
                        bundle.putString("header", "referer," + referer);
                        bundle.putString("proxy", raisia.selectedFilm.getString("proxy"));
                        bundle.putString("cha_name", raisia.filmName.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                    } else {
                        // External playback skips the ad and the Player extras; the view is still
                        // reported first.
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url[0]));
                    }
                    raisia.startActivity(intent);
                    raisia.hideLoading();
                    return;
                } catch (Exception e) {
                    raisia.hideLoading();
                    Toast.makeText(raisia.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            raisia.hideLoading();
            Toast.makeText(raisia.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            raisia.hideLoading();
            Toast.makeText(raisia.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
        }
    }
    public StreamUrlHandler2(final Raisia raisia, final boolean hd, final boolean external, final String referer) {
        this.raisia = raisia;
        this.hd = hd;
        this.external = external;
        this.referer = referer;
    }
}

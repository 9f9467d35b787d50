/*
 * Turns an HTML page string from a Volley request into a direct .mp4 link and starts playback.
 * onResponse cuts pieces out of the page with split calls and builds the link from the host of the
 * first image source plus a cut path segment. It then sends the link to an external viewer, or
 * shows an interstitial whose FilmPlayerTask callback opens the player, or opens Player directly.
 * Each path calls dismissDialog, and failures also show the error toast.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

import java.util.Objects;

/**
 * يستخرج رابط الفيديو من HTML الاستجابة ثم يُشغّله
 */
public final class FilmLinkCallback implements Response.Listener {
    public final FilmActivity filmActivity;
    /**
     * isHd picks which marker the path segment follows: "720p" or "360p". openExternal sends the
     * link to any ACTION_VIEW handler instead of Player. referer goes into the "header" extra as
     * "referer,<value>".
     */
    public final boolean isHd;
    public final boolean openExternal;
    public final String referer;

    public FilmLinkCallback(FilmActivity filmActivity, boolean isHd, boolean openExternal, String referer) {
        this.filmActivity = filmActivity;
        this.isHd = isHd;
        this.openExternal = openExternal;
        this.referer = referer;
    }

    @Override
    public final void onResponse(Object obj) {
        FilmActivity filmActivity = this.filmActivity;
        boolean isHd = this.isHd;
        boolean openExternal = this.openExternal;
        String referer = this.referer;
        String str = (String) obj;
        Objects.requireNonNull(filmActivity);
        try {
            // A one-element array, because the same holder is handed to FilmPlayerTask. "none"
            // stays when no link is built, and it then fails the "mp4" test below.
            String[] urls = {"none"};
            if (isHd) {
                try {
                    String substring = str.split(".mp4")[1].split("720p")[1].split("sources")[0];
                    urls[0] = str.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + substring.substring(1, substring.length() - 1) + "/v.mp4";
                } catch (Exception unused) {
                    // A missing marker makes a [1] index throw. This fallback then cuts between
                    // the first ".mp4" match and the next "file".
                    String substring2 = str.split(".mp4")[1].split("file")[0];
                    urls[0] = str.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + substring2.substring(1, substring2.length() - 1) + "/v.mp4";
                }
            } else {
                try {
                    // The SD cut has the same shape, taking the text between "360p" and "720p".
                    String substring3 = str.split(".mp4")[1].split("360p")[1].split("720p")[0];
                    urls[0] = str.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + substring3.substring(1, substring3.length() - 1) + "/v.mp4";
                } catch (Exception unused2) {
                    String substring4 = str.split(".mp4")[1].split("file")[0];
                    urls[0] = str.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + substring4.substring(1, substring4.length() - 1) + "/v.mp4";
                }
            }
            // Only a result containing "mp4" is played. A "none" holder or a cut without it
            // reaches the error toast below.
            if (urls[0].contains("mp4")) {
                try {
                    // recordView runs before any intent is built. A missing "id" throws into the
                    // empty catch below and ends at the error toast.
                    filmActivity.recordView(filmActivity.currentFilm.getString("id"));
                    Intent intent;
                    Bundle bundle;
                    if (openExternal) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(urls[0]));
                    } else if (filmActivity.updateAdState().equals("1")) {
                        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = Raisia.interstitialAd;
                        if (interstitialAd != null) {
                            if (isHd) {
                                interstitialAd.setFullScreenContentCallback(new FilmPlayerTask(filmActivity, urls, referer));
                            } else {
                                interstitialAd.setFullScreenContentCallback(new FilmPlayerTask(filmActivity, urls, referer));
                            }
                            Raisia.interstitialAd.show(filmActivity);
                            filmActivity.dismissDialog();
                            return;
                        }
                        // When no ad is loaded, awaitingPlayer is set and Player is opened
                        // directly.
                        filmActivity.awaitingPlayer = true;
                        intent = new Intent(filmActivity.context, Player.class);
                        bundle = new Bundle();
                        bundle.putString("url", urls[0]);
                        bundle.putString("user", filmActivity.currentFilm.getString("user"));
                        bundle.putString("header", "referer," + referer);
                        bundle.putString("proxy", filmActivity.currentFilm.getString("proxy"));
                        bundle.putString("cha_name", filmActivity.channelNameView.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                    } else {
                        // Outside the ad route, awaitingPlayer is set only when no interstitial is
                        // held. The bundle matches the one built above.
                        if (Raisia.interstitialAd == null) {
                            filmActivity.awaitingPlayer = true;
                        }
                        intent = new Intent(filmActivity.context, Player.class);
                        bundle = new Bundle();
                        bundle.putString("url", urls[0]);
                        bundle.putString("user", filmActivity.currentFilm.getString("user"));
                        bundle.putString("header", "referer," + referer);
                        bundle.putString("proxy", filmActivity.currentFilm.getString("proxy"));
                        bundle.putString("cha_name", filmActivity.channelNameView.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                    }
                    // This runs for the external and direct paths. Any exception in the bundle
                    // lookups goes to the empty catch and then to the error toast.
                    filmActivity.startActivity(intent);
                    filmActivity.dismissDialog();
                    return;
                } catch (Exception unused3) {
                }
            }
            filmActivity.dismissDialog();
            Toast.makeText(filmActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        } catch (Exception unused4) {
            filmActivity.dismissDialog();
            Toast.makeText(filmActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }
}

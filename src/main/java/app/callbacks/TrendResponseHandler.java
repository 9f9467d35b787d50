/*
 * Turns a video page returned by Volley into playback for FilmActivityTrend. A direct
 * file:"…",label link containing mp4 plays at once, after an interstitial ad when advanceAdState()
 * returns "1" and one is loaded. When no such link exists, 360p and 720p links are rebuilt from
 * the page's image host and the text after ".mp4", and a dialog lets the user pick one. Every path
 * hides the loading indicator, and unparsable text ends in an error toast.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

import java.util.Objects;

public final class TrendResponseHandler
implements Response.Listener {
    public final FilmActivityTrend activity;

    public TrendResponseHandler(FilmActivityTrend filmActivityTrend) {
        this.activity = filmActivityTrend;
    }

    @Override
    public final void onResponse(Object object) {
        FilmActivityTrend filmActivityTrend = this.activity;
        String response = (String)object;
        Objects.requireNonNull(filmActivityTrend);
        try {
            // For example, file:"V",label yields V. When "file:\"" is absent, index [1] throws and
            // the outer catch moves on to rebuilding links.
            String videoUrl = response.split("file:\"")[1].split("\",label")[0];
            // A found link without "mp4" ends in the error toast, and the rebuild below is not
            // tried.
            if (videoUrl.contains("mp4")) {
                try {
                    // Reported before any ad or player; a missing "id" throws to the catch below,
                    // which shows the toast.
                    filmActivityTrend.reportWatched(filmActivityTrend.selectedFilm.getString("id"));
                    if (filmActivityTrend.advanceAdState().equals("1")) {
                        com.google.android.gms.ads.interstitial.InterstitialAd adHandle = Raisia.interstitialAd;
                        if (adHandle != null) {
                            // The callback is set before show() shows the ad, and
                            // PlayerLaunchCallback opens the player with this link afterwards.
                            adHandle.setFullScreenContentCallback(new PlayerLaunchCallback(filmActivityTrend, videoUrl));
                            // show() returns at once; the player opens later from
                            // PlayerLaunchCallback.
                            Raisia.interstitialAd.show(filmActivityTrend);
                        } else {
                            // With no ad loaded, the flag is raised before launching directly.
                            filmActivityTrend.returnedFromPlayer = true;
                            Intent intent = new Intent(filmActivityTrend.context, Player.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", videoUrl);
                            bundle.putString("user", filmActivityTrend.selectedFilm.getString("user"));
                            bundle.putString("header", filmActivityTrend.selectedFilm.getString("header"));
                            bundle.putString("proxy", filmActivityTrend.selectedFilm.getString("proxy"));
                            bundle.putString("cha_name", filmActivityTrend.channelNameText.getText().toString());
                            bundle.putString("isFilm", "1");
                            intent.putExtras(bundle);
                            filmActivityTrend.startActivity(intent);
                        }
                    } else {
                        // Without an ad turn, the flag is raised only if no ad is loaded; the
                        // player opens either way.
                        if (Raisia.interstitialAd == null) {
                            filmActivityTrend.returnedFromPlayer = true;
                        }
                        Intent intent = new Intent(filmActivityTrend.context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", videoUrl);
                        bundle.putString("user", filmActivityTrend.selectedFilm.getString("user"));
                        bundle.putString("header", filmActivityTrend.selectedFilm.getString("header"));
                        bundle.putString("proxy", filmActivityTrend.selectedFilm.getString("proxy"));
                        bundle.putString("cha_name", filmActivityTrend.channelNameText.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        filmActivityTrend.startActivity(intent);
                    }
                    // The return skips the toast shared by the failure branches.
                    filmActivityTrend.dismissLoading();
                    return;
                }
                catch (Exception exception) {
                    filmActivityTrend.dismissLoading();
                }
            } else {
                filmActivityTrend.dismissLoading();
            }
            Toast.makeText(filmActivityTrend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            return;
        }
        catch (Exception exception) {
            // no direct file link: build the 360p and 720p links from the page instead
        }
        String lowQualityUrl;
        try {
            // The path is the text between "360p" and "720p" after the first ".mp4", with one
            // character trimmed at each end; the host is everything before ".net" after the first
            // <img src=". For example, path "\"K\"" and src "B.net/t.jpg" give "B.net/K/v.mp4".
            String path = response.split(".mp4")[1].split("360p")[1].split("720p")[0];
            lowQualityUrl = new StringBuilder().append(response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0]).append(".net/").append(path.substring(1, path.length() - 1)).append("/v.mp4").toString();
        }
        catch (Exception exception) {
            try {
                // Fallback path: the text after the first ".mp4" up to the next "file", trimmed
                // the same way.
                String path = response.split(".mp4")[1].split("file")[0];
                lowQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
            }
            catch (Exception fallbackException) {
                // Neither pattern matched, so no dialog is shown.
                filmActivityTrend.dismissLoading();
                Toast.makeText(filmActivityTrend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                return;
            }
        }
        try {
            String highQualityUrl;
            try {
                // The 720p path runs from "720p" to "sources"; if that fails, the same
                // "file"-bounded path is used, so both choices can name one link.
                String path = response.split(".mp4")[1].split("720p")[1].split("sources")[0];
                highQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
            }
            catch (Exception exception) {
                String path = response.split(".mp4")[1].split("file")[0];
                highQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
            }
            // One-element slot handed to both button listeners, starting as "none".
            String[] selected = new String[]{"none"};
            // Loading is hidden before the dialog appears; the dialog is cancelable, and
            // cancelling runs neither listener.
            filmActivityTrend.dismissLoading();
            new AlertDialog.Builder(filmActivityTrend.context).setMessage("يرجى اختيار الجودة:").setCancelable(true).setPositiveButton("جودة 360p", new FilmTrendPlayDialogListener(filmActivityTrend, selected, lowQualityUrl)).setNegativeButton("جودة 720p", new FilmTrendPlayClickListener(filmActivityTrend, selected, highQualityUrl)).show();
            return;
        }
        catch (Exception exception) {
            // falls through to the error message
        }
        // Reached only if both 720p patterns or building the dialog threw.
        filmActivityTrend.dismissLoading();
        Toast.makeText(filmActivityTrend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}

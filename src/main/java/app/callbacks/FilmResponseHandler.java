/*
 * Parses a film host page, received as a string, and starts playback. If the page has a
 * file:"...",label entry containing mp4, it records a view and plays that link, through an
 * interstitial ad when the ad state is "1" and an ad is loaded. Otherwise it builds 360p and 720p
 * links from the page's image host and the path text around the quality labels, and lets the user
 * pick one in a dialog. Every failure dismisses the progress dialog and shows a toast.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

import java.util.Objects;

public final class FilmResponseHandler
implements Response.Listener {
    public final FilmActivity activity;

    public FilmResponseHandler(FilmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object object) {
        FilmActivity filmActivity = this.activity;
        String response = (String)object;
        Objects.requireNonNull(filmActivity);
        try {
            String videoUrl = response.split("file:\"")[1].split("\",label")[0];
            // A file entry without mp4 is not played: it ends with the toast below instead of
            // trying the scraped links.
            if (videoUrl.contains("mp4")) {
                try {
                    filmActivity.recordView(filmActivity.currentFilm.getString("id"));
                    // The ad path is taken only when updateAdState returns "1".
                    if (filmActivity.updateAdState().equals("1")) {
                        com.google.android.gms.ads.interstitial.InterstitialAd adHandle = Raisia.interstitialAd;
                        if (adHandle != null) {
                            // The callback is attached before show() shows the ad. FilmAdCallback
                            // then opens the player with this link, so this branch starts nothing
                            // itself.
                            adHandle.setFullScreenContentCallback(new FilmAdCallback(filmActivity, videoUrl));
                            Raisia.interstitialAd.show(filmActivity);
                        } else {
                            // No ad is loaded, so the player starts now and awaitingPlayer is set
                            // here instead of by the ad callback.
                            filmActivity.awaitingPlayer = true;
                            Intent intent = new Intent(filmActivity.context, Player.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", videoUrl);
                            bundle.putString("user", filmActivity.currentFilm.getString("user"));
                            bundle.putString("header", filmActivity.currentFilm.getString("header"));
                            bundle.putString("proxy", filmActivity.currentFilm.getString("proxy"));
                            bundle.putString("cha_name", filmActivity.channelNameView.getText().toString());
                            bundle.putString("isFilm", "1");
                            intent.putExtras(bundle);
                            filmActivity.startActivity(intent);
                        }
                    } else {
                        // awaitingPlayer is set only when no ad is held; otherwise the flag keeps
                        // its current value.
                        if (Raisia.interstitialAd == null) {
                            filmActivity.awaitingPlayer = true;
                        }
                        Intent intent = new Intent(filmActivity.context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", videoUrl);
                        bundle.putString("user", filmActivity.currentFilm.getString("user"));
                        bundle.putString("header", filmActivity.currentFilm.getString("header"));
                        bundle.putString("proxy", filmActivity.currentFilm.getString("proxy"));
                        bundle.putString("cha_name", filmActivity.channelNameView.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        filmActivity.startActivity(intent);
                    }
                    // Reached after a launch or after the ad is shown, so the dialog closes and
                    // the toast below is skipped.
                    filmActivity.dismissDialog();
                    return;
                }
                catch (Exception exception) {
                    filmActivity.dismissDialog();
                }
            } else {
                filmActivity.dismissDialog();
            }
            Toast.makeText(filmActivity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
            return;
        }
        catch (Exception exception) {
            // no direct file link: build the 360p and 720p links from the page instead
        }
        String lowQualityUrl;
        try {
            // Low-quality path text: after the first .mp4 match, between the first 360p and the
            // next 720p. split takes a regex, so each dot matches any character, and substring
            // drops the text's first and last characters; text shorter than two characters throws.
            String path = response.split(".mp4")[1].split("360p")[1].split("720p")[0];
            lowQualityUrl = new StringBuilder().append(response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0]).append(".net/").append(path.substring(1, path.length() - 1)).append("/v.mp4").toString();
        }
        catch (Exception exception) {
            try {
                // Fallback when the quality labels are missing: the path is the text between the
                // first .mp4 match and the next "file", trimmed the same way.
                String path = response.split(".mp4")[1].split("file")[0];
                lowQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
            }
            catch (Exception fallbackException) {
                // Neither pattern matched, so no quality dialog can be offered.
                filmActivity.dismissDialog();
                Toast.makeText(filmActivity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
                return;
            }
        }
        try {
            String highQualityUrl;
            try {
                // 720p path: between the 720p label and the next "sources". If that fails, the
                // same fallback text as the 360p link is used, so both choices may point to the
                // same link.
                String path = response.split(".mp4")[1].split("720p")[1].split("sources")[0];
                highQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
            }
            catch (Exception exception) {
                String path = response.split(".mp4")[1].split("file")[0];
                highQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
            }
            // One-element array starting as "none", handed to both button listeners as shared
            // mutable state.
            String[] selected = new String[]{"none"};
            // The progress dialog closes before the choice dialog appears; the chosen button's
            // listener takes over from here.
            filmActivity.dismissDialog();
            // The positive button carries the 360p link and the negative button the 720p link.
            new AlertDialog.Builder(filmActivity.context).setMessage("يرجى اختيار الجودة:").setCancelable(true).setPositiveButton("جودة 360p", new PlayLinkDialogClick(filmActivity, selected, lowQualityUrl)).setNegativeButton("جودة 720p", new FilmSourceDialogListener(filmActivity, selected, highQualityUrl)).show();
            return;
        }
        catch (Exception exception) {
            // falls through to the error message
        }
        // Reached only if building the 720p link failed in both attempts.
        filmActivity.dismissDialog();
        Toast.makeText(filmActivity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
    }
}

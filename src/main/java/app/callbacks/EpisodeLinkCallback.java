/*
 * Handles the Volley response for an episode page. It extracts an mp4 link and opens Player,
 * showing an interstitial first when shouldShowAd returns "1" and an ad is loaded. If the
 * file:"...",label pattern is missing, it builds a 360p link and a 720p link from the markup and
 * the host of the first image, then asks the user to pick one through a dialog. DialogClickHandler
 * and EpsSourceChooser handle that dialog and share a one-element array. Every failure path hides
 * loading and shows an error toast.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

import java.util.Objects;

public final class EpisodeLinkCallback implements Response.Listener {
    public final EpsActivity activity;

    public EpisodeLinkCallback(EpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        EpsActivity eps = this.activity;
        // The cast runs before the try, so this listener depends on the request delivering its
        // body as a String.
        String html = (String) response;
        Objects.requireNonNull(eps);
        try {
            String extracted = html.split("file:\"")[1].split("\",label")[0];
            // A link that is found but has no mp4 in it ends with a toast and does not try the
            // fallback.
            if (!extracted.contains("mp4")) {
                eps.hideLoading();
                Toast.makeText(eps.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                return;
            }
            // Errors from here on, such as a missing episodeData key, produce a toast instead of
            // falling through to the markup fallback.
            try {
                String mode = eps.shouldShowAd();
                if (mode.equals("1")) {
                    if (Raisia.interstitialAd == null) {
                        // returningFromPlayer is set here only on the direct launch; on the ad
                        // path it is left unset.
                        eps.returningFromPlayer = true;
                        final String eurl = extracted;
                        Intent intent = new Intent(eps.context, Player.class);
                        Bundle extras = new Bundle();
                        extras.putString("url", eurl);
                        extras.putString("user", eps.episodeData.getString("user"));
                        extras.putString("header", eps.episodeData.getString("header"));
                        extras.putString("proxy", eps.episodeData.getString("proxy"));
                        extras.putString("cha_name", eps.categoryName.getText().toString() + " - " + eps.episodeData.getString("name"));
                        extras.putString("isFilm", "1");
                        intent.putExtras(extras);
                        eps.startActivity(intent);
                    } else {
                        // With an ad loaded, EpsPlaybackListener launches the player after
                        // the ad. playerLaunched is left for that callback to set.
                        com.google.android.gms.ads.interstitial.InterstitialAd adHandle = Raisia.interstitialAd;
                        EpsPlaybackListener callback = new EpsPlaybackListener(eps, extracted);
                        adHandle.setFullScreenContentCallback(callback);
                        Raisia.interstitialAd.show(eps);
                    }
                } else {
                    // As in the ad branch, returningFromPlayer is set only when no ad is loaded,
                    // even though the player opens in both cases.
                    if (Raisia.interstitialAd == null) {
                        eps.returningFromPlayer = true;
                    }
                    final String eurl = extracted;
                    Intent intent = new Intent(eps.context, Player.class);
                    Bundle extras = new Bundle();
                    extras.putString("url", eurl);
                    extras.putString("user", eps.episodeData.getString("user"));
                    extras.putString("header", eps.episodeData.getString("header"));
                    extras.putString("proxy", eps.episodeData.getString("proxy"));
                    extras.putString("cha_name", eps.categoryName.getText().toString() + " - " + eps.episodeData.getString("name"));
                    extras.putString("isFilm", "1");
                    intent.putExtras(extras);
                    eps.startActivity(intent);
                }
                // Loading is hidden after either branch, including right after an ad starts to
                // show.
                eps.hideLoading();
            } catch (Exception e) {
                eps.hideLoading();
                Toast.makeText(eps.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex1) {
            // Build the 360p and 720p links from the page markup instead
            String extracted;
            try {
                // Takes the text between the first and second ".mp4", then the part between "360p"
                // and "720p", and trims one character from each end. The next step prefixes the
                // first image source up to ".net". For example, a trimmed piece abc on an image
                // host ending in .net gives that host, then .net/abc/v.mp4.
                extracted = html.split(".mp4")[1].split("360p")[1].split("720p")[0];
                extracted = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + extracted.substring(1, extracted.length() - 1) + "/v.mp4";
            } catch (Exception ex) {
                try {
                    // This variant covers markup without quality labels: it uses the text between
                    // the first ".mp4" and "file", trimmed and prefixed the same way.
                    extracted = html.split(".mp4")[1].split("file")[0];
                    extracted = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + extracted.substring(1, extracted.length() - 1) + "/v.mp4";
                } catch (Exception ex2) {
                    eps.hideLoading();
                    Toast.makeText(eps.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            String alt;
            try {
                // The 720p link is the text after "720p" up to "sources", built on the same
                // image-host prefix; when that fails, it falls back to the same "file" piece as
                // the 360p link.
                alt = html.split(".mp4")[1].split("720p")[1].split("sources")[0];
                alt = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + alt.substring(1, alt.length() - 1) + "/v.mp4";
            } catch (Exception ex3) {
                try {
                    alt = html.split(".mp4")[1].split("file")[0];
                    alt = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + alt.substring(1, alt.length() - 1) + "/v.mp4";
                } catch (Exception ex4) {
                    eps.hideLoading();
                    Toast.makeText(eps.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            try {
                // This one-element array starts as none and is passed to both button handlers, so
                // they can share the chosen link.
                final String[] target = new String[]{"none"};
                eps.hideLoading();
                // The positive button carries the 360p link and the negative button carries the
                // 720p link.
                new AlertDialog.Builder(eps.context).setMessage("يرجى اختيار الجودة:").setCancelable(true).setPositiveButton("جودة 360p", new DialogClickHandler(eps, target, extracted)).setNegativeButton("جودة 720p", new EpsSourceChooser(eps, target, alt)).show();
            } catch (Exception ex5) {
                eps.hideLoading();
                Toast.makeText(eps.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        }
    }
}

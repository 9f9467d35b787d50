/*
 * Handles a page fetched for the selected film. The first quoted value after file:" is taken as
 * the video URL and, if it contains mp4, the Player activity is started with it, a fixed referer
 * header and the film's user and proxy values. When the interstitial check returns "1" and an ad
 * is loaded, AdPlayCallback gets the URL and the launch waits for the ad. Every outcome hides the
 * loading indicator, and failures also show an error toast.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

import java.util.Objects;

public final class RaisiaUrlHandler implements Response.Listener {
    public final Raisia activity;

    public RaisiaUrlHandler(Raisia activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        Raisia raisia;
        String url;
        String html;
        raisia = this.activity;
        // Raw listener: a non-string response throws ClassCastException here, before any try.
        html = (String) response;
        Objects.requireNonNull(raisia);
        try {
            // Example: a page containing file:"V.mp4",label gives V.mp4; if file:" is absent,
            // index 1 throws and the outer catch shows the error.
            url = html.split("file:\"")[1].split("\",label")[0];
            if (url.contains("mp4")) {
                try {
                    Bundle b;
                    Intent player;
                    TextView title;
                    // The view is reported before the ad check, so it is counted whether or not
                    // the launch is deferred.
                    raisia.reportFilmView(raisia.selectedFilm.getString("id"));
                    if (raisia.shouldShowInterstitial().equals("1")) {
                        // With a loaded ad, the player is opened by AdPlayCallback after
                        // the ad, not here.
                        if (Raisia.interstitialAd != null) {
                            Raisia.interstitialAd.setFullScreenContentCallback(new AdPlayCallback(raisia, url));
                            Raisia.interstitialAd.show(raisia);
                            raisia.hideLoading();
                            return;
                        }

                        // Ad wanted but none loaded: the flag is set unconditionally, while the
                        // other branch sets it only when no ad is held.
                        raisia.returnFromPlayer = true;
                        player = new Intent(raisia.context, Player.class);
                        b = new Bundle();
                        b.putString("url", url);
                        b.putString("user", raisia.selectedFilm.getString("user"));
                        // A fixed "name,value" header, unlike the film-trend handler, which takes
                        // its referer from the caller.
                        b.putString("header", "Referer,https://vadbam.com/");
                        b.putString("proxy", raisia.selectedFilm.getString("proxy"));
                        title = raisia.filmName;
                    } else {
                        if (Raisia.interstitialAd == null) {
                            raisia.returnFromPlayer = true;
                        }

                        player = new Intent(raisia.context, Player.class);
                        b = new Bundle();
                        b.putString("url", url);
                        b.putString("user", raisia.selectedFilm.getString("user"));
                        b.putString("header", "Referer,https://vadbam.com/");
                        b.putString("proxy", raisia.selectedFilm.getString("proxy"));
                        title = raisia.filmName;
                    }

                    // Both branches meet here, so the title and the last extras are added once.
                    b.putString("cha_name", title.getText().toString());
                    b.putString("isFilm", "1");
                    player.putExtras(b);
                    raisia.startActivity(player);
                    raisia.hideLoading();
                    return;
                } catch (Exception e) {
                    raisia.hideLoading();
                    Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Reached when the extracted URL lacks mp4.
            raisia.hideLoading();
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            raisia.hideLoading();
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }

    }
}

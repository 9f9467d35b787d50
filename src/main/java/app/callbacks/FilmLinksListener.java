/*
 * Handles the page fetched for a film's links. It cuts the stream address out of the page text,
 * and when that address contains "mp4" it records a view of the current film and opens Player with
 * the address and the film's user, proxy and shown name. When updateAdState returns "1" and Raisia
 * holds a loaded interstitial, the ad is shown instead and FilmPlayCallback2 is given the address.
 * Every failure ends with the activity's dialog dismissed and an error toast.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public final class FilmLinksListener
    implements Response.Listener {
    
    public final FilmActivity activity;

    public FilmLinksListener(final FilmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object result) {
        final FilmActivity host = activity;
        // The listener is raw, so the page arrives as an Object and is read here as the page text.
        final String response = (String) result;
        String url;
        try {
            // The stream address sits between file:" and ",label in the page source
            url = response.split("file:\"")[1].split("\",label")[0];
            // For a page holding file:"a/b.mp4",label the address is a/b.mp4, which passes this
            // check; a page without file:" makes the [1] index throw, which lands in the last
            // catch.
            if (url.contains("mp4")) {
                final FilmActivity filmActivity = host;
                try {
                    // A missing "id", "user" or "proxy" in currentFilm throws into the catch
                    // below, so no player opens.
                    filmActivity.recordView(filmActivity.currentFilm.getString("id"));
                    boolean isEqual = filmActivity.updateAdState().equals("1");
                    if (isEqual) {
                        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = Raisia.interstitialAd;
                        if (Raisia.interstitialAd != null) {
                            interstitialAd.setFullScreenContentCallback(new FilmPlayCallback2(filmActivity, url));
                            Raisia.interstitialAd.show(filmActivity);
                        } else {
                            // awaitingPlayer is set on the paths that open Player here rather than
                            // through the ad callback.
                            filmActivity.awaitingPlayer = true;
                            final Intent intent = new Intent(filmActivity.context, Player.class);
                            final Bundle extras = new Bundle();
                            extras.putString("url", url);
                            extras.putString("user", filmActivity.currentFilm.getString("user"));
                            extras.putString("header", "Referer,https://vadbam.com/");
                            extras.putString("proxy", filmActivity.currentFilm.getString("proxy"));
                            extras.putString("cha_name", filmActivity.channelNameView.getText().toString());
                            extras.putString("isFilm", "1");
                            intent.putExtras(extras);
                            filmActivity.startActivity(intent);
                        }
                    } else {
                        // With ads off, awaitingPlayer is still set only when no interstitial is
                        // loaded, while the player opens either way.
                        if (Raisia.interstitialAd == null) {
                            filmActivity.awaitingPlayer = true;
                        }
                        final Intent intent2 = new Intent(filmActivity.context, Player.class);
                        final Bundle extras2 = new Bundle();
                        extras2.putString("url", url);
                        extras2.putString("user", filmActivity.currentFilm.getString("user"));
                        extras2.putString("header", "Referer,https://vadbam.com/");
                        extras2.putString("proxy", filmActivity.currentFilm.getString("proxy"));
                        extras2.putString("cha_name", filmActivity.channelNameView.getText().toString());
                        extras2.putString("isFilm", "1");
                        intent2.putExtras(extras2);
                        filmActivity.startActivity(intent2);
                    }
                    // The dialog is closed whether the ad or the player took over.
                    filmActivity.dismissDialog();
                    return;
                } catch (Exception ex) {
                    filmActivity.dismissDialog();
                    Toast.makeText(filmActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                }
            } else {
                host.dismissDialog();
                Toast.makeText(host.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            final FilmActivity errorHost = host;
            errorHost.dismissDialog();
            Toast.makeText(errorHost.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }
}

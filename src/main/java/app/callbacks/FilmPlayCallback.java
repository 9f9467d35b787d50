/*
 * Starts Player for SearchFilms once an interstitial is dismissed or fails to show. It passes
 * urls[0], the user and proxy from films.film, a header built from the stored referer, and the
 * channel name view text, and marks the item as a film. Both paths then clear
 * Raisia.interstitialAd and set launchedPlayer, even if the launch failed.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

public class FilmPlayCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    /**
     * Only the first entry is read; an empty array throws inside the try and ends in a toast.
     */
    public final String[] urls;
    public final String referer;
    public final SearchFilms films;

    public FilmPlayCallback(SearchFilms films, String[] urls, String referer) {
        this.films = films;
        this.urls = urls;
        this.referer = referer;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent intent = new Intent(films.context, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", urls[0]);
            bundle.putString("user", films.film.getString("user"));
            // The header takes the form referer,value; for example, referer X gives "referer,X".
            bundle.putString("header", "referer," + referer);
            bundle.putString("proxy", films.film.getString("proxy"));
            bundle.putString("cha_name", films.channelName.getText().toString());
            bundle.putString("isFilm", "1");
            intent.putExtras(bundle);
            films.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // This runs after the try, so the shown ad is dropped whether or not the player started.
        Raisia.interstitialAd = null;
        films.launchedPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        try {
            Intent intent = new Intent(films.context, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", urls[0]);
            bundle.putString("user", films.film.getString("user"));
            bundle.putString("header", "referer," + referer);
            bundle.putString("proxy", films.film.getString("proxy"));
            bundle.putString("cha_name", films.channelName.getText().toString());
            bundle.putString("isFilm", "1");
            intent.putExtras(bundle);
            films.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        films.launchedPlayer = true;
    }
}

/*
 * Interstitial ad callback that opens the Player activity for a film once the ad is dismissed or
 * fails to show. Both handlers build the same bundle from the url given at construction plus the
 * SearchFilms screen's current film JSON and channel name label, and mark it as a film. They then
 * clear the shared Raisia.interstitialAd and set films.launchedPlayer.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

public class FilmPlayerAdCallback2 extends com.google.android.gms.ads.FullScreenContentCallback {

    public final String url;

    public final SearchFilms films;

    public FilmPlayerAdCallback2(SearchFilms films, String url) {
        this.films = films;
        this.url = url;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent intent = new Intent(this.films.context, Player.class);
            Bundle bundle = new Bundle();

            bundle.putString("url", this.url);
            // JSONObject.getString throws when a key is absent, so a film without user, header or
            // proxy shows the toast instead of opening Player.
            bundle.putString("user", films.film.getString("user"));
            bundle.putString("header", films.film.getString("header"));
            bundle.putString("proxy", films.film.getString("proxy"));
            bundle.putString("cha_name", films.channelName.getText().toString());
            bundle.putString("isFilm", "1");
            
            intent.putExtras(bundle);
            
            films.startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(this.films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }

        // Runs after the try as well as after the catch, so the ad reference and launch flag
        // change even when Player did not start.
        Raisia.interstitialAd = null;
        films.launchedPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError err) {
        // Same launch as after dismissal, so playback still starts when the ad cannot be
        // displayed.
        try {
            Intent intent = new Intent(this.films.context, Player.class);
            Bundle bundle = new Bundle();

            bundle.putString("url", this.url);
            bundle.putString("user", films.film.getString("user"));
            bundle.putString("header", films.film.getString("header"));
            bundle.putString("proxy", films.film.getString("proxy"));
            bundle.putString("cha_name", films.channelName.getText().toString());
            bundle.putString("isFilm", "1");
            
            intent.putExtras(bundle);
            
            films.startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(this.films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }

        Raisia.interstitialAd = null;
        films.launchedPlayer = true;
    }
}

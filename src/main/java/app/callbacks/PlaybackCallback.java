/*
 * Ad callback for film search results: after the interstitial closes or fails, it starts the
 * Player activity with the first URL in a shared array and the selected film's user and proxy
 * values. Both callbacks then clear the shared interstitial and set the activity's launchedPlayer
 * flag.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

// Opens the player once the full-screen ad is closed or could not be shown.
public class PlaybackCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final SearchFilms films;
    /**
     * Only slot 0 is read, at callback time, so a change made by the caller before the ad ends is
     * what gets played.
     */
    public final String[] urls;
    public final String referer;

    public PlaybackCallback(SearchFilms films, String[] urls, String referer) {
        this.films = films;
        this.urls = urls;
        this.referer = referer;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent play = new Intent(films.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", urls[0]);
            b.putString("user", films.film.getString("user"));
            // Sent as a "name,value" pair; a null referer gives the text "referer,null".
            b.putString("header", "referer," + referer);
            b.putString("proxy", films.film.getString("proxy"));
            b.putString("cha_name", films.channelName.getText().toString());
            b.putString("isFilm", "1");
            play.putExtras(b);
            films.startActivity(play);
        } catch (Exception ignored) {
            Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Runs even if the launch threw, so a failed launch still drops the ad and sets
        // launchedPlayer.
        Raisia.interstitialAd = null;
        films.launchedPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        try {
            Intent play = new Intent(films.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", urls[0]);
            b.putString("user", films.film.getString("user"));
            b.putString("header", "referer," + referer);
            b.putString("proxy", films.film.getString("proxy"));
            b.putString("cha_name", films.channelName.getText().toString());
            b.putString("isFilm", "1");
            play.putExtras(b);
            films.startActivity(play);
        } catch (Exception ignored) {
            Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        films.launchedPlayer = true;
    }
}

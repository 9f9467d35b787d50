/*
 * Starts the Player activity for a search result once the interstitial ad is dismissed or fails to
 * show. Both callbacks build the same extras from the stored link, a fixed referer header, the
 * film's user and proxy, and the channel name from SearchFilms. They then clear the shared
 * interstitial and set launchedPlayer.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

public class SearchPlayerTask extends com.google.android.gms.ads.FullScreenContentCallback {

    public final SearchFilms films;
    /**
     * Link played as the url extra.
     */
    public final String url;

    public SearchPlayerTask(final SearchFilms films, final String url) {
        this.films = films;
        this.url = url;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A missing user or proxy field aborts the launch with the error toast, but the state after
        // the try is still updated.
        try {
            final SearchFilms host = films;
            
            final Intent intent = new Intent(host.context, Player.class);
            final Bundle extras = new Bundle();
            extras.putString("url", (String)url);
            extras.putString("user", host.film.getString("user"));
            // Unlike FilmPlayerTask, the referer is fixed here rather than passed in, in the same
            // "name,value" form.
            extras.putString("header", "Referer,https://vadbam.com/");
            extras.putString("proxy", host.film.getString("proxy"));
            extras.putString("cha_name", host.channelName.getText().toString());
            extras.putString("isFilm", "1");
            intent.putExtras(extras);
            host.startActivity(intent);
        } 
        catch (Exception e) {
            Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        
        // Clearing the static field means a later check such as FilmResponseHandler's finds no ad
        // to show.
        Raisia.interstitialAd = null;
        films.launchedPlayer = true;
    }

    /**
     * Identical to the dismissal callback, so the film plays whichever callback fires.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        try {
            final SearchFilms origin = films;
            
            final Intent intent = new Intent(origin.context, Player.class);
            final Bundle extras = new Bundle();
            extras.putString("url", (String)url);
            extras.putString("user", origin.film.getString("user"));
            extras.putString("header", "Referer,https://vadbam.com/");
            extras.putString("proxy", origin.film.getString("proxy"));
            extras.putString("cha_name", origin.channelName.getText().toString());
            extras.putString("isFilm", "1");
            intent.putExtras(extras);
            origin.startActivity(intent);
        } 
        catch (Exception e) {
            Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        
        Raisia.interstitialAd = null;
        films.launchedPlayer = true;
    }
}

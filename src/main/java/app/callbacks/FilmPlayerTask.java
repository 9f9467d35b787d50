/*
 * Starts the Player activity for a film once the interstitial ad is gone, whether the user
 * dismissed it or it failed to show. Both callbacks build the same extras from the first link, the
 * referer, and the user, proxy and channel name taken from the FilmActivity. They then clear the
 * shared interstitial and mark the activity as waiting for the player.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class FilmPlayerTask extends com.google.android.gms.ads.FullScreenContentCallback {

    public final FilmActivity activity;
    /**
     * Candidate stream links; only the first entry is passed to the player.
     */
    public final String[] urls;
    public final String referer;

    public FilmPlayerTask(final FilmActivity activity, final String[] urls, final String referer) {
        this.activity = activity;
        this.urls = urls;
        this.referer = referer;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Only urls[0] is played. An empty array or a missing film field aborts the launch
        // with the error toast.
        try {
            final FilmActivity obj = activity;

            final Intent intent = new Intent(obj.context, Player.class);
            final Bundle extras = new Bundle();
            extras.putString("url", this.urls[0]);
            extras.putString("user", obj.currentFilm.getString("user"));
            // The header extra is a "name,value" pair, e.g. referer "x" gives "referer,x".
            extras.putString("header", "referer," + this.referer);
            extras.putString("proxy", obj.currentFilm.getString("proxy"));
            extras.putString("cha_name", obj.channelNameView.getText().toString());
            extras.putString("isFilm", "1");
            intent.putExtras(extras);
            obj.startActivity(intent);
        } 
        catch (Exception e) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        
        // Runs even when the launch failed, so the spent ad is dropped from the static field and
        // awaitingPlayer is set either way.
        Raisia.interstitialAd = null;
        activity.awaitingPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        // Same steps as the dismissal path, so playback starts whichever callback fires.
        try {
            final FilmActivity obj = activity;

            final Intent intent = new Intent(obj.context, Player.class);
            final Bundle extras = new Bundle();
            extras.putString("url", this.urls[0]);
            extras.putString("user", obj.currentFilm.getString("user"));
            extras.putString("header", "referer," + this.referer);
            extras.putString("proxy", obj.currentFilm.getString("proxy"));
            extras.putString("cha_name", obj.channelNameView.getText().toString());
            extras.putString("isFilm", "1");
            intent.putExtras(extras);
            obj.startActivity(intent);
        } 
        catch (Exception e) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        
        Raisia.interstitialAd = null;
        activity.awaitingPlayer = true;
    }
}

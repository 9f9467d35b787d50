/*
 * Carries a resolved film link through an interstitial ad: whichever way the ad ends, openPlayer
 * starts Player with that link, the film's stored fields and the name shown in channelNameView,
 * marked as a film.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * Opens the Player on a film's link once the interstitial shown before it is closed, or could
 * not be shown. The film's own user agent, header and proxy go with the link.
 */
public class FilmAdCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final FilmActivity activity;
    public final String url;

    public FilmAdCallback(FilmActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        openPlayer();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        openPlayer();
    }

    /**
     * Each getString throws when currentFilm lacks that field; the catch then shows the error
     * toast and Player is not started.
     */
    private void openPlayer() {
        try {
            Intent intent = new Intent(activity.context, Player.class);
            Bundle extras = new Bundle();
            extras.putString("url", url);
            extras.putString("user", activity.currentFilm.getString("user"));
            extras.putString("header", activity.currentFilm.getString("header"));
            extras.putString("proxy", activity.currentFilm.getString("proxy"));
            extras.putString("cha_name", activity.channelNameView.getText().toString());
            extras.putString("isFilm", "1");
            intent.putExtras(extras);
            activity.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Runs after success and failure alike, so the ad is not reused and FilmLinksListener
        // takes its no-ad path until Raisia.interstitialAd is set again.
        Raisia.interstitialAd = null;
        activity.awaitingPlayer = true;
    }
}

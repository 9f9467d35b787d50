/*
 * Ad callback for FilmActivityTrend that starts the Player screen with the bound link once the
 * shared interstitial ad is closed or cannot be shown. The user, header and proxy extras come from
 * the activity's selectedFilm, and the title comes from channelNameText. Both handlers then clear
 * Raisia.interstitialAd and set returnedFromPlayer, even when building the intent failed.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

// Opens the player once the ad is closed or fails to show.
public class PlayerLaunchCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final FilmActivityTrend activity;
    public final String url;

    public PlayerLaunchCallback(FilmActivityTrend activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A selectedFilm without user, header or proxy throws JSONException here, and the error
        // toast replaces the player.
        try {
            Intent intent = new Intent(activity.context, Player.class);
            Bundle extras = new Bundle();
            extras.putString("url", url);
            extras.putString("user", activity.selectedFilm.getString("user"));
            extras.putString("header", activity.selectedFilm.getString("header"));
            extras.putString("proxy", activity.selectedFilm.getString("proxy"));
            extras.putString("cha_name", activity.channelNameText.getText().toString());
            extras.putString("isFilm", "1");
            intent.putExtras(extras);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // This runs after the try either way, so a failed launch still drops the ad and sets the
        // return flag. Later callers see no ad until one is stored again.
        Raisia.interstitialAd = null;
        activity.returnedFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        // Same launch as onAdDismissedFullScreenContent, so an ad that fails to show does not
        // block playback.
        try {
            Intent intent = new Intent(activity.context, Player.class);
            Bundle extras = new Bundle();
            extras.putString("url", url);
            extras.putString("user", activity.selectedFilm.getString("user"));
            extras.putString("header", activity.selectedFilm.getString("header"));
            extras.putString("proxy", activity.selectedFilm.getString("proxy"));
            extras.putString("cha_name", activity.channelNameText.getText().toString());
            extras.putString("isFilm", "1");
            intent.putExtras(extras);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        activity.returnedFromPlayer = true;
    }
}

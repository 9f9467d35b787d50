/*
 * Ad callback that starts the player for an episode once the interstitial ad is gone, whether the
 * user dismissed it or it failed to show. Both paths build the same extras from the captured
 * stream URL, the activity's episodeData and its category label, then start Player. Afterwards
 * they clear the shared Raisia.interstitialAd and mark the activity as returning from the player.
 * An exception while reading episodeData or starting the activity is shown as a toast, and the
 * cleanup still runs.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class EpsPlaybackCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final EpsActivity activity;
    public final String url;
    public EpsPlaybackCallback(EpsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent intent = new Intent(activity.context, Player.class);
            Bundle player = new Bundle();
            player.putString("url", url);
            // getString throws if user is missing, which skips straight to the toast without
            // starting the player.
            player.putString("user", activity.episodeData.getString("user"));
            // The header extra packs a name and a value separated by one comma, and the player
            // splits it at that comma.
            player.putString("header","Referer,https://vadbam.com/");
            player.putString("proxy", activity.episodeData.getString("proxy"));
            player.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
            player.putString("isFilm", "1");
            intent.putExtras(player);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // This runs after both success and failure, so the shared ad slot is emptied in every
        // case.
        Raisia.interstitialAd = null;
        activity.returningFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        try {
            Intent intent = new Intent(activity.context, Player.class);
            Bundle player = new Bundle();
            player.putString("url", url);
            player.putString("user", activity.episodeData.getString("user"));
            player.putString("header","Referer,https://vadbam.com/");
            player.putString("proxy", activity.episodeData.getString("proxy"));
            player.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
            player.putString("isFilm", "1");
            intent.putExtras(player);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        activity.returningFromPlayer = true;
    }
}

/*
 * Ad callback that opens the player for an episode after an interstitial ad closes or fails to
 * show, using the first entry of a link array. Both paths pass result[0] as the URL and build a
 * referer header from the page URL given to the constructor. They also add user, proxy and a title
 * made from the category label and the episode name taken from the activity. After the attempt,
 * whether it succeeded or not, the shared interstitial is cleared and the activity is marked as
 * returning from the player.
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

public class QualityPlaybackCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final EpsActivity activity;
    public final String[] result;
    public final String url;
    public QualityPlaybackCallback(EpsActivity activity, String[] result, String url) {
        this.activity = activity;
        this.result = result;
        this.url = url;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent intent = new Intent(activity.context, Player.class);
            Bundle player = new Bundle();
            // result is held by reference, so this reads whatever result[0] holds when the ad
            // closes, not what it held at construction.
            player.putString("url", result[0]);
            player.putString("user", activity.episodeData.getString("user"));
            // Example: a url of page gives the header extra "referer,page", which the player
            // splits at the comma into a name and a value.
            player.putString("header", "referer," + url);
            player.putString("proxy", activity.episodeData.getString("proxy"));
            player.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
            player.putString("isFilm", "1");
            intent.putExtras(player);
            activity.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        activity.returningFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        try {
            Intent intent = new Intent(activity.context, Player.class);
            Bundle player = new Bundle();
            player.putString("url", result[0]);
            player.putString("user", activity.episodeData.getString("user"));
            player.putString("header", "referer," + url);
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

/*
 * Interstitial-ad callback for EpsActivity that starts Player for an episode when the ad closes or
 * fails to show. Both paths build the same extras: the first entry of the shared stream-URL array,
 * the episode's user and proxy, a "referer," header, and a title made from the category and
 * episode names. After either path the shared interstitial is cleared and the activity is marked
 * as returning from the player.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

// Ad callback for EpsActivity
public class PlayerLaunchCallback2 extends com.google.android.gms.ads.FullScreenContentCallback {
    public final EpsActivity activity;
    /**
     * Only index 0 is read, and it is read when the callback runs, so whatever is in the array at
     * that moment is what plays.
     */
    public final String[] streamUrls;
    public final String referer;

    public PlayerLaunchCallback2(EpsActivity activity, String[] streamUrls, String referer) {
        this.activity = activity;
        this.streamUrls = streamUrls;
        this.referer = referer;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Intent intent;
        try {
            intent = new Intent();
            intent.setClass(activity.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", streamUrls[0]);
            // A missing "user", "proxy" or "name" key skips the launch with the error toast, but
            // the ad is still cleared.
            b.putString("user", activity.episodeData.getString("user"));
            b.putString("header", "referer," + referer);
            b.putString("proxy", activity.episodeData.getString("proxy"));
            // Example title: category "Drama" and name "Episode 3" give "Drama - Episode 3".
            b.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
            b.putString("isFilm", "1");
            intent.putExtras(b);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // After this, the null checks on Raisia.interstitialAd elsewhere see no ad and take the
        // direct-launch path.
        Raisia.interstitialAd = null;
        activity.returningFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        Intent intent;
        try {
            intent = new Intent();
            intent.setClass(activity.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", streamUrls[0]);
            b.putString("user", activity.episodeData.getString("user"));
            b.putString("header", "referer," + referer);
            b.putString("proxy", activity.episodeData.getString("proxy"));
            b.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
            b.putString("isFilm", "1");
            intent.putExtras(b);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        activity.returningFromPlayer = true;
    }
}

/*
 * Starts Player once an interstitial is dismissed or fails to show, passing the stream URL, the
 * channel name, and the user, header and proxy strings that ChannelsActivity keeps for its
 * currentIndex. Both callbacks then clear the shared Raisia.interstitialAd and set the activity's
 * playerLaunched flag, so a shown ad is used once and the activity knows the player was opened.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.ChannelsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * Channel interstitial callback. It opens the Player once the ad is dismissed or fails to show.
 */
public class ChannelPlayCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    /**
     * Provides the launch context, the currentIndex into the static users, headers and proxies
     * arrays, and the playerLaunched flag set after launch.
     */
    public final ChannelsActivity activity;
    public final String url;
    public final String chaName;

    public ChannelPlayCallback(ChannelsActivity activity, String url, String chaName) {
        super();
        this.activity = activity;
        this.url = url;
        this.chaName = chaName;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // If building or starting the intent fails, for example because currentIndex falls outside
        // the static arrays, the user sees an error toast instead of a crash.
        try {
            Intent intent = new Intent(activity.appContext, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("user", ChannelsActivity.users[activity.currentIndex]);
            bundle.putString("header", ChannelsActivity.headers[activity.currentIndex]);
            bundle.putString("proxy", ChannelsActivity.proxies[activity.currentIndex]);
            bundle.putString("cha_name", chaName);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.resetQualityPanel();
        } catch (Exception e) {
            Toast.makeText(activity.appContext, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // This sits after the try, so the ad slot is cleared and playerLaunched is set even when
        // the player could not be started.
        Raisia.interstitialAd = null;
        activity.playerLaunched = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        // Same steps as the dismissed path, so an ad that cannot be shown still leads to playback.
        try {
            Intent intent = new Intent(activity.appContext, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("user", ChannelsActivity.users[activity.currentIndex]);
            bundle.putString("header", ChannelsActivity.headers[activity.currentIndex]);
            bundle.putString("proxy", ChannelsActivity.proxies[activity.currentIndex]);
            bundle.putString("cha_name", chaName);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.resetQualityPanel();
        } catch (Exception e) {
            Toast.makeText(activity.appContext, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        activity.playerLaunched = true;
    }
}

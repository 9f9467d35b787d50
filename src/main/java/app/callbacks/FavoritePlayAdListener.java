/*
 * Finishes an interstitial on the favorites screen by opening Player for the stored url. It takes
 * user, header and proxy from the activity's selected entry and the title from channelName. Either
 * path ends by emptying the shared Raisia.interstitialAd slot and setting awaitingPlayer, whether
 * or not the launch worked.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * Ad listener whose two callbacks both start the Player with the same extras, so playback follows
 * the ad whether it closes or fails to show.
 */
public class FavoritePlayAdListener extends com.google.android.gms.ads.FullScreenContentCallback {
    
    /**
     * Host screen; its context, selected entry and channelName are read only when a callback
     * fires, so they reflect that moment and not construction time.
     */
    public final FavoriteActivity activity;
    
    /**
     * Stream link handed to Player unchanged as the url extra.
     */
    public final String url;
    
    public FavoritePlayAdListener(FavoriteActivity hostActivity, String u) {
        activity = hostActivity;
        url = u;
    }
    
    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent iPlayer = new Intent(activity.context, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("user", activity.selected.getString("user"));
            bundle.putString("header", activity.selected.getString("header"));
            bundle.putString("proxy", activity.selected.getString("proxy"));
            bundle.putString("cha_name", activity.channelName.getText().toString());
            bundle.putString("isFilm", "1");
            iPlayer.putExtras(bundle);
            activity.startActivity(iPlayer);
        } catch (Exception ignored) {
            // Any exception while reading selected, such as a missing key, or while starting the
            // activity ends here with a long toast, and the favorites screen stays in front.
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Cleared in both outcomes, so later null checks on Raisia.interstitialAd treat the used
        // ad as gone.
        Raisia.interstitialAd = null;
        activity.awaitingPlayer = true;
    }
    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        try {
            Intent iPlayer = new Intent(activity.context, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("user", activity.selected.getString("user"));
            bundle.putString("header", activity.selected.getString("header"));
            bundle.putString("proxy", activity.selected.getString("proxy"));
            bundle.putString("cha_name", activity.channelName.getText().toString());
            bundle.putString("isFilm", "1");
            iPlayer.putExtras(bundle);
            activity.startActivity(iPlayer);
        } catch (Exception ignored) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        activity.awaitingPlayer = true;
    }
}

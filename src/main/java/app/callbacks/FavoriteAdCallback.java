/*
 * Full-screen ad callback that, once an ad is dismissed or fails to show, starts the Player
 * activity for the first file URL of a FavoriteActivity selection. Both handlers run the same
 * steps: build the extras from the selected entry and the channel name, start the player, then
 * clear the shared Raisia.interstitialAd and set awaitingPlayer.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class FavoriteAdCallback extends com.google.android.gms.ads.FullScreenContentCallback {

    public final FavoriteActivity favoriteActivity;

    /**
     * Only fileURL[0] is read; any further entries are ignored.
     */
    public final String[] fileURL;

    /**
     * Sent as the value of a referer header, in the "name,value" form that the "header" extra
     * uses.
     */
    public final String channelURL;

    public FavoriteAdCallback(FavoriteActivity favorites, String[] urls, String referer) {
        super();
        favoriteActivity = favorites;
        fileURL = urls;
        channelURL = referer;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent intent = new Intent(favoriteActivity.context, Player.class);
            Bundle bundle = new Bundle();
            // fileURL needs at least one element. Otherwise no player starts and the error toast
            // shows.
            bundle.putString("url", fileURL[0]);
            // Any exception while building the extras, such as a failed lookup in selected, skips
            // startActivity and shows the error toast.
            bundle.putString("user", favoriteActivity.selected.getString("user"));
            bundle.putString("header", "referer," + channelURL);
            bundle.putString("proxy", favoriteActivity.selected.getString("proxy"));
            bundle.putString("cha_name", favoriteActivity.channelName.getText().toString());
            bundle.putString("isFilm", "1");
            intent.putExtras(bundle);
            favoriteActivity.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(favoriteActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Runs whether or not the player started, so the ad is cleared and awaitingPlayer is set
        // even after an error.
        Raisia.interstitialAd = null;
        favoriteActivity.awaitingPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        try {
            Intent intent = new Intent(favoriteActivity.context, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", fileURL[0]);
            bundle.putString("user", favoriteActivity.selected.getString("user"));
            bundle.putString("header", "referer," + channelURL);
            bundle.putString("proxy", favoriteActivity.selected.getString("proxy"));
            bundle.putString("cha_name", favoriteActivity.channelName.getText().toString());
            bundle.putString("isFilm", "1");
            intent.putExtras(bundle);
            favoriteActivity.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(favoriteActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        favoriteActivity.awaitingPlayer = true;
    }
}

/*
 * Starts the Player activity for the favorite selected in FavoriteActivity after an interstitial
 * ad is dismissed or fails to show, so both outcomes lead to playback. Each callback fills the
 * same extras from the url, selected and channelName, with a fixed Referer entry. It then clears
 * the shared static ad and sets awaitingPlayer.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class FavoritePlayCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final FavoriteActivity activity;
    public final String url;


    @Override
    public void onAdDismissedFullScreenContent() {
        // If selected lacks user or proxy, getString throws before startActivity, so only the
        // toast appears. The lines after the catch still run.
        try {
            Intent intent = new Intent(activity.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("user", activity.selected.getString("user"));
            b.putString("header", "Referer,https://vadbam.com/");
            b.putString("proxy", activity.selected.getString("proxy"));
            // cha_name is read from the view when the ad closes, not when this callback is built.
            b.putString("cha_name", activity.channelName.getText().toString());
            b.putString("isFilm", "1");
            intent.putExtras(b);
            activity.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Nulling Raisia's static ad keeps it from being shown twice. awaitingPlayer is set even
        // if no player opened.
        Raisia.interstitialAd = null;
        activity.awaitingPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        try {
            Intent intent = new Intent(activity.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("user", activity.selected.getString("user"));
            b.putString("header", "Referer,https://vadbam.com/");
            b.putString("proxy", activity.selected.getString("proxy"));
            b.putString("cha_name", activity.channelName.getText().toString());
            b.putString("isFilm", "1");
            intent.putExtras(b);
            activity.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        activity.awaitingPlayer = true;
    }

    public FavoritePlayCallback(FavoriteActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}

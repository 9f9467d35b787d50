/*
 * Launches the Player activity for Raisia's selected film once an interstitial ad closes or fails
 * to show, so playback follows the ad either way. Both callbacks build the same extras from the
 * stored url, selectedFilm and the filmName view. They then clear the shared static ad and set
 * returnFromPlayer.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class AdPlayCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final Raisia raisia;
    public final String url;

    @Override
    public void onAdDismissedFullScreenContent() {
        // A missing user or proxy key in selectedFilm throws before startActivity, so the user
        // sees a long toast and no player opens. The flags below are still set.
        try {
            Intent intent = new Intent(raisia.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("user", raisia.selectedFilm.getString("user"));
            b.putString("header", "Referer,https://vadbam.com/");
            b.putString("proxy", raisia.selectedFilm.getString("proxy"));
            b.putString("cha_name", raisia.filmName.getText().toString());
            b.putString("isFilm", "1");
            intent.putExtras(b);
            raisia.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Clearing the static ad keeps a used ad from being shown again. returnFromPlayer is set
        // even when the launch failed.
        Raisia.interstitialAd = null;
        raisia.returnFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        try {
            Intent intent = new Intent(raisia.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("user", raisia.selectedFilm.getString("user"));
            b.putString("header", "Referer,https://vadbam.com/");
            b.putString("proxy", raisia.selectedFilm.getString("proxy"));
            b.putString("cha_name", raisia.filmName.getText().toString());
            b.putString("isFilm", "1");
            intent.putExtras(b);
            raisia.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        raisia.returnFromPlayer = true;
    }

    public AdPlayCallback(Raisia raisia, String url) {
        this.raisia = raisia;
        this.url = url;
    }
}

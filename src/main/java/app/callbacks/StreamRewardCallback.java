/*
 * Starts the Player activity for Raisia's selected film once an interstitial ad is dismissed or
 * fails to show. Both callbacks read the url from index 0 of the shared urls array at call time,
 * so a value written there after construction is the one used. They also pass the stored referer
 * as a header entry.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class StreamRewardCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final Raisia raisia;
    public final String[] urls;
    public final String referer;


    @Override
    public void onAdDismissedFullScreenContent() {
        // A missing user or proxy key in selectedFilm throws before startActivity, giving a toast
        // and no player.
        try {
            Intent intent = new Intent(raisia.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", urls[0]);
            b.putString("user", raisia.selectedFilm.getString("user"));
            // Built as name,value, so a referer of "x" gives "referer,x".
            b.putString("header", "referer," + referer);
            b.putString("proxy", raisia.selectedFilm.getString("proxy"));
            b.putString("cha_name", raisia.filmName.getText().toString());
            b.putString("isFilm", "1");
            intent.putExtras(b);
            raisia.startActivity(intent);
        } catch (Exception ignored) {
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Clearing the static ad prevents a reshow. returnFromPlayer is set whether or not the
        // player started.
        Raisia.interstitialAd = null;
        raisia.returnFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        try {
            Intent intent = new Intent(raisia.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", urls[0]);
            b.putString("user", raisia.selectedFilm.getString("user"));
            b.putString("header", "referer," + referer);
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

    public StreamRewardCallback(Raisia raisia, String[] urls, String referer) {
        this.raisia = raisia;
        this.urls = urls;
        this.referer = referer;
    }

}

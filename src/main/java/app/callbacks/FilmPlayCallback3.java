/*
 * Interstitial-ad callback for FilmActivityTrend that opens the Player screen once the ad is gone,
 * whether the user dismissed it or it failed to show. Both paths build the same extras from the
 * activity's selected film, its channel name text and the stored referer. Both then clear the
 * shared static ad and set returnedFromPlayer.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * Ad callback used for trend films. Both dismissal and failure open the player with
 * urls[0].
 */
public class FilmPlayCallback3
extends com.google.android.gms.ads.FullScreenContentCallback {
    public final FilmActivityTrend trend;
    public final String referer;
    /**
     * Read only when the ad callback fires, so whatever is in urls[0] at that moment is played,
     * not the value at construction.
     */
    public final String[] urls;

    public FilmPlayCallback3(FilmActivityTrend filmActivityTrend, String[] urls, String referer) {
        this.trend = filmActivityTrend;
        this.urls = urls;
        this.referer = referer;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent intent = new Intent(this.trend.context, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", this.urls[0]);
            bundle.putString("user", this.trend.selectedFilm.getString("user"));
            // Packed as one "name,value" string: a referer R becomes "referer,R".
            bundle.putString("header", "referer," + this.referer);
            bundle.putString("proxy", this.trend.selectedFilm.getString("proxy"));
            bundle.putString("cha_name", this.trend.channelNameText.getText().toString());
            bundle.putString("isFilm", "1");
            intent.putExtras(bundle);
            this.trend.startActivity(intent);
        }
        catch (Exception exception) {
            // the player is simply not opened
            Toast.makeText(this.trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Runs after the try/catch, so the ad is dropped and returnedFromPlayer is set even when
        // building the intent failed and only the toast appeared.
        Raisia.interstitialAd = null;
        this.trend.returnedFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        try {
            Intent intent = new Intent(this.trend.context, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", this.urls[0]);
            bundle.putString("user", this.trend.selectedFilm.getString("user"));
            bundle.putString("header", "referer," + this.referer);
            bundle.putString("proxy", this.trend.selectedFilm.getString("proxy"));
            bundle.putString("cha_name", this.trend.channelNameText.getText().toString());
            bundle.putString("isFilm", "1");
            intent.putExtras(bundle);
            this.trend.startActivity(intent);
        }
        catch (Exception exception) {
            // the player is simply not opened
            Toast.makeText(this.trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // This is the same cleanup as on dismissal, so the consumed ad is not reused.
        Raisia.interstitialAd = null;
        this.trend.returnedFromPlayer = true;
    }
}

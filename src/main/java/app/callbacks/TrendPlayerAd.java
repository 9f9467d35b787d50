/*
 * Ad callback for the trending film screen that opens Player once the interstitial is dismissed or
 * fails to show. Both paths build the same extras from selectedFilm and the shown channel name,
 * with a fixed header string. Both then clear Raisia.interstitialAd and set returnedFromPlayer,
 * even when the launch failed and only a toast appeared.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class TrendPlayerAd extends FullScreenContentCallback {

    public final FilmActivityTrend trend;
    public final String url;

    public TrendPlayerAd(FilmActivityTrend filmActivityTrend, String url) {
        this.trend = filmActivityTrend;
        this.url = url;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent intent = new Intent(this.trend.context, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", this.url);
            bundle.putString("user", this.trend.selectedFilm.getString("user"));
            // The header is a fixed value here, where the other film launchers read "header" from
            // the film JSON.
            bundle.putString("header", "Referer,https://vadbam.com/");
            bundle.putString("proxy", this.trend.selectedFilm.getString("proxy"));
            bundle.putString("cha_name", this.trend.channelNameText.getText().toString());
            bundle.putString("isFilm", "1");
            intent.putExtras(bundle);
            this.trend.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Clearing the shared static ad means the next attempt needs a newly loaded interstitial.
        Raisia.interstitialAd = null;
        this.trend.returnedFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        try {
            Intent intent = new Intent(this.trend.context, Player.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", this.url);
            bundle.putString("user", this.trend.selectedFilm.getString("user"));
            bundle.putString("header", "Referer,https://vadbam.com/");
            bundle.putString("proxy", this.trend.selectedFilm.getString("proxy"));
            bundle.putString("cha_name", this.trend.channelNameText.getText().toString());
            bundle.putString("isFilm", "1");
            intent.putExtras(bundle);
            this.trend.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        this.trend.returnedFromPlayer = true;
    }
}

/*
 * Ad callback for FilmActivityTrend that starts Player once the interstitial closes. It passes
 * slot 0 of urls, the selected film's user and proxy, a referer header and the channel name text,
 * with isFilm "1". After the launch attempt it clears Raisia.interstitialAd and sets
 * returnedFromPlayer, whether or not the launch succeeded.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class FilmTrendPlaybackListener extends com.google.android.gms.ads.FullScreenContentCallback {
    /**
     * urls is read only when a callback fires, so any change to slot 0 made after construction is
     * what gets played.
     */
    public final FilmActivityTrend trend; public final String[] urls; public final String referer;
    public FilmTrendPlaybackListener(FilmActivityTrend t, String[] u, String r) { trend = t; urls = u; referer = r; }
    @Override public void onAdDismissedFullScreenContent() {
        try {
            Intent i = new Intent(trend.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", urls[0]); b.putString("user", trend.selectedFilm.getString("user"));
            // The header value is the key, a comma, then the referer, so referer "R" gives
            // "referer,R". A missing user or proxy key throws, which shows the toast and starts no
            // player.
            b.putString("header", "referer," + referer); b.putString("proxy", trend.selectedFilm.getString("proxy"));
            b.putString("cha_name", trend.channelNameText.getText().toString()); b.putString("isFilm", "1");
            i.putExtras(b); trend.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null; trend.returnedFromPlayer = true;
    }
    /**
     * Called when the ad fails. It does the same launch as the dismissal callback, so playback never waits on the ad.
     */
    @Override public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError e) {
        try {
            Intent i = new Intent(trend.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", urls[0]); b.putString("user", trend.selectedFilm.getString("user"));
            b.putString("header", "referer," + referer); b.putString("proxy", trend.selectedFilm.getString("proxy"));
            b.putString("cha_name", trend.channelNameText.getText().toString()); b.putString("isFilm", "1");
            i.putExtras(b); trend.startActivity(i);
        } catch (Exception e1) {
            Toast.makeText(trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null; trend.returnedFromPlayer = true;
    }
}

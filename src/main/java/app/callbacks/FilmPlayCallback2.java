/*
 * Starts Player for a film once an interstitial ad is over. It reads user and proxy from the
 * activity's currentFilm and the title from its channel name view. Both callbacks run the same
 * steps: build the intent, toast on failure, then drop the used ad and set awaitingPlayer.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * Runs after an interstitial ad, on dismissal and on failure to show, and either way the
 * film plays at url with a fixed Referer header.
 */
public class FilmPlayCallback2 extends com.google.android.gms.ads.FullScreenContentCallback
{
    /**
     * Supplies context, currentFilm and channelNameView, and receives the awaitingPlayer flag.
     */
    public final FilmActivity activity;
    /**
     * The video link, passed unchanged as the url extra.
     */
    public final String url;

    public FilmPlayCallback2(FilmActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        try {
            Intent myIntent = new Intent(activity.context, Player.class);
            Bundle param = new Bundle();
            param.putString("url", url);
            param.putString("user", activity.currentFilm.getString("user"));
            param.putString("header", "Referer,https://vadbam.com/");
            param.putString("proxy", activity.currentFilm.getString("proxy"));
            param.putString("cha_name", activity.channelNameView.getText().toString());
            param.putString("isFilm", "1");
            myIntent.putExtras(param);
            activity.startActivity(myIntent);
        } catch (Exception exx) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // With the static ad cleared, the next play finds no ad until a later load succeeds.
        Raisia.interstitialAd = null;
        activity.awaitingPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError)
    {
        // Same steps as on dismissal, so an ad that fails to show does not block playback.
        try {
            Intent myIntent = new Intent(activity.context, Player.class);
            Bundle param = new Bundle();
            param.putString("url", url);
            param.putString("user", activity.currentFilm.getString("user"));
            param.putString("header", "Referer,https://vadbam.com/");
            param.putString("proxy", activity.currentFilm.getString("proxy"));
            param.putString("cha_name", activity.channelNameView.getText().toString());
            param.putString("isFilm", "1");
            myIntent.putExtras(param);
            activity.startActivity(myIntent);
        } catch (Exception exx) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        activity.awaitingPlayer = true;
    }
}

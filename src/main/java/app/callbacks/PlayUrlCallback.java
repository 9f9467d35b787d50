/*
 * Starts Player for the film selected in Raisia once an interstitial ad is over. It takes user and
 * proxy from selectedFilm and the title from filmName, and builds the header extra from the
 * referer passed in. Both paths end by clearing the static ad and setting returnFromPlayer, even
 * when the intent could not be built.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * Runs after an interstitial ad: onAdDismissedFullScreenContent() when it is dismissed and
 * onAdFailedToShowFullScreenContent() when it fails to show, and
 * either way the player is opened for the first URL.
 */
public class PlayUrlCallback extends com.google.android.gms.ads.FullScreenContentCallback
{
    public final Raisia activity;
    public final String[] urls;
    /**
     * Holds only the header value; it is sent prefixed with the header name and a comma, so a
     * value v becomes referer,v.
     */
    public final String referer;

    public PlayUrlCallback(Raisia activity, String[] urls, String referer)
    {
        this.activity = activity;
        this.urls = urls;
        this.referer = referer;
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        try {
            Intent myIntent = new Intent(activity.context, Player.class);
            Bundle param = new Bundle();
            // Only the first URL is used; an empty array throws here, no player starts and the
            // error toast shows.
            param.putString("url", urls[0]);
            param.putString("user", activity.selectedFilm.getString("user"));
            param.putString("header", "referer," + referer);
            param.putString("proxy", activity.selectedFilm.getString("proxy"));
            param.putString("cha_name", activity.filmName.getText().toString());
            param.putString("isFilm", "1");
            myIntent.putExtras(param);
            activity.startActivity(myIntent);
        } catch (Exception exception) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // The shown ad is dropped, so a new one is available only after a later load succeeds.
        Raisia.interstitialAd = null;
        activity.returnFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError)
    {
        try {
            Intent myIntent = new Intent(activity.context, Player.class);
            Bundle param = new Bundle();
            // urls[0] throws for an empty array here too, which leads to the toast.
            param.putString("url", urls[0]);
            param.putString("user", activity.selectedFilm.getString("user"));
            param.putString("header", "referer," + referer);
            param.putString("proxy", activity.selectedFilm.getString("proxy"));
            param.putString("cha_name", activity.filmName.getText().toString());
            param.putString("isFilm", "1");
            myIntent.putExtras(param);
            activity.startActivity(myIntent);
        } catch (Exception exception) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // This cleanup runs whatever happened in the try block above.
        Raisia.interstitialAd = null;
        activity.returnFromPlayer = true;
    }
}

/*
 * Full-screen ad callback for Raisia that starts the Player activity for one film URL once the ad
 * is dismissed or fails to show. Afterwards it clears the shared Raisia.interstitialAd and sets
 * returnFromPlayer in both cases, even when starting the player failed.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class RaisiaPlayAdCallback extends com.google.android.gms.ads.FullScreenContentCallback {

    public final Raisia raisia;

    /**
     * The URL to play, passed unchanged as the "url" extra.
     */
    public final String url;


    public RaisiaPlayAdCallback(Raisia r, String u) {
        super();
        raisia = r;
        url = u;
    }

    /**
     * Both callbacks run the same steps: start the player with the URL given at construction, plus user,
     * header and proxy taken from selectedFilm as stored.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            Intent playRaisia = new Intent(raisia.context, Player.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("url", url);
            // The header extra comes from selectedFilm, not from a fixed referer; a failure
            // building any extra skips startActivity and shows the error toast.
            mBundle.putString("user", raisia.selectedFilm.getString("user"));
            mBundle.putString("header", raisia.selectedFilm.getString("header"));
            mBundle.putString("proxy", raisia.selectedFilm.getString("proxy"));
            // cha_name is the text currently shown in filmName.
            mBundle.putString("cha_name", raisia.filmName.getText().toString());
            mBundle.putString("isFilm", "1");
            playRaisia.putExtras(mBundle);
            raisia.startActivity(playRaisia);
        } catch (Exception ex) {
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Runs after the try block, so the ad reference is dropped whether or not the player
        // launched.
        Raisia.interstitialAd = null;
        raisia.returnFromPlayer = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        try {
            Intent playRaisia = new Intent(raisia.context, Player.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("url", url);
            mBundle.putString("user", raisia.selectedFilm.getString("user"));
            mBundle.putString("header", raisia.selectedFilm.getString("header"));
            mBundle.putString("proxy", raisia.selectedFilm.getString("proxy"));
            mBundle.putString("cha_name", raisia.filmName.getText().toString());
            mBundle.putString("isFilm", "1");
            playRaisia.putExtras(mBundle);
            raisia.startActivity(playRaisia);
        } catch (Exception ex) {
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd = null;
        raisia.returnFromPlayer = true;
    }
}

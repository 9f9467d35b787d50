/*
 * Starts the Player activity for a live channel after the interstitial ad closes or fails to show.
 * Both callbacks read the user, header and proxy from Raisia's static arrays at the activity's
 * activeQualityIndex, launch the player and reset the channel state. They then clear the shared
 * interstitial and set returnFromPlayer.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class PlayCallback extends com.google.android.gms.ads.FullScreenContentCallback {

    public final String channelName;
    public final Raisia raisia;
    /**
     * Stream link, passed unchanged as the url extra.
     */
    public final String url;

    public PlayCallback(final Raisia raisia, final String url, final String channelName) {
        this.raisia = raisia;
        this.url = url;
        this.channelName = channelName;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            final Intent intent = new Intent(raisia.context, Player.class);
            final Bundle extras = new Bundle();
            extras.putString("url", url);
            // An index outside any of the three arrays throws here, and the launch is skipped
            // with the error toast.
            extras.putString("user", Raisia.streamUsers[raisia.activeQualityIndex]);
            extras.putString("header", Raisia.streamHeaders[raisia.activeQualityIndex]);
            extras.putString("proxy", Raisia.streamProxies[raisia.activeQualityIndex]);
            extras.putString("cha_name", channelName);
            intent.putExtras(extras);
            raisia.startActivity(intent);
            // Reset only after startActivity returns; on an exception the channel state is left as
            // it was.
            raisia.resetChannelState();
        } 
        catch (Exception e) {
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        
        // Cleared in both outcomes so the consumed ad is not shown again; returnFromPlayer is set
        // even when the launch failed.
        Raisia.interstitialAd = null;
        raisia.returnFromPlayer = true;
    }

    /**
     * Same steps as onAdDismissedFullScreenContent(), so playback starts whichever callback fires.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        try {
            final Intent intent = new Intent(raisia.context, Player.class);
            final Bundle extras = new Bundle();
            extras.putString("url", url);
            extras.putString("user", Raisia.streamUsers[raisia.activeQualityIndex]);
            extras.putString("header", Raisia.streamHeaders[raisia.activeQualityIndex]);
            extras.putString("proxy", Raisia.streamProxies[raisia.activeQualityIndex]);
            extras.putString("cha_name", channelName);
            intent.putExtras(extras);
            raisia.startActivity(intent);
            raisia.resetChannelState();
        } 
        catch (Exception e) {
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        
        Raisia.interstitialAd = null;
        raisia.returnFromPlayer = true;
    }
}

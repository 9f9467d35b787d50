package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * Both callbacks launch the player. User, header and proxy come from the parallel static arrays at
 * activeQualityIndex.
 */
public class PlayCallback extends com.google.android.gms.ads.FullScreenContentCallback {

    public final String channelName;
    public final Raisia raisia;
    public final String url;

    public PlayCallback(final Raisia raisia, final String url, final String channelName) {
        this.raisia = raisia;
        this.url = url;
        this.channelName = channelName;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            final Raisia obj = raisia;
            
            final Intent intent = new Intent(obj.context, Player.class);
            final Bundle extras = new Bundle();
            extras.putString("url", (String)url);
            // An index outside any of the three arrays throws here, and the launch is skipped
            // with the error toast.
            extras.putString("user", (String)Raisia.streamUsers[obj.activeQualityIndex]);
            extras.putString("header", (String)Raisia.streamHeaders[obj.activeQualityIndex]);
            extras.putString("proxy", (String)Raisia.streamProxies[obj.activeQualityIndex]);
            extras.putString("cha_name", channelName);
            intent.putExtras(extras);
            obj.startActivity(intent);
            // Runs only after startActivity returned; any earlier exception skips the channel
            // reset.
            obj.resetChannelState();
        } 
        catch (Exception e) {
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        
        // Always runs, even if the launch failed. It drops the used ad and flags the return from
        // the player.
        Raisia.interstitialAd = null;
        raisia.returnFromPlayer = true;
    }

    /**
     * Same steps as b(), so playback starts whichever callback fires.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        try {
            final Raisia duplicate = raisia;
            
            final Intent intent = new Intent(duplicate.context, Player.class);
            final Bundle extras = new Bundle();
            extras.putString("url", (String)url);
            extras.putString("user", (String)Raisia.streamUsers[duplicate.activeQualityIndex]);
            extras.putString("header", (String)Raisia.streamHeaders[duplicate.activeQualityIndex]);
            extras.putString("proxy", (String)Raisia.streamProxies[duplicate.activeQualityIndex]);
            extras.putString("cha_name", channelName);
            intent.putExtras(extras);
            duplicate.startActivity(intent);
            duplicate.resetChannelState();
        } 
        catch (Exception e) {
            Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        
        Raisia.interstitialAd = null;
        raisia.returnFromPlayer = true;
    }
}

package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class EpsPlaybackListener extends com.google.android.gms.ads.FullScreenContentCallback{public final EpsActivity activity;
    public final String url;public EpsPlaybackListener(EpsActivity a,String u){activity=a;url=u;}
    /**
     * Called when the ad closes; it launches the player for this episode. If episodeData lacks
     * user, header, proxy or name, getString throws and the error toast shows instead.
     */
    @Override public void onAdDismissedFullScreenContent(){
        try {
            Intent i = new Intent(activity.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("user", activity.episodeData.getString("user"));
            b.putString("header", activity.episodeData.getString("header"));
            b.putString("proxy", activity.episodeData.getString("proxy"));
            // The title is the category text and the episode name, joined by " - ".
            b.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
            b.putString("isFilm", "1");
            i.putExtras(b);
            activity.startActivity(i);
        }catch(Exception e){
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        // Runs even if the launch threw, so the used ad is always dropped and the return flag set.
        Raisia.interstitialAd=null;activity.returningFromPlayer=true;
    }
    /**
     * Called when the ad fails. It does the same launch as the dismissal callback, so playback never depends on the
     * ad.
     */
    @Override public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError e){
        try {
            Intent i = new Intent(activity.context, Player.class);
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("user", activity.episodeData.getString("user"));
            b.putString("header", activity.episodeData.getString("header"));
            b.putString("proxy", activity.episodeData.getString("proxy"));
            b.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
            b.putString("isFilm", "1");
            i.putExtras(b);
            activity.startActivity(i);
        }catch(Exception e1){
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
        Raisia.interstitialAd=null;activity.returningFromPlayer=true;
    }
}

/*
 * Volley success callback that pulls a video link out of a film page and opens the player for the
 * film selected in the trend activity. The link is the text between file:" and ",label; if that
 * marker is missing or the link lacks mp4, loading is dismissed and an error toast is shown. With
 * a valid link it reports the film as watched, then asks advanceAdState whether an ad is due. If
 * an ad is due and an interstitial is loaded, TrendPlayerAd is given the link and the ad is shown;
 * otherwise Player is started directly.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public final class FilmResponseHandler2 implements Response.Listener {
    public final FilmActivityTrend activity;
    public FilmResponseHandler2(FilmActivityTrend activity){
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object source) {
        try {
            // Example: a page containing file:"a/v.mp4",label gives a/v.mp4; with no file:"
            // marker, index 1 throws and the outer catch shows the error.
            String finale = ((String) source).split("file:\"")[1].split("\",label")[0];
            if (finale.contains("mp4")) {
                try {
                    activity.reportWatched(activity.selectedFilm.getString("id"));
                    // advanceAdState is called exactly once here, and its result picks between the
                    // ad path and the direct path.
                    if (activity.advanceAdState().equals("1")) {
                        if (Raisia.interstitialAd != null) {
                            Raisia.interstitialAd.setFullScreenContentCallback(new TrendPlayerAd(activity, finale));
                            Raisia.interstitialAd.show(activity);
                        } else {
                            // The flag is set only on this path, where this method starts the
                            // player itself.
                            activity.returnedFromPlayer = true;
                            Intent intent = new Intent(activity.context, Player.class);
                            Bundle player = new Bundle();
                            player.putString("url", finale);
                            player.putString("user", activity.selectedFilm.getString("user"));
                            player.putString("header","Referer,https://vadbam.com/");
                            player.putString("proxy", activity.selectedFilm.getString("proxy"));
                            player.putString("cha_name", activity.channelNameText.getText().toString());
                            player.putString("isFilm", "1");
                            intent.putExtras(player);
                            activity.startActivity(intent);
                        }
                    } else {
                        // In the no-ad branch the player always starts, but the flag is set only
                        // when no interstitial is loaded.
                        if (Raisia.interstitialAd == null) {
                            activity.returnedFromPlayer = true;
                        }

                        Intent intent = new Intent(activity.context, Player.class);
                        Bundle player = new Bundle();
                        player.putString("url", finale);
                        player.putString("user", activity.selectedFilm.getString("user"));
                        player.putString("header","Referer,https://vadbam.com/");
                        player.putString("proxy", activity.selectedFilm.getString("proxy"));
                        player.putString("cha_name", activity.channelNameText.getText().toString());
                        player.putString("isFilm", "1");
                        intent.putExtras(player);
                        activity.startActivity(intent);
                    }

                    activity.dismissLoading();
                } catch (Exception e) {
                    activity.dismissLoading();
                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                }
            } else {
                activity.dismissLoading();
                Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            activity.dismissLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }

    }
}

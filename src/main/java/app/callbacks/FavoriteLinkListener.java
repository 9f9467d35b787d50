package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public final class FavoriteLinkListener implements Response.Listener
{
    public final FavoriteActivity activity;

    @Override
    public final void onResponse(Object obj)
    {
        // The response is the raw page text.
        String response = (String) obj;
        FavoriteActivity this_activity = activity;
        try {
            // Pull the video file URL out of the player page source.
            String final_video_url = response.split("file:\"")[1].split("\",label")[0];
            // Only links containing mp4 are played; anything else shows the error toast.
            if (final_video_url.contains("mp4"))
            {
                try {
                    // Records the opened item before any ad or player step.
                    this_activity.recordView(this_activity.selected.getString("id"));
                    boolean isFilm = this_activity.updateShowState().equals("1");
                    if (isFilm) {
                        // When an interstitial is loaded, the player starts from
                        // FavoritePlayCallback once the ad ends, not here.
                        if (Raisia.interstitialAd != null) {
                            Raisia.interstitialAd.setFullScreenContentCallback(new FavoritePlayCallback(this_activity, final_video_url));
                            Raisia.interstitialAd.show(this_activity);
                            this_activity.hideLoading();
                        } else {
                            // Without an ad the player counts as opened at once.
                            this_activity.awaitingPlayer = true;
                            Intent myIntent = new Intent(this_activity.context, Player.class);
                            Bundle param = new Bundle();
                            param.putString("url", final_video_url);
                            param.putString("user", this_activity.selected.getString("user"));
                            param.putString("header", "Referer,https://vadbam.com/");
                            param.putString("proxy", this_activity.selected.getString("proxy"));
                            param.putString("cha_name", this_activity.channelName.getText().toString());
                            param.putString("isFilm", "1");
                            myIntent.putExtras(param);
                            this_activity.startActivity(myIntent);
                            this_activity.hideLoading();
                        }
                    } else {
                        // For non-film content the player starts immediately even if an ad exists,
                        // and playerOpened is set only when there is no ad.
                        if (Raisia.interstitialAd == null) this_activity.awaitingPlayer = true;
                        Intent myIntent = new Intent(this_activity.context, Player.class);
                        Bundle param = new Bundle();
                        param.putString("url", final_video_url);
                        param.putString("user", this_activity.selected.getString("user"));
                        param.putString("header", "Referer,https://vadbam.com/");
                        param.putString("proxy", this_activity.selected.getString("proxy"));
                        param.putString("cha_name", this_activity.channelName.getText().toString());
                        param.putString("isFilm", "1");
                        myIntent.putExtras(param);
                        this_activity.startActivity(myIntent);
                        this_activity.hideLoading();
                    }
                } catch (Exception exx) {
                    // Every failure path hides the loading indicator before showing the toast.
                    this_activity.hideLoading();
                    Toast.makeText(this_activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                }
            } else {
                this_activity.hideLoading();
                Toast.makeText(this_activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            this_activity.hideLoading();
            Toast.makeText(this_activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }

    public FavoriteLinkListener(FavoriteActivity activity)
    {
        this.activity = activity;
    }
}

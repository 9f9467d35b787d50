/*
 * Handles the page text fetched for a favorite. It cuts out the quoted value between file:" and
 * ",label, and if that value contains mp4 it records a view and opens Player with it. For films
 * with a loaded interstitial ad, the ad is shown first and FavoritePlayCallback gets the link to
 * start the player afterwards. Every failure hides the loading indicator and shows the error
 * toast.
 */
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
        String response = (String) obj;
        FavoriteActivity currentActivity = activity;
        // If the response has no file:" marker, split returns one element and index 1 throws,
        // which the outer catch turns into the error toast.
        try {
            // Pull the video file URL out of the player page source.
            String mp4Link = response.split("file:\"")[1].split("\",label")[0];
            if (mp4Link.contains("mp4"))
            {
                try {
                    currentActivity.recordView(currentActivity.selected.getString("id"));
                    // A result of "1" from updateShowState() chooses the film path.
                    boolean isFilm = currentActivity.updateShowState().equals("1");
                    if (isFilm) {
                        // With an ad loaded, starting the player is left to FavoritePlayCallback,
                        // which receives the link.
                        if (Raisia.interstitialAd != null) {
                            Raisia.interstitialAd.setFullScreenContentCallback(new FavoritePlayCallback(currentActivity, mp4Link));
                            Raisia.interstitialAd.show(currentActivity);
                            currentActivity.hideLoading();
                        } else {
                            // Set only when no ad is shown, before Player is started directly.
                            currentActivity.awaitingPlayer = true;
                            Intent myIntent = new Intent(currentActivity.context, Player.class);
                            Bundle param = new Bundle();
                            param.putString("url", mp4Link);
                            param.putString("user", currentActivity.selected.getString("user"));
                            // The header extra is a single string with the header name and value
                            // joined by a comma.
                            param.putString("header", "Referer,https://vadbam.com/");
                            param.putString("proxy", currentActivity.selected.getString("proxy"));
                            param.putString("cha_name", currentActivity.channelName.getText().toString());
                            param.putString("isFilm", "1");
                            myIntent.putExtras(param);
                            currentActivity.startActivity(myIntent);
                            currentActivity.hideLoading();
                        }
                    } else {
                        // On the non-film path the player starts at once even when an ad is
                        // loaded, so the ad is not shown; awaitingPlayer is set only when none is
                        // loaded, and isFilm is still sent as 1.
                        if (Raisia.interstitialAd == null) currentActivity.awaitingPlayer = true;
                        Intent myIntent = new Intent(currentActivity.context, Player.class);
                        Bundle param = new Bundle();
                        param.putString("url", mp4Link);
                        param.putString("user", currentActivity.selected.getString("user"));
                        param.putString("header", "Referer,https://vadbam.com/");
                        param.putString("proxy", currentActivity.selected.getString("proxy"));
                        param.putString("cha_name", currentActivity.channelName.getText().toString());
                        param.putString("isFilm", "1");
                        myIntent.putExtras(param);
                        currentActivity.startActivity(myIntent);
                        currentActivity.hideLoading();
                    }
                } catch (Exception exx) {
                    currentActivity.hideLoading();
                    Toast.makeText(currentActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                }
            } else {
                currentActivity.hideLoading();
                Toast.makeText(currentActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            currentActivity.hideLoading();
            Toast.makeText(currentActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }

    public FavoriteLinkListener(FavoriteActivity activity)
    {
        this.activity = activity;
    }
}

/*
 * Extracts a playable stream URL from an HTML page returned by Volley as a string. It first looks
 * for a direct file:"…" entry and plays it when it contains "mp4". It reports the film view and
 * shows Raisia's interstitial first when shouldShowInterstitial returns "1" and an ad is loaded.
 * Otherwise it builds 360p and 720p URLs from the page's image host and path fragments, and offers
 * both in a dialog whose two PlayLinkClickListener instances share one selectedUrl slot. Any
 * failure that remains ends in a toast.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

import java.util.Objects;

public final class StreamUrlHandler implements Response.Listener
{

    public final Raisia activity;

    @Override
    public final void onResponse(Object obj)
    {
        Raisia activity = this.activity;
        String response = (String) obj;
        Objects.requireNonNull(activity);

        // Direct "file:" source of the player config
        try
        {
            // Example: a response containing file:"abc.mp4",label gives abc.mp4. Without file:"
            // the [1] index throws, and control drops to the fallback parsing below.
            String url = response.split("file:\"")[1].split("\",label")[0];
            // A direct URL that lacks "mp4" does not fall back to the other parsing; it ends at
            // the toast below.
            if(url.contains("mp4"))
            {
                try
                {
                    activity.reportFilmView(activity.selectedFilm.getString("id"));

                    // The interstitial callback RaisiaPlayAdCallback receives the activity and
                    // URL, so the launch in that branch is deferred to it.
                    if(activity.shouldShowInterstitial().equals("1"))
                    {
                        InterstitialAd interstitialAd = Raisia.interstitialAd;
                        if(interstitialAd != null)
                        {
                            interstitialAd.setFullScreenContentCallback(new RaisiaPlayAdCallback(activity, url));
                            Raisia.interstitialAd.show(activity);
                        }else
                        {
                            activity.returnFromPlayer = true;
                            Intent intent = new Intent(activity.context, Player.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("user", activity.selectedFilm.getString("user"));
                            bundle.putString("header", activity.selectedFilm.getString("header"));
                            bundle.putString("proxy", activity.selectedFilm.getString("proxy"));
                            bundle.putString("cha_name", activity.filmName.getText().toString());
                            bundle.putString("isFilm", "1");
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    }else
                    {
                        // As in the other film launchers, returnFromPlayer is set here only when
                        // no interstitial is loaded.
                        if(Raisia.interstitialAd == null)
                        {
                            activity.returnFromPlayer = true;
                        }

                        Intent intent = new Intent(activity.context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("user", activity.selectedFilm.getString("user"));
                        bundle.putString("header", activity.selectedFilm.getString("header"));
                        bundle.putString("proxy", activity.selectedFilm.getString("proxy"));
                        bundle.putString("cha_name", activity.filmName.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }

                    activity.hideLoading();
                    return;
                }catch (Exception e)
                {
                    activity.hideLoading();
                }
            }else
            {
                activity.hideLoading();
            }

            Toast.makeText(activity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
            return;
        }catch (Exception e)
        {
            // falls through to the per-quality sources below
        }

        String lowQualityUrl;
        try
        {
            // String.split takes a regex, so the dot in ".mp4", ".jpg" and ".net" matches any
            // character. The path is the text after the first ".mp4" match, between "360p" and
            // "720p". substring then drops its first and last characters.
            String path = response.split(".mp4")[1].split("360p")[1].split("720p")[0];
            // Example: with <img src="X.net/p.jpg" and a path of /abc/, the host part is X, giving
            // X.net/abc/v.mp4.
            lowQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/"
                    + path.substring(1, path.length() - 1) + "/v.mp4";
        }catch (Exception e)
        {
            try
            {
                // This fallback takes the text after ".mp4" up to the first "file". If it also
                // fails, the method gives up before any dialog is shown.
                String path = response.split(".mp4")[1].split("file")[0];
                lowQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/"
                        + path.substring(1, path.length() - 1) + "/v.mp4";
            }catch (Exception e1)
            {
                activity.hideLoading();
                Toast.makeText(activity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
                return;
            }
        }

        try
        {
            String highQualityUrl;
            try
            {
                // The 720p path is the text after "720p" up to "sources". On failure it uses the
                // same "file" fallback, so both buttons can end up with the same URL.
                String path = response.split(".mp4")[1].split("720p")[1].split("sources")[0];
                highQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/"
                        + path.substring(1, path.length() - 1) + "/v.mp4";
            }catch (Exception e)
            {
                // An exception here is caught by the enclosing try and falls through to the final
                // toast.
                String path = response.split(".mp4")[1].split("file")[0];
                highQualityUrl = response.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/"
                        + path.substring(1, path.length() - 1) + "/v.mp4";
            }

            // One-element holder shared by both button listeners; "none" marks that nothing has
            // been picked yet.
            String[] selectedUrl = {"none"};
            activity.hideLoading();
            new AlertDialog.Builder(activity.context)
                    .setMessage("\u064a\u0631\u062c\u0649 \u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u062c\u0648\u062f\u0629:")
                    .setCancelable(true)
                    .setPositiveButton("\u062c\u0648\u062f\u0629 360p", new PlayLinkClickListener(activity, selectedUrl, lowQualityUrl))
                    .setNegativeButton("\u062c\u0648\u062f\u0629 720p", new PlayLinkClickListener(activity, selectedUrl, highQualityUrl))
                    .show();
            return;
        }catch (Exception e)
        {
        }

        activity.hideLoading();
        Toast.makeText(activity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
    }

    public StreamUrlHandler(Raisia raisia)
    {

        this.activity = raisia;
    }
}

/*
 * Pulls a stream URL out of a page's text and starts Player for the current episode. The URL is
 * the text between the first file:" and the following ",label. A page without that pattern, a URL
 * without "mp4", or any exception while starting ends in hiding the loading view and an error
 * toast. When shouldShowAd returns "1" and an interstitial is held, the ad is shown and
 * EpsPlaybackCallback receives the URL. Otherwise Player starts at once with a fixed Referer
 * header.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public final class ResolveSuccessListener implements Response.Listener {
    public final EpsActivity activity;
    public ResolveSuccessListener(EpsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onResponse(Object response) {
        String html = (String) response;
        String source;
        try {
            // Example: for x file:"a.mp4",label:"720" this yields a.mp4. With no file:" in the
            // text, index 1 is out of range and the catch handles it.
            source = html.split("file:\"")[1].split("\",label")[0];
        } catch (Exception e) {
            activity.hideLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            return;
        }
        boolean isMp4 = source.contains("mp4");
        if (isMp4) {
            try {
                boolean showAd = activity.shouldShowAd().equals("1");
                if (showAd) {
                    com.google.android.gms.ads.interstitial.InterstitialAd ad = Raisia.interstitialAd;
                    if (ad != null) {
                        ad.setFullScreenContentCallback(new EpsPlaybackCallback(activity, source));
                        // Player is not started here; EpsPlaybackCallback holds the activity and
                        // source. hideLoading below runs right after show() returns.
                        Raisia.interstitialAd.show(activity);
                    } else {
                        activity.returningFromPlayer = true;
                        Intent intent = new Intent(activity.context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", source);
                        bundle.putString("user", activity.episodeData.getString("user"));
                        // The header extra is a fixed name,value pair, not taken from episodeData
                        // as in the other extras.
                        bundle.putString("header", "Referer,https://vadbam.com/");
                        bundle.putString("proxy", activity.episodeData.getString("proxy"));
                        // The display name joins the category text and the episode name with " -
                        // ". For example, category Drama and episode 3 give Drama - 3.
                        bundle.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                } else {
                    // Without the ad flag, returningFromPlayer is set only when no interstitial is
                    // held, and a held ad is left unshown.
                    if (Raisia.interstitialAd == null) {
                        activity.returningFromPlayer = true;
                    }
                    Intent intent = new Intent(activity.context, Player.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", source);
                    bundle.putString("user", activity.episodeData.getString("user"));
                    bundle.putString("header", "Referer,https://vadbam.com/");
                    bundle.putString("proxy", activity.episodeData.getString("proxy"));
                    bundle.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                    bundle.putString("isFilm", "1");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                activity.hideLoading();
                return;
            } catch (Exception e) {}
        }
        // Reached for a non-mp4 source or after an exception above. If hiding or toasting throws,
        // the catch repeats both once.
        try {
            activity.hideLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        } catch (Exception err) {
            activity.hideLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }
}

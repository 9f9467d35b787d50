/*
 * Turns the HTML of an episode page into a video link and plays it. The link is the poster image's
 * host up to ".net", then a path cut from the text after the first ".mp4", then "/v.mp4". With hd
 * set the path follows "720p"; otherwise it lies between "360p" and "720p". In both cases the text
 * before "file" is the fallback. With external set, the link goes to whatever app views it;
 * otherwise Player opens with the referer header, sometimes behind an interstitial ad. Each
 * failure hides the loading view and shows an error toast.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public final class PageResponseListener implements Response.Listener<String> {
    public final EpsActivity activity;
    /**
     * When true, picks the 720p path and PlayerLaunchCallback2; when false, the 360p path and
     * QualityPlaybackCallback.
     */
    public final boolean hd;
    /**
     * When true, the link skips Player and ads and is opened by an ACTION_VIEW intent.
     */
    public final boolean external;
    /**
     * Sent to Player as the value of a referer header.
     */
    public final String referer;

    public PageResponseListener(EpsActivity activity, boolean hd, boolean external, String referer) {
        this.activity = activity;
        this.hd = hd;
        this.external = external;
        this.referer = referer;
    }

    @Override
    public final void onResponse(String html) {
        EpsActivity activity = this.activity;
        boolean hd = this.hd;
        boolean external = this.external;
        String referer = this.referer;

        String link;
        try {
            String hdPath = null;
            String sdPath = null;
            link = "none";
            // The link lives in a one-element array, which is also what the ad callbacks are
            // given.
            String[] urls = new String[]{link};
            // The video link is built from the poster host plus the path found after the quality label;
            // if that fails, the path after "file" is used instead.
            if (hd) {
                try {
                    // Example: with "h" before ".net" in the image address and "/abc/" between
                    // "720p" and "sources", substring drops the first and last character and the
                    // link becomes h.net/abc/v.mp4.
                    hdPath = html.split(".mp4")[1].split("720p")[1].split("sources")[0];
                    link = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + hdPath.substring(1, hdPath.length() - 1) + "/v.mp4";
                    urls[0] = link;
                    if (!urls[0].contains("mp4")) {
                        activity.hideLoading();
                        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                catch (Exception ignored) {
                    // Any failure of the 720p parse lands here; a failure inside this fallback is
                    // not caught locally and reaches the outer catch.
                    urls[0] = html.split(".mp4")[1].split("file")[0];
                    urls[0] = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + urls[0].substring(1, urls[0].length() - 1) + "/v.mp4";
                    if (!urls[0].contains("mp4")) {
                        activity.hideLoading();
                        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            else {
                try {
                    // The SD path ends where the 720p label begins, so the page is read as listing
                    // 360p before 720p.
                    sdPath = html.split(".mp4")[1].split("360p")[1].split("720p")[0];
                    link = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + sdPath.substring(1, sdPath.length() - 1) + "/v.mp4";
                    urls[0] = link;
                    if (!urls[0].contains("mp4")) {
                        activity.hideLoading();
                        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                catch (Exception ignored){
                    // The same fallback as in the HD branch: the path is the text between the
                    // first ".mp4" and the next "file".
                    urls[0] = html.split(".mp4")[1].split("file")[0];
                    urls[0] = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + urls[0].substring(1, urls[0].length() - 1) + "/v.mp4";
                    if (!urls[0].contains("mp4")) {
                        activity.hideLoading();
                        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

            try {
                if(!external){
                    // Ads are considered only when shouldShowAd returns "1", and only for in-app
                    // playback.
                    if(activity.shouldShowAd().equals("1")) {
                        if(Raisia.interstitialAd != null) {
                            // Show the ad first; its callback opens the player
                            if (hd) {
                                Raisia.interstitialAd.setFullScreenContentCallback(new PlayerLaunchCallback2(activity, urls, referer));
                            } else {
                                Raisia.interstitialAd.setFullScreenContentCallback(new QualityPlaybackCallback(activity, urls, referer));
                            }
                            Raisia.interstitialAd.show(activity);
                            activity.hideLoading();
                            return;
                        }else {
                            // Set only when Player is opened directly from here, not when an ad
                            // callback takes over.
                            activity.returningFromPlayer = true;

                            Intent intent = new Intent(activity.context, Player.class);
                            Bundle animal = new Bundle();
                            animal.putString("url", urls[0]);
                            animal.putString("user", activity.episodeData.getString("user"));
                            animal.putString("header", "referer,"+referer);
                            animal.putString("proxy", activity.episodeData.getString("proxy"));
                            // The title joins category and episode, e.g. "Drama - Episode 3".
                            animal.putString("cha_name", activity.categoryName.getText().toString()+" - "+activity.episodeData.getString("name"));
                            animal.putString("isFilm", "1");
                            intent.putExtras(animal);
                            activity.startActivity(intent);
                            activity.hideLoading();
                            return;
                        }
                    }else{
                        // With ads off, returningFromPlayer is set only when no interstitial is
                        // loaded, yet the player opens in both cases.
                        if(Raisia.interstitialAd == null){
                            activity.returningFromPlayer = true;
                        }
                        Intent intent = new Intent(activity.context, Player.class);
                        Bundle animal = new Bundle();
                        animal.putString("url", urls[0]);
                        animal.putString("user", activity.episodeData.getString("user"));
                        animal.putString("header", "referer,"+referer);
                        animal.putString("proxy", activity.episodeData.getString("proxy"));
                        animal.putString("cha_name", activity.categoryName.getText().toString()+" - "+activity.episodeData.getString("name"));
                        animal.putString("isFilm", "1");
                        intent.putExtras(animal);
                        activity.startActivity(intent);
                        activity.hideLoading();
                        return;
                    }
                }
                else{
                    // If no app can view the link, startActivity throws, and the catch below turns
                    // that into the error toast.
                    Intent externalInt = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[0]));
                    activity.startActivity(externalInt);
                    activity.hideLoading();
                }
            }
            catch (Exception ignored) {
                activity.hideLoading();
                Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ignored) {
            // Reached when a split finds no marker and an index past the array end throws, or when
            // a fallback parse fails.
            activity.hideLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();

        }
    }
}

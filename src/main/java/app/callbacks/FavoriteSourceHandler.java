/*
 * Turns the HTML of a favorite's source page into playback. It first looks for a direct
 * `file:"…",label` link. If that link contains "mp4", it records a view and then either shows the
 * shared interstitial, whose callback starts the player, or starts Player directly with the
 * favorite's user, header and proxy. If the pattern is missing, it rebuilds 360p and 720p links
 * from the page's image host and path pieces and lets the user choose one in a dialog. Each
 * failure hides the loading view and shows the error toast.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

import java.util.Objects;

// HTML handler for FavoriteActivity play
public final class FavoriteSourceHandler implements Response.Listener {
    public final FavoriteActivity activity;

    @Override
    public final void onResponse(Object rawResponse) {
        FavoriteActivity activity = this.activity;
        String html = (String) rawResponse;
        Objects.requireNonNull(activity);
        String videoUrl = null;
        try {
            String url = html.split("file:\"")[1].split("\",label")[0];
            if (url.contains("mp4")) {
                try {
                    // The view is recorded before any ad or launch, so it counts even when the ad
                    // path takes over.
                    activity.recordView(activity.selected.getString("id"));
                    // The interstitial is offered only when updateShowState returns "1"; any other
                    // value goes straight to the player.
                    if (activity.updateShowState().equals("1")) {
                        if (Raisia.interstitialAd != null) {
                            Raisia.interstitialAd.setFullScreenContentCallback(new FavoritePlayAdListener(activity, url));
                            Raisia.interstitialAd.show(activity);
                        } else {
                            // Flagged here only because the player starts right away, with no ad
                            // shown.
                            activity.awaitingPlayer = true;
                            Intent intent = new Intent();
                            intent.setClass(activity.context, Player.class);
                            Bundle b = new Bundle();
                            b.putString("url", url);
                            b.putString("user", activity.selected.getString("user"));
                            b.putString("header", activity.selected.getString("header"));
                            b.putString("proxy", activity.selected.getString("proxy"));
                            b.putString("cha_name", activity.channelName.getText().toString());
                            b.putString("isFilm", "1");
                            intent.putExtras(b);
                            activity.startActivity(intent);
                        }
                    } else {
                        // In this branch the flag is set only when no ad is loaded, but the player
                        // starts in both cases.
                        if (Raisia.interstitialAd == null) {
                            activity.awaitingPlayer = true;
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity.context, Player.class);
                        Bundle b = new Bundle();
                        b.putString("url", url);
                        b.putString("user", activity.selected.getString("user"));
                        b.putString("header", activity.selected.getString("header"));
                        b.putString("proxy", activity.selected.getString("proxy"));
                        b.putString("cha_name", activity.channelName.getText().toString());
                        b.putString("isFilm", "1");
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    }
                    // After an ad is shown or the player is started, return skips the error toast
                    // below.
                    activity.hideLoading();
                    return;
                } catch (Exception e) {
                    activity.hideLoading();
                }
            } else {
                activity.hideLoading();
            }
            // Reached when the link lacks "mp4" or the launch threw.
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // 360p
            try {
                // The 360p piece is the text between "360p" and "720p" after the first ".mp4",
                // with one character cut from each end; split takes a regex, so each "." matches
                // any character.
                String middle = html.split(".mp4")[1].split("360p")[1].split("720p")[0];
                videoUrl = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + middle.substring(1, middle.length() - 1) + "/v.mp4";
            } catch (Exception e2) {
                try {
                    // Used when the page has no "360p"/"720p" labels: the piece between the first
                    // ".mp4" and the next "file".
                    String middle = html.split(".mp4")[1].split("file")[0];
                    videoUrl = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + middle.substring(1, middle.length() - 1) + "/v.mp4";
                } catch (Exception e5) {
                    // Neither 360p pattern matched, so no dialog is offered.
                    activity.hideLoading();
                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            try {
                // 720p
                String url720;
                try {
                    // The 720p piece runs from "720p" to "sources"; when that fails, the single
                    // unlabeled piece is used, so both buttons can point to the same file.
                    String middle720 = html.split(".mp4")[1].split("720p")[1].split("sources")[0];
                    url720 = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + middle720.substring(1, middle720.length() - 1) + "/v.mp4";
                } catch (Exception e3) {
                    String middle720 = html.split(".mp4")[1].split("file")[0];
                    url720 = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + middle720.substring(1, middle720.length() - 1) + "/v.mp4";
                }

                // This one-element array, starting as "none", is shared by both dialog listeners.
                String[] streamUrls = {"none"};
                activity.hideLoading();
                // The positive button carries the 360p link and the negative button carries the
                // 720p link.
                new AlertDialog.Builder(activity.context).setMessage("يرجى اختيار الجودة:").setCancelable(true).setPositiveButton("جودة 360p", new FavoritePlaybackClickListener(activity, streamUrls, videoUrl)).setNegativeButton("جودة 720p", new StreamChoiceListener(activity, streamUrls, url720)).show();
                return;
            } catch (Exception e4) {
                activity.hideLoading();
                Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        }
    }

    public FavoriteSourceHandler(FavoriteActivity activity) {
        this.activity = activity;
    }
}

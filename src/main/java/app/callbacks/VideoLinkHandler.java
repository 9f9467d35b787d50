/*
 * Pulls a playable mp4 link out of a film host page for SearchFilms and starts playback. The link
 * is rebuilt from the host of the page's first image and a path piece found after the first
 * ".mp4": the 720p piece when hd is set, the 360p piece otherwise, and a single unlabeled piece if
 * the labeled one is missing. After a view is recorded, it either opens the link in an outside
 * viewer (directView), shows the shared interstitial whose callback starts Player, or starts
 * Player directly. The loading view is dismissed on every exit, and failures show the error toast.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

import java.util.Objects;

// HTML handler for SearchFilms
public final class VideoLinkHandler implements Response.Listener {
    public final SearchFilms activity;
    /**
     * Chooses the 720p piece and the PlaybackCallback ad callback; when false, the 360p piece and
     * FilmPlayCallback are used.
     */
    public final boolean hd;
    /**
     * When true, the link opens through ACTION_VIEW with no ad and no Player extras.
     */
    public final boolean directView;
    /**
     * Sent to the player as "referer," followed by this value.
     */
    public final String referer;

    @Override
    public final void onResponse(Object response) {
        SearchFilms activity = this.activity;
        boolean hd = this.hd;
        boolean directView = this.directView;
        String referer = this.referer;
        String html = (String) response;
        Objects.requireNonNull(activity);
        try {
            // A one-element holder passed to the ad callbacks, which read the URL from it later.
            String[] streamUrls = {"none"};
            String videoUrl = null;
            if (hd) {
                try {
                    // The piece between "720p" and "sources" after the first ".mp4", with its
                    // first and last characters cut, so `"ab/c"` becomes "ab/c".
                    String middle = html.split(".mp4")[1].split("720p")[1].split("sources")[0];
                    videoUrl = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + middle.substring(1, middle.length() - 1) + "/v.mp4";
                } catch (Exception e) {
                    // Used when the labels are missing; if this also throws, the outer catch shows
                    // the error toast.
                    String middle = html.split(".mp4")[1].split("file")[0];
                    videoUrl = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + middle.substring(1, middle.length() - 1) + "/v.mp4";
                }
            } else {
                try {
                    // The 360p piece lies between the "360p" and "720p" labels.
                    String middle = html.split(".mp4")[1].split("360p")[1].split("720p")[0];
                    videoUrl = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + middle.substring(1, middle.length() - 1) + "/v.mp4";
                } catch (Exception e2) {
                    String middle = html.split(".mp4")[1].split("file")[0];
                    videoUrl = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + middle.substring(1, middle.length() - 1) + "/v.mp4";
                }
            }
            streamUrls[0] = videoUrl;

            // The rebuilt link ends in "/v.mp4", so this check passes whenever parsing succeeded.
            if (streamUrls[0].contains("mp4")) {
                try {
                    // Recorded before any launch, including the directView path.
                    activity.recordView(activity.film.getString("id"));
                    Intent intent;
                    if (!directView) {
                        // The ad is offered only when not in directView and shouldShowAd returns
                        // "1".
                        if (activity.shouldShowAd().equals("1")) {
                            if (Raisia.interstitialAd != null) {
                                if (hd) {
                                    Raisia.interstitialAd.setFullScreenContentCallback(new PlaybackCallback(activity, streamUrls, referer));
                                } else {
                                    Raisia.interstitialAd.setFullScreenContentCallback(new FilmPlayCallback(activity, streamUrls, referer));
                                }
                                // Return right after showing the ad; the player is started later
                                // by the callback.
                                Raisia.interstitialAd.show(activity);
                                activity.dismissLoading();
                                return;
                            } else {
                                // Marked only when the player starts at once, with no ad.
                                activity.launchedPlayer = true;
                                intent = new Intent();
                                intent.setClass(activity.context, Player.class);
                                Bundle b = new Bundle();
                                b.putString("url", streamUrls[0]);
                                b.putString("user", activity.film.getString("user"));
                                b.putString("header", "referer," + referer);
                                b.putString("proxy", activity.film.getString("proxy"));
                                b.putString("cha_name", activity.channelName.getText().toString());
                                b.putString("isFilm", "1");
                                intent.putExtras(b);
                            }
                        } else {
                            // In this branch the flag is set only when no ad is loaded, but the
                            // player starts either way.
                            if (Raisia.interstitialAd == null) {
                                activity.launchedPlayer = true;
                            }
                            intent = new Intent();
                            intent.setClass(activity.context, Player.class);
                            Bundle b = new Bundle();
                            b.putString("url", streamUrls[0]);
                            b.putString("user", activity.film.getString("user"));
                            b.putString("header", "referer," + referer);
                            b.putString("proxy", activity.film.getString("proxy"));
                            b.putString("cha_name", activity.channelName.getText().toString());
                            b.putString("isFilm", "1");
                            intent.putExtras(b);
                        }
                    } else {
                        // Hands the raw mp4 link to any app that can view it; launchedPlayer is
                        // left unchanged.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(streamUrls[0]));
                    }
                    activity.startActivity(intent);
                    activity.dismissLoading();
                    return;
                } catch (Exception e) {
                    // ignore
                }
            }
            // Reached when the link lacks "mp4" or an exception during the launch was swallowed
            // above.
            activity.dismissLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            activity.dismissLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }

    public VideoLinkHandler(SearchFilms activity, boolean hd, boolean directView, String referer) {
        this.activity = activity;
        this.hd = hd;
        this.directView = directView;
        this.referer = referer;
    }
}

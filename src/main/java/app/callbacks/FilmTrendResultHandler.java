/*
 * Turns a fetched film page into a video URL and opens it. The page text is cut with chained
 * String.split calls: the host comes from the first image before ".jpg" and the path from a
 * quality-specific segment after the first mp4 match, with a broader fallback segment. A URL
 * containing mp4 is reported as watched, then either opened with the system VIEW action or passed
 * to the Player activity, possibly after an interstitial ad whose callback class depends on hd.
 * Every exit after the casts hides the loading indicator, and failures also show an error toast.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

import java.util.Objects;

public final class FilmTrendResultHandler implements Response.Listener {
    public final FilmActivityTrend activity;
    public final boolean hd;
    public final boolean external;
    public final String referer;

    public FilmTrendResultHandler(FilmActivityTrend activity, boolean hd, boolean external, String referer) {
        this.activity = activity;
        this.hd = hd;
        this.external = external;
        this.referer = referer;
    }

    @Override
    public final void onResponse(Object response) {
        FilmActivityTrend trend;
        String path;
        String[] u;
        String html;
        trend = this.activity;
        boolean hd = this.hd;
        boolean external = this.external;
        String referer = this.referer;
        // The listener is raw, so the response is cast here; used with a non-string request this
        // throws outside any try.
        html = (String) response;
        // Throws, outside every try, if the handler was built with a null activity.
        Objects.requireNonNull(trend);
        try {
            // One-slot array so the ad callbacks can read the URL later; "none" marks no URL
            // found.
            u = new String[]{"none"};

            try {
                // break parse skips the fallback assignment once the quality-specific pattern
                // succeeded.
                parse:
                {
                    // The video URL is built from the poster image host and the quality path.
                    if (hd) {
                        try {
                            // String.split takes a regex, so the dot in ".mp4", ".jpg" and ".net"
                            // matches any character.
                            path = html.split(".mp4")[1].split("720p")[1].split("sources")[0];
                            // Example: if the text after the first mp4 match holds
                            // 720p"abc"sources and the page starts with <img src="X.net/p.jpg",
                            // path is "abc" with quotes, substring drops the first and last
                            // characters, and u[0] becomes X.net/abc/v.mp4.
                            u[0] = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                            break parse;
                        } catch (Exception e) {
                            // Fallback path: the text between the first mp4 match and the next
                            // "file"; the same one-character trim is applied below.
                            path = html.split(".mp4")[1].split("file")[0];
                        }

                        u[0] = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                    } else {
                        try {
                            // SD reads the segment between 360p and 720p instead of after 720p.
                            path = html.split(".mp4")[1].split("360p")[1].split("720p")[0];
                            u[0] = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                            break parse;
                        } catch (Exception e) {
                            path = html.split(".mp4")[1].split("file")[0];
                        }

                        u[0] = html.split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                    }
                }
            } catch (Exception e) {
                // Any parse failure, including a path shorter than two characters in the fallback,
                // leaves u as "none", which fails the mp4 test below.
                u = new String[]{"none"};
            }

            try {
                // "none" never passes this substring test, so parse failures end in the error
                // toast.
                if (u[0].contains("mp4")) {
                    try {
                        Bundle b;
                        Intent player;
                        // reportWatched runs before the launch choice, so external launches are
                        // reported too.
                        trend.reportWatched(trend.selectedFilm.getString("id"));
                        // An external launch hands the URL to any app that handles VIEW, skipping
                        // the ad, the referer header and returnedFromPlayer.
                        if (!external) {
                            launch:
                            {
                                // A result of "1" selects the ad path.
                                if (trend.advanceAdState().equals("1")) {
                                    if (Raisia.interstitialAd != null) {
                                        if (hd) {
                                            // Both callback classes get the shared array and
                                            // referer, so they can build the same player launch
                                            // after the ad.
                                            Raisia.interstitialAd.setFullScreenContentCallback(new FilmPlayCallback3(trend, u, referer));
                                        } else {
                                            Raisia.interstitialAd.setFullScreenContentCallback(new FilmTrendPlaybackListener(trend, u, referer));
                                        }
                                        // Loading is hidden and the method returns at once.
                                        // Playback continues in FilmPlayCallback3 or
                                        // FilmTrendPlaybackListener.
                                        Raisia.interstitialAd.show(trend);
                                        trend.dismissLoading();
                                        return;
                                    }

                                    // Ad wanted but none loaded: the player starts directly and
                                    // returnedFromPlayer is set unconditionally.
                                    trend.returnedFromPlayer = true;
                                    player = new Intent(trend.context, Player.class);
                                    b = new Bundle();
                                    b.putString("url", u[0]);
                                    b.putString("user", trend.selectedFilm.getString("user"));
                                    // The header is sent as a "name,value" pair built from the
                                    // constructor's referer.
                                    b.putString("header", "referer," + referer);
                                    b.putString("proxy", trend.selectedFilm.getString("proxy"));
                                    b.putString("cha_name", trend.channelNameText.getText().toString());
                                    b.putString("isFilm", "1");
                                    player.putExtras(b);
                                    trend.startActivity(player);
                                    break launch;
                                }

                                // Non-ad path: the flag is set only when no interstitial is held.
                                if (Raisia.interstitialAd == null) {
                                    trend.returnedFromPlayer = true;
                                }

                                player = new Intent(trend.context, Player.class);
                                b = new Bundle();
                                b.putString("url", u[0]);
                                b.putString("user", trend.selectedFilm.getString("user"));
                                b.putString("header", "referer," + referer);
                                b.putString("proxy", trend.selectedFilm.getString("proxy"));
                                b.putString("cha_name", trend.channelNameText.getText().toString());
                                b.putString("isFilm", "1");
                                player.putExtras(b);
                                trend.startActivity(player);
                            }
                        } else {
                            // If no app handles VIEW for this URL, startActivity throws and the
                            // catch below shows the error.
                            player = new Intent("android.intent.action.VIEW", Uri.parse(u[0]));
                            trend.startActivity(player);
                        }

                        // Reached after a direct or external launch; the return skips the error
                        // toast below.
                        trend.dismissLoading();
                        return;
                    } catch (Exception e) {
                        trend.dismissLoading();
                        Toast.makeText(trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Reached when the URL lacks mp4.
                trend.dismissLoading();
                Toast.makeText(trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                trend.dismissLoading();
                Toast.makeText(trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            trend.dismissLoading();
            Toast.makeText(trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }

    }
}

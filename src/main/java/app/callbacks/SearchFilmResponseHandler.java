/*
 * Volley success callback that finds a playable link in a film page for the search activity. It
 * first tries the text between file:" and ",label. If that link holds mp4, it records a view, then
 * either shows a loaded interstitial with FilmPlayerAdCallback2 or starts Player directly, as
 * shouldShowAd and the ad slot decide. If that lookup throws, it rebuilds 360p and 720p links from
 * the page's image host and the path text after the .mp4 marker. It then offers both links in a
 * dialog whose two buttons share a one-element choice array.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

public final class SearchFilmResponseHandler implements Response.Listener {
    public final SearchFilms activity;
    public SearchFilmResponseHandler(SearchFilms activity){
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object source) {
        try {
            // A missing file:" marker throws into the outer catch and the fallback parsing below;
            // a link without mp4 only shows an error.
            String finale = ((String) source).split("file:\"")[1].split("\",label")[0];
            if (finale.contains("mp4")) {
                try {
                    activity.recordView(activity.film.getString("id"));
                    if (activity.shouldShowAd().equals("1")) {
                        if (Raisia.interstitialAd != null) {
                            Raisia.interstitialAd.setFullScreenContentCallback(new FilmPlayerAdCallback2(activity, finale));
                            Raisia.interstitialAd.show(activity);
                        } else {
                            // This flag is set only when this method starts the player itself.
                            activity.launchedPlayer = true;
                            Intent intent = new Intent(activity.context, Player.class);
                            Bundle player = new Bundle();
                            player.putString("url", finale);
                            player.putString("user", activity.film.getString("user"));
                            // The header extra is copied from the film's own header field, so it
                            // must already be in name,value form for the player.
                            player.putString("header", activity.film.getString("header"));
                            player.putString("proxy", activity.film.getString("proxy"));
                            player.putString("cha_name", activity.channelName.getText().toString());
                            player.putString("isFilm", "1");
                            intent.putExtras(player);
                            activity.startActivity(intent);
                        }
                    } else {
                        // With no ad due the player always starts, but the flag is set only when
                        // no interstitial is loaded.
                        if (Raisia.interstitialAd == null) {
                            activity.launchedPlayer = true;
                        }

                        Intent intent = new Intent(activity.context, Player.class);
                        Bundle player = new Bundle();
                        player.putString("url", finale);
                        player.putString("user", activity.film.getString("user"));
                        player.putString("header", activity.film.getString("header"));
                        player.putString("proxy", activity.film.getString("proxy"));
                        player.putString("cha_name", activity.channelName.getText().toString());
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
            String finale;
            try {
                // The host is taken from the first image src up to .net. The path is the text
                // after the first .mp4, between 360p and 720p, with its first and last characters
                // dropped.
                String path = ((String) source).split(".mp4")[1].split("360p")[1].split("720p")[0];
                // Example: an image src beginning cdn1 and a slice /abc/ give cdn1.net/abc/v.mp4;
                // a slice shorter than two characters makes substring throw.
                finale = ((String) source).split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
            } catch (Exception e360) {
                try {
                    // Fallback for when the 360p or 720p marker is missing: the path is the text
                    // after .mp4 up to the word file.
                    String path = ((String) source).split(".mp4")[1].split("file")[0];
                    finale = ((String) source).split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                } catch (Exception eFile) {
                    // Both ways of finding the 360p link failed, so loading ends with an error
                    // toast and no dialog.
                    activity.dismissLoading();
                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            try {
                String link720;

                try {
                    String path720 = ((String) source).split(".mp4")[1].split("720p")[1].split("sources")[0];
                    path720 = ((String) source).split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path720.substring(1, path720.length() - 1) + "/v.mp4";
                    link720 = path720;
                } catch (Exception e720) {
                    // With no 720p marker, the 720p button gets the same file-based path as the
                    // fallback above.
                    String path = ((String) source).split(".mp4")[1].split("file")[0];
                    path = ((String) source).split(".jpg")[0].split("<img src=\"")[1].split(".net")[0] + ".net/" + path.substring(1, path.length() - 1) + "/v.mp4";
                    link720 = path;
                }

                // One-element array shared by both button listeners; it starts as none.
                String[] choice = new String[]{"none"};
                activity.dismissLoading();
                (new AlertDialog.Builder(activity.context))
                        .setMessage("يرجى اختيار الجودة:").setCancelable(true)
                        .setPositiveButton("جودة 360p", new QualityDialogClickListener(activity, choice, finale))
                        .setNegativeButton("جودة 720p", new SearchFilmsQualityDialog(activity, choice, link720))
                        .show();
            } catch (Exception e2) {
                activity.dismissLoading();
                Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        }

    }
}

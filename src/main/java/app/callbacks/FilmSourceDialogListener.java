/*
 * Handles a pick in the film source dialog. The chosen link is written into a shared one-slot
 * array and, if it contains "mp4", the view is recorded and the Player activity is started with
 * the link and the current film's user, header and proxy values. When the ad-state call returns
 * "1" and a shared interstitial is loaded, the launch is moved into the ad's dismiss or failure
 * callback, which also clears the ad. A non-mp4 link, or any exception on the mp4 path, ends with
 * the dialog dismissed and an error toast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class FilmSourceDialogListener implements DialogInterface.OnClickListener {
    public final FilmActivity activity;
    /**
     * One-element array shared with the caller; only slot 0 is used.
     */
    public final String[] urls;
    public final String url;

    public FilmSourceDialogListener(FilmActivity activity, String[] urls, String url) {
        this.activity = activity;
        this.urls = urls;
        this.url = url;
    }

    @Override
    public void onClick(final DialogInterface id, final int item) {
        // Because the array is shared, this write also changes what the ad callbacks below read
        // when they later run; a second click before the ad closes would launch the newer link.
        urls[0] = url;
        // This is a plain substring test, so a link with mp4 anywhere in it passes; any other link
        // falls through to the error toast at the end.
        if (urls[0].contains("mp4")) {
            try {
                // The view is recorded before the branch choice, so it is counted even when the
                // launch is deferred to the ad.
                activity.recordView(activity.currentFilm.getString("id"));
                // The string result picks the branch: anything other than "1" opens the player at
                // once.
                if (!activity.updateAdState().equals("1")) {
                    // In the direct branch awaitingPlayer is set only when no interstitial is
                    // held; with an ad loaded but not shown here, the flag keeps its old value.
                    if (Raisia.interstitialAd == null) {
                        activity.awaitingPlayer = true;
                    }
                    Intent play = new Intent(activity.context, Player.class);
                    Bundle b = new Bundle();
                    b.putString("url", urls[0]);
                    b.putString("user", activity.currentFilm.getString("user"));
                    b.putString("header", activity.currentFilm.getString("header"));
                    b.putString("proxy", activity.currentFilm.getString("proxy"));
                    b.putString("cha_name", activity.channelNameView.getText().toString());
                    b.putString("isFilm", "1");
                    play.putExtras(b);
                    activity.startActivity(play);
                } else {
                    if (Raisia.interstitialAd != null) {
                        // The player is opened once the ad is closed or fails to show.
                        Raisia.interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    Intent i = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", activity.currentFilm.getString("user"));
                                    bundle.putString("header", activity.currentFilm.getString("header"));
                                    bundle.putString("proxy", activity.currentFilm.getString("proxy"));
                                    bundle.putString("cha_name", activity.channelNameView.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    i.putExtras(bundle);
                                    activity.startActivity(i);
                                } catch (Exception ignored) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                // Runs even when the launch threw, so the ad is dropped and
                                // awaitingPlayer is set either way; the failure callback below
                                // repeats the same steps, and Bundle keys must be kept the same in
                                // all four launch blocks.
                                Raisia.interstitialAd = null;
                                activity.awaitingPlayer = true;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                                try {
                                    Intent i = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", activity.currentFilm.getString("user"));
                                    bundle.putString("header", activity.currentFilm.getString("header"));
                                    bundle.putString("proxy", activity.currentFilm.getString("proxy"));
                                    bundle.putString("cha_name", activity.channelNameView.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    i.putExtras(bundle);
                                    activity.startActivity(i);
                                } catch (Exception ignored) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.awaitingPlayer = true;
                            }
                        });
                        // The callback is set before show so the deferred launch is in place; the
                        // dialog is dismissed right after, while the ad is still on screen.
                        Raisia.interstitialAd.show(activity);
                    } else {
                        // Ad wanted but none loaded: the player starts directly and awaitingPlayer
                        // is set unconditionally.
                        activity.awaitingPlayer = true;
                        Intent play = new Intent(activity.context, Player.class);
                        Bundle b = new Bundle();
                        b.putString("url", urls[0]);
                        b.putString("user", activity.currentFilm.getString("user"));
                        b.putString("header", activity.currentFilm.getString("header"));
                        b.putString("proxy", activity.currentFilm.getString("proxy"));
                        b.putString("cha_name", activity.channelNameView.getText().toString());
                        b.putString("isFilm", "1");
                        play.putExtras(b);
                        activity.startActivity(play);
                    }
                }
                // Reached on every mp4 path that did not throw, including the deferred ad path;
                // the return skips the error toast below.
                activity.dismissDialog();
                return;
            } catch (Exception ignored) {
            }
        }

        // Reached for a non-mp4 link or when any step above threw, for example a failed getString
        // on currentFilm.
        activity.dismissDialog();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();

    }
}

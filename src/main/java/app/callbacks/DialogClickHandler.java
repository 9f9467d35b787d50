/*
 * Handles a choice in an EpsActivity dialog by checking the bound link and opening the Player
 * screen with it. When the activity asks for an ad and one is loaded, the shared interstitial ad
 * is shown first. The link is written into slot 0 of the caller's array, and every branch and both
 * ad callbacks read it from there. Player extras come from the activity's episodeData and
 * categoryName. Every path ends by hiding the loading view, either directly or in the error
 * handler.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class DialogClickHandler implements DialogInterface.OnClickListener {
    public final EpsActivity activity;
    public final String[] urls;
    public final String url;

    public DialogClickHandler(EpsActivity activity, String[] urls, String url) {
        this.activity = activity;
        this.urls = urls;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Writing into the passed array makes the chosen link visible to the caller that owns
        // urls, not only to this handler.
        urls[0] = url;
        // Only links whose text contains "mp4" anywhere go on. Any other link stops here with the
        // error toast, so the player never receives it.
        if (!urls[0].contains("mp4")) {
            activity.hideLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            Intent playerIntent;
            Bundle params;
            // The ad is tried only when shouldShowAd() returns exactly "1". Any other value opens
            // the player at once.
            if (activity.shouldShowAd().equals("1")) {
                if (Raisia.interstitialAd != null) {
                    // The player opens once the ad is closed or fails to show.
                    Raisia.interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // A missing user, header, proxy or name key in episodeData throws
                            // here. The toast then replaces the player, but the ad is still
                            // cleared and the flag is still set below.
                            try {
                                Intent intent = new Intent(activity.context, Player.class);
                                Bundle extras = new Bundle();
                                extras.putString("url", urls[0]);
                                extras.putString("user", activity.episodeData.getString("user"));
                                extras.putString("header", activity.episodeData.getString("header"));
                                extras.putString("proxy", activity.episodeData.getString("proxy"));
                                extras.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                                extras.putString("isFilm", "1");
                                intent.putExtras(extras);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                            }
                            // Clearing the shared static ad means later callers find null and go
                            // straight to the player until a new ad is stored.
                            Raisia.interstitialAd = null;
                            activity.returningFromPlayer = true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                            // Same launch as on dismissal, so an ad that cannot be shown does not
                            // block playback.
                            try {
                                Intent intent = new Intent(activity.context, Player.class);
                                Bundle extras = new Bundle();
                                extras.putString("url", urls[0]);
                                extras.putString("user", activity.episodeData.getString("user"));
                                extras.putString("header", activity.episodeData.getString("header"));
                                extras.putString("proxy", activity.episodeData.getString("proxy"));
                                extras.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                                extras.putString("isFilm", "1");
                                intent.putExtras(extras);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                            }
                            Raisia.interstitialAd = null;
                            activity.returningFromPlayer = true;
                        }
                    });
                    // show() returns without waiting for the ad, so hideLoading below runs right
                    // away and the player starts later from one of the callbacks.
                    Raisia.interstitialAd.show(activity);
                } else {
                    // The flag is set before the extras are read, so it stays true even if a
                    // missing key sends control to the catch below.
                    activity.returningFromPlayer = true;
                    playerIntent = new Intent(activity.context, Player.class);
                    params = new Bundle();
                    params.putString("url", urls[0]);
                    params.putString("user", activity.episodeData.getString("user"));
                    params.putString("header", activity.episodeData.getString("header"));
                    params.putString("proxy", activity.episodeData.getString("proxy"));
                    // The title joins the category text and the episode name; for example, "Drama"
                    // and "Ep 4" give "Drama - Ep 4".
                    params.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                    params.putString("isFilm", "1");
                    playerIntent.putExtras(params);
                    activity.startActivity(playerIntent);
                }
            } else {
                // Without the ad flag, returningFromPlayer is set only when no ad is loaded. A
                // loaded ad stays unused, and the flag keeps its old value.
                if (Raisia.interstitialAd == null) {
                    activity.returningFromPlayer = true;
                }
                playerIntent = new Intent(activity.context, Player.class);
                params = new Bundle();
                params.putString("url", urls[0]);
                params.putString("user", activity.episodeData.getString("user"));
                params.putString("header", activity.episodeData.getString("header"));
                params.putString("proxy", activity.episodeData.getString("proxy"));
                params.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                params.putString("isFilm", "1");
                playerIntent.putExtras(params);
                activity.startActivity(playerIntent);
            }
            activity.hideLoading();
        } catch (Exception e) {
            activity.hideLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }
}

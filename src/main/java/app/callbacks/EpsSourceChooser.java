/*
 * Handles a pick from the source dialog. The chosen URL is written into slot 0 of the shared urls
 * array. Only URLs containing "mp4" go on to launch Player with that URL, the episode's user,
 * header and proxy, a "category - episode" title and isFilm "1". When shouldShowAd returns "1" and
 * an interstitial is cached, the launch is deferred to the ad's dismissal or failure callback;
 * otherwise it starts at once. Any other URL, or any exception while building the launch, hides
 * the loading UI and shows the error toast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * Dialog click listener that stores the chosen URL and launches the player,
 * showing the interstitial ad first when ads are enabled.
 */
public class EpsSourceChooser implements DialogInterface.OnClickListener {

    public final EpsActivity activity;
    /**
     * Shared with the caller: slot 0 is overwritten on each click and read again when an ad
     * callback fires, so the player gets whatever slot 0 holds at that moment.
     */
    public final String[] urls;
    public final String url;

    public EpsSourceChooser(EpsActivity activity, String[] urls, String url) {
        this.activity = activity;
        this.urls = urls;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        urls[0] = url;
        // This is a plain substring test, so "clip.mp4?x=1" passes. A URL without "mp4" skips the
        // try block and drops to the error toast at the end.
        if (urls[0].contains("mp4")) {
            try {
                // The result is compared as a string, so a null return throws and is caught below,
                // ending in the error toast.
                if (activity.shouldShowAd().equals("1")) {
                    com.google.android.gms.ads.interstitial.InterstitialAd ad = Raisia.interstitialAd;
                    if (ad != null) {
                        // Both callbacks build the same Player intent, then clear
                        // Raisia.interstitialAd, so a later click finds it null, and set
                        // returningFromPlayer. They run after onClick has returned, so a missing
                        // episodeData key there only shows their own toast.
                        ad.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    Intent i = new Intent(activity.context, Player.class);
                                    Bundle b = new Bundle();
                                    b.putString("url", urls[0]);
                                    b.putString("user", activity.episodeData.getString("user"));
                                    b.putString("header", activity.episodeData.getString("header"));
                                    b.putString("proxy", activity.episodeData.getString("proxy"));
                                    b.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                                    b.putString("isFilm", "1");
                                    i.putExtras(b);
                                    activity.startActivity(i);
                                } catch (Exception ignored) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.returningFromPlayer = true;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                                try {
                                    Intent i = new Intent(activity.context, Player.class);
                                    Bundle b = new Bundle();
                                    b.putString("url", urls[0]);
                                    b.putString("user", activity.episodeData.getString("user"));
                                    b.putString("header", activity.episodeData.getString("header"));
                                    b.putString("proxy", activity.episodeData.getString("proxy"));
                                    b.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                                    b.putString("isFilm", "1");
                                    i.putExtras(b);
                                    activity.startActivity(i);
                                } catch (Exception ignored) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.returningFromPlayer = true;
                            }
                        });
                        // hideLoading below runs right after show is called, not when the ad
                        // closes.
                        Raisia.interstitialAd.show(activity);
                    } else {
                        // With ads enabled but none cached, the flag is set before the intent is
                        // built, so it stays set even if a getString call below throws.
                        activity.returningFromPlayer = true;
                        Intent i = new Intent(activity.context, Player.class);
                        Bundle b = new Bundle();
                        b.putString("url", urls[0]);
                        b.putString("user", activity.episodeData.getString("user"));
                        b.putString("header", activity.episodeData.getString("header"));
                        b.putString("proxy", activity.episodeData.getString("proxy"));
                        b.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                        b.putString("isFilm", "1");
                        i.putExtras(b);
                        activity.startActivity(i);
                    }
                } else {
                    // With ads disabled, the flag is set only when no ad is cached; otherwise
                    // returningFromPlayer keeps its previous value.
                    if (Raisia.interstitialAd == null) {
                        activity.returningFromPlayer = true;
                    }
                    Intent i = new Intent(activity.context, Player.class);
                    Bundle b = new Bundle();
                    b.putString("url", urls[0]);
                    b.putString("user", activity.episodeData.getString("user"));
                    b.putString("header", activity.episodeData.getString("header"));
                    b.putString("proxy", activity.episodeData.getString("proxy"));
                    b.putString("cha_name", activity.categoryName.getText().toString() + " - " + activity.episodeData.getString("name"));
                    b.putString("isFilm", "1");
                    i.putExtras(b);
                    activity.startActivity(i);
                }
                // A successful launch returns here, so the error toast below runs only for non-mp4
                // URLs or caught exceptions.
                activity.hideLoading();
                return;
            } catch (Exception ignored) {}
        }
        activity.hideLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}

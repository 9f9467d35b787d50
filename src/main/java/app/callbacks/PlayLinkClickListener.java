/*
 * A dialog click listener that plays a chosen film link in Player for Raisia. onClick reports the
 * view through reportFilmView. When shouldShowInterstitial returns "1" and a static interstitial
 * is loaded, it leaves opening Player to the ad's full-screen callbacks; otherwise it starts
 * Player at once. Every Player bundle carries url, user, header, proxy, the film name text and
 * isFilm "1", with user, header and proxy read from activity.selectedFilm.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * يُشغّل رابط MP4 المختار، مع إعلان داخلي اختياري إذا كانت الإعلانات مفعلة
 */
public class PlayLinkClickListener implements DialogInterface.OnClickListener {
    public final Raisia activity;
    /**
     * url is the link this dialog row stands for, and onClick copies it into urls[0].
     */
    public final String url;
    public final String[] urls;

    public PlayLinkClickListener(Raisia activity, String[] urls, String url) {
        this.activity = activity;
        this.urls = urls;
        this.url = url;
    }

    /**
     * urls is a one-element holder shared with the caller. The chosen link is written into urls[0]
     * so the ad callbacks below read the same value. Only links containing "mp4" are played.
     * Anything else, or any exception while building the intent, ends in hideLoading and the
     * error toast.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        urls[0] = url;
        if (urls[0].contains("mp4")) {
            try {
                // The view is reported before any ad or intent. A missing "id" in selectedFilm
                // throws into the catch and ends at the error toast, so no playback starts.
                activity.reportFilmView(activity.selectedFilm.getString("id"));
                Intent intent;
                Bundle bundle;
                // Only the exact string "1" takes the ad route. Any other value opens Player
                // directly.
                if (activity.shouldShowInterstitial().equals("1")) {
                    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = Raisia.interstitialAd;
                    if (interstitialAd != null) {
                        // Whether the ad is dismissed or fails to show, both paths open the same
                        // player intent. Both then clear the static ad so it is not reused, and
                        // set returnFromPlayer.
                        interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // These callbacks run after onClick has returned, so their
                                // exceptions cannot reach onClick's catch. They are caught here
                                // and shown as a toast.
                                try {
                                    Intent intent = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", activity.selectedFilm.getString("user"));
                                    bundle.putString("header", activity.selectedFilm.getString("header"));
                                    bundle.putString("proxy", activity.selectedFilm.getString("proxy"));
                                    bundle.putString("cha_name", activity.filmName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                } catch (Exception unused) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.returnFromPlayer = true;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                try {
                                    Intent intent = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", activity.selectedFilm.getString("user"));
                                    bundle.putString("header", activity.selectedFilm.getString("header"));
                                    bundle.putString("proxy", activity.selectedFilm.getString("proxy"));
                                    bundle.putString("cha_name", activity.filmName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                } catch (Exception unused) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.returnFromPlayer = true;
                            }
                        });
                        // On this path the player opens from the ad callback, not here.
                        // hideLoading below runs as soon as show returns.
                        Raisia.interstitialAd.show(activity);
                    } else {
                        // The ad route was chosen but no ad is loaded, so returnFromPlayer is set
                        // and Player starts at once.
                        activity.returnFromPlayer = true;
                        Intent intent2 = new Intent(activity.context, Player.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("url", urls[0]);
                        bundle2.putString("user", activity.selectedFilm.getString("user"));
                        bundle2.putString("header", activity.selectedFilm.getString("header"));
                        bundle2.putString("proxy", activity.selectedFilm.getString("proxy"));
                        bundle2.putString("cha_name", activity.filmName.getText().toString());
                        bundle2.putString("isFilm", "1");
                        intent2.putExtras(bundle2);
                        activity.startActivity(intent2);
                    }
                } else {
                    // With the ad route off, returnFromPlayer is set only when no interstitial is
                    // held. A loaded ad leaves the flag unchanged.
                    if (Raisia.interstitialAd == null) {
                        activity.returnFromPlayer = true;
                    }
                    intent = new Intent(activity.context, Player.class);
                    bundle = new Bundle();
                    bundle.putString("url", urls[0]);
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
            } catch (Exception unused) {
            }
        }
        // Reached when the link lacks "mp4" or any step in the try threw. For example, a url of
        // "none" lands here.
        activity.hideLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}

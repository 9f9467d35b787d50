/*
 * Dialog click handler on the Raisia screen that plays a chosen MP4 link. It stores the link in
 * the urls array and reports the view. It then either shows the loaded interstitial, whose
 * callback starts Player once the ad closes or fails, or starts Player right away. user, header
 * and proxy come from selectedFilm and the title from filmName. A link without mp4, or any
 * exception, ends in hiding the loading indicator and a long error toast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class StreamPlayClickListener implements DialogInterface.OnClickListener {
    
    public final Raisia activity;
    /**
     * One-element array written on every click; the ad callback reads slot 0 only when it fires,
     * so a later write before then changes what plays.
     */
    public final String[] urls;
    public final String url;
    
    public StreamPlayClickListener(Raisia ra, String[] u, String s) {
        activity = ra;
        urls = u;
        url = s;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Writing through the array instead of a local makes the chosen link visible to the
        // anonymous ad callback below and to any other holder of the array.
        urls[0] = url;
        if (urls[0].contains("mp4")) {
            try {
                activity.reportFilmView(activity.selectedFilm.getString("id"));
                Intent iPlayer;
                Bundle bundle;
                // When shouldShowInterstitial returns "1" and an ad is loaded, starting Player is
                // left to the ad callback; with "1" and no ad, returnFromPlayer is set and Player
                // starts at once.
                if (activity.shouldShowInterstitial().equals("1")) {
                    if (Raisia.interstitialAd != null) {
                        Raisia.interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    Intent iPlayer = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", activity.selectedFilm.getString("user"));
                                    bundle.putString("header", activity.selectedFilm.getString("header"));
                                    bundle.putString("proxy", activity.selectedFilm.getString("proxy"));
                                    bundle.putString("cha_name", activity.filmName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    iPlayer.putExtras(bundle);
                                    activity.startActivity(iPlayer);
                                } catch (Exception ignored) {
                                    // A failure here is reported by toast, but the ad is still
                                    // cleared and returnFromPlayer is still set.
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                // Cleared after either ad outcome, so later checks see no loaded
                                // ad.
                                Raisia.interstitialAd = null;
                                activity.returnFromPlayer = true;
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                try {
                                    Intent iPlayer = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", activity.selectedFilm.getString("user"));
                                    bundle.putString("header", activity.selectedFilm.getString("header"));
                                    bundle.putString("proxy", activity.selectedFilm.getString("proxy"));
                                    bundle.putString("cha_name", activity.filmName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    iPlayer.putExtras(bundle);
                                    activity.startActivity(iPlayer);
                                } catch (Exception ignored) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.returnFromPlayer = true;
                            }
                        });
                        // Control continues to hideLoading below without waiting for the callback.
                        Raisia.interstitialAd.show(activity);
                    } else {
                        activity.returnFromPlayer = true;
                        iPlayer = new Intent(activity.context, Player.class);
                        bundle = new Bundle();
                        bundle.putString("url", urls[0]);
                        bundle.putString("user", activity.selectedFilm.getString("user"));
                        bundle.putString("header", activity.selectedFilm.getString("header"));
                        bundle.putString("proxy", activity.selectedFilm.getString("proxy"));
                        bundle.putString("cha_name", activity.filmName.getText().toString());
                        bundle.putString("isFilm", "1");
                        iPlayer.putExtras(bundle);
                        activity.startActivity(iPlayer);
                    }
                } else {
                    // When ads are not due, returnFromPlayer is set only if no ad is loaded, and
                    // Player starts directly either way.
                    if (Raisia.interstitialAd == null) {
                        activity.returnFromPlayer = true;
                    }
                    iPlayer = new Intent(activity.context, Player.class);
                    bundle = new Bundle();
                    bundle.putString("url", urls[0]);
                    bundle.putString("user", activity.selectedFilm.getString("user"));
                    bundle.putString("header", activity.selectedFilm.getString("header"));
                    bundle.putString("proxy", activity.selectedFilm.getString("proxy"));
                    bundle.putString("cha_name", activity.filmName.getText().toString());
                    bundle.putString("isFilm", "1");
                    iPlayer.putExtras(bundle);
                    activity.startActivity(iPlayer);
                }
                activity.hideLoading();
                return;
            } catch (Exception ignore) {}
        }
        // Reached for a link without mp4 and also after any exception above, because the catch
        // swallows it and falls through to this toast.
        activity.hideLoading();
        Toast.makeText(activity.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
    }
}

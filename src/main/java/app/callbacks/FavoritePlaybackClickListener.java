/*
 * Starts the Player activity for a stream chosen in a dialog. The chosen URL is written into slot
 * 0 of the urls array, and only URLs containing "mp4" go on. All other URLs, and any exception on
 * the way, end in hiding the loading view and an error toast. When updateShowState returns "1" and
 * Raisia holds an interstitial ad, the ad is shown first, and Player starts from the ad callback
 * once the ad is dismissed or fails to show. Otherwise Player starts at once. Each path puts the
 * same six extras into the intent.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class FavoritePlaybackClickListener implements DialogInterface.OnClickListener {
    public final FavoriteActivity activity;
    /**
     * The caller's array is changed in place. The ad callbacks read the URL from slot 0 of it
     * later, not from selectedUrl.
     */
    public final String[] urls;
    public final String selectedUrl;
    public FavoritePlaybackClickListener(FavoriteActivity activity, String[] urls, final String selectedUrl) {
        this.activity = activity;
        this.urls = urls;
        this.selectedUrl = selectedUrl;
    }
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The array is written before any check, so slot 0 holds selectedUrl even when playback is
        // rejected. An empty array throws here, outside the try.
        urls[0] = selectedUrl;
        // This is a plain substring test, so "mp4" anywhere in the URL passes, including in a
        // query string.
        boolean isMp4 = urls[0].contains("mp4");
        if (isMp4) {
            try {
                // The view is recorded before the ad decision, so it counts even if building the
                // intent later throws.
                activity.recordView(activity.selected.getString("id"));
                // "1" selects the ad-first path. Any other value starts Player directly.
                if (activity.updateShowState().equals("1")) {
                    com.google.android.gms.ads.interstitial.InterstitialAd ad = Raisia.interstitialAd;
                    if (ad != null) {
                        // The callback is registered before show() is called on the ad.
                        ad.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    Intent intent = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", activity.selected.getString("user"));
                                    bundle.putString("header", activity.selected.getString("header"));
                                    bundle.putString("proxy", activity.selected.getString("proxy"));
                                    bundle.putString("cha_name", activity.channelName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    // This try runs later, when the ad closes, after the outer try
                                    // has already finished. A failure here is therefore handled
                                    // locally and cannot reach the outer catch.
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                // The static ad is cleared after one use even if starting Player
                                // failed, so the next click takes the no-ad branch until the field
                                // is set again.
                                Raisia.interstitialAd = null;
                                // On the ad path, awaitingPlayer is set only after the ad closes.
                                // The no-ad branch below sets it before starting Player.
                                activity.awaitingPlayer = true;
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                try {
                                    Intent intent = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", activity.selected.getString("user"));
                                    bundle.putString("header", activity.selected.getString("header"));
                                    bundle.putString("proxy", activity.selected.getString("proxy"));
                                    bundle.putString("cha_name", activity.channelName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.awaitingPlayer = true;
                            }
                        });
                        // show() returns before the ad closes, so hideLoading below runs while the
                        // ad is on screen. Player starts later from the callback.
                        Raisia.interstitialAd.show(activity);
                    } else {
                        activity.awaitingPlayer = true;
                        Intent intent = new Intent(activity.context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", urls[0]);
                        bundle.putString("user", activity.selected.getString("user"));
                        bundle.putString("header", activity.selected.getString("header"));
                        bundle.putString("proxy", activity.selected.getString("proxy"));
                        bundle.putString("cha_name", activity.channelName.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                } else {
                    // Without the ad-first result, awaitingPlayer is set only when no interstitial
                    // is held. A held ad is left unshown and untouched.
                    if (Raisia.interstitialAd == null) {
                        activity.awaitingPlayer = true;
                    }
                    Intent intent = new Intent(activity.context, Player.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", urls[0]);
                    bundle.putString("user", activity.selected.getString("user"));
                    bundle.putString("header", activity.selected.getString("header"));
                    bundle.putString("proxy", activity.selected.getString("proxy"));
                    bundle.putString("cha_name", activity.channelName.getText().toString());
                    bundle.putString("isFilm", "1");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                // Reached only when startActivity or show() returned without throwing. The return
                // skips the error toast below.
                activity.hideLoading();
                return;
            } catch (Exception e) {}
        }
        // Reached for a non-mp4 URL, or after any exception in the try above, for example a
        // missing user, header or proxy key in selected.
        activity.hideLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}

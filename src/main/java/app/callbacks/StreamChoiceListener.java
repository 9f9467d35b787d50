/*
 * Handles a choice from a stream dialog on FavoriteActivity. It writes the chosen url into the
 * shared urls array. For a url containing "mp4" it records a view, then either shows the pending
 * interstitial ad and starts Player from the ad's callbacks, or starts Player directly. Extras
 * come from the activity's selected JSON and channelName, with the header taken from that JSON.
 * Any other url, or any exception on this path, ends with the loading indicator hidden and a long
 * toast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class StreamChoiceListener implements DialogInterface.OnClickListener {
    public final FavoriteActivity activity;

    /**
     * Shared with the caller: index 0 receives the chosen url, and the ad callbacks read it from
     * there when they fire.
     */
    public final String[] urls;
    public final String url;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Written before the check, so the caller sees the choice even when it is rejected.
        urls[0] = url;
        // A plain substring test, so any url with "mp4" anywhere passes and every other url goes
        // straight to the toast.
        if (urls[0].contains("mp4")) {
            try {
                activity.recordView(activity.selected.getString("id"));
                // Only "1" routes through the ad. Any other value skips the ad and opens the
                // player at once.
                if (activity.updateShowState().equals("1")) {
                    if (Raisia.interstitialAd != null) {
                        // Both callbacks open the same Player intent. Clearing the static ad
                        // prevents a second show, and awaitingPlayer is set even if the launch
                        // fell into the toast.
                        Raisia.interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    Intent intent = new Intent(activity.context, Player.class);
                                    Bundle b = new Bundle();
                                    b.putString("url", urls[0]);
                                    b.putString("user", activity.selected.getString("user"));
                                    b.putString("header", activity.selected.getString("header"));
                                    b.putString("proxy", activity.selected.getString("proxy"));
                                    b.putString("cha_name", activity.channelName.getText().toString());
                                    b.putString("isFilm", "1");
                                    intent.putExtras(b);
                                    activity.startActivity(intent);
                                } catch (Exception ignored) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.awaitingPlayer = true;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                try {
                                    Intent intent = new Intent(activity.context, Player.class);
                                    Bundle b = new Bundle();
                                    b.putString("url", urls[0]);
                                    b.putString("user", activity.selected.getString("user"));
                                    b.putString("header", activity.selected.getString("header"));
                                    b.putString("proxy", activity.selected.getString("proxy"));
                                    b.putString("cha_name", activity.channelName.getText().toString());
                                    b.putString("isFilm", "1");
                                    intent.putExtras(b);
                                    activity.startActivity(intent);
                                } catch (Exception ignored) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.awaitingPlayer = true;
                            }
                        });
                        // Playback then starts from a callback when the ad closes or fails.
                        // hideLoading below runs right after this call.
                        Raisia.interstitialAd.show(activity);
                    } else {
                        // Set before the extras are read, so it stays true even if a missing key
                        // throws and the toast path runs.
                        activity.awaitingPlayer = true;
                        Intent intent = new Intent(activity.context, Player.class);
                        Bundle b = new Bundle();
                        b.putString("url", urls[0]);
                        b.putString("user", activity.selected.getString("user"));
                        b.putString("header", activity.selected.getString("header"));
                        b.putString("proxy", activity.selected.getString("proxy"));
                        b.putString("cha_name", activity.channelName.getText().toString());
                        b.putString("isFilm", "1");
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    }
                } else {
                    // Here awaitingPlayer is set only when no ad is loaded. With an ad waiting,
                    // the flag is left as it was.
                    if (Raisia.interstitialAd == null) {
                        activity.awaitingPlayer = true;
                    }
                    Intent intent = new Intent(activity.context, Player.class);
                    Bundle b = new Bundle();
                    b.putString("url", urls[0]);
                    b.putString("user", activity.selected.getString("user"));
                    b.putString("header", activity.selected.getString("header"));
                    b.putString("proxy", activity.selected.getString("proxy"));
                    b.putString("cha_name", activity.channelName.getText().toString());
                    b.putString("isFilm", "1");
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
                // The success path returns here, so the toast below is reached only for a non-mp4
                // url or a caught exception.
                activity.hideLoading();
                return;
            } catch (Exception ignored) {
            }
        }
        activity.hideLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }

    public StreamChoiceListener(FavoriteActivity activity, String[] urls, String url) {
        this.activity = activity;
        this.urls = urls;
        this.url = url;
    }
}

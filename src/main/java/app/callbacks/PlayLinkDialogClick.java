/*
 * Handles a FilmActivity dialog button. It stores its link into the shared one-element linkHolder.
 * When that link contains mp4, it records a view for the current film and opens Player with the
 * film's user, header and proxy. If updateAdState returns "1" and an interstitial is loaded, an
 * anonymous ad callback launches the player after the ad instead. Each path calls dismissDialog. A
 * link without mp4, or an exception before launch, ends with an error toast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class PlayLinkDialogClick implements DialogInterface.OnClickListener {

    public final FilmActivity activity;
    /**
     * This holder is shared with the dialog's other handlers. The ad callback reads linkHolder[0]
     * when it fires, not link, so it plays whatever the holder contains at that moment.
     */
    public final String[] linkHolder;
    public final String link;

    public PlayLinkDialogClick(FilmActivity activity, String[] linkHolder, String link) {
        this.activity = activity;
        this.linkHolder = linkHolder;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The link is written before the mp4 check, so even a rejected link replaces the shared
        // value.
        linkHolder[0] = link;
        if (linkHolder[0].contains("mp4")) {
            try {
                // The view is recorded before the ad decision, so it is counted even if the launch
                // later fails.
                activity.recordView(activity.currentFilm.getString("id"));
                Intent intent;
                Bundle bundle;
                if (activity.updateAdState().equals("1")) {
                    // With no ad loaded, awaitingPlayer is set and the player is opened directly
                    // through the shared bundle fill below.
                    if (Raisia.interstitialAd == null) {
                        activity.awaitingPlayer = true;
                        intent = new Intent(activity.context, Player.class);
                        bundle = new Bundle();
                    } else {
                        com.google.android.gms.ads.interstitial.InterstitialAd adHandle = Raisia.interstitialAd;
                        // This callback builds the same extras as the direct path, reading them
                        // when the ad ends.
                        com.google.android.gms.ads.FullScreenContentCallback callback = new com.google.android.gms.ads.FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    Intent intent = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", linkHolder[0]);
                                    bundle.putString("user", activity.currentFilm.getString("user"));
                                    bundle.putString("header", activity.currentFilm.getString("header"));
                                    bundle.putString("proxy", activity.currentFilm.getString("proxy"));
                                    bundle.putString("cha_name", activity.channelNameView.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                // This runs after the try, so the ad slot is cleared and
                                // awaitingPlayer is set even when the launch failed.
                                Raisia.interstitialAd = null;
                                activity.awaitingPlayer = true;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                                try {
                                    Intent intent = new Intent(activity.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", linkHolder[0]);
                                    bundle.putString("user", activity.currentFilm.getString("user"));
                                    bundle.putString("header", activity.currentFilm.getString("header"));
                                    bundle.putString("proxy", activity.currentFilm.getString("proxy"));
                                    bundle.putString("cha_name", activity.channelNameView.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                activity.awaitingPlayer = true;
                            }
                        };
                        adHandle.setFullScreenContentCallback(callback);
                        Raisia.interstitialAd.show(activity);
                        // The dialog closes as soon as the ad is shown; the player starts later
                        // from the callback.
                        activity.dismissDialog();
                        return;
                    }
                } else {
                    // awaitingPlayer is set only when no ad is loaded, although the player opens
                    // in both cases.
                    if (Raisia.interstitialAd == null) {
                        activity.awaitingPlayer = true;
                    }
                    intent = new Intent(activity.context, Player.class);
                    bundle = new Bundle();
                }
                // Both direct branches fill the same extras here.
                bundle.putString("url", linkHolder[0]);
                bundle.putString("user", activity.currentFilm.getString("user"));
                bundle.putString("header", activity.currentFilm.getString("header"));
                bundle.putString("proxy", activity.currentFilm.getString("proxy"));
                bundle.putString("cha_name", activity.channelNameView.getText().toString());
                bundle.putString("isFilm", "1");
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.dismissDialog();
                return;
            } catch (Exception e) {
            }
        }
        // This is reached when the link lacks mp4 or any step above threw.
        activity.dismissDialog();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}

/*
 * Receives a page's text, cuts a stream URL out of the part after the "filexxx= " marker, and
 * opens it. The URL goes to the in-app Player, possibly behind an interstitial that
 * ChannelPlayCallback finishes, or to an external player package when Raisia.useTopPlayer is set.
 * If the marker is missing or any step throws, useFallback chooses between retrying through
 * scheduleStart(false) and only resetting the web view. Every successful path reads the user,
 * header and proxy strings from ChannelsActivity's static arrays at currentIndex.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.mellenex.tv.ChannelsActivity;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

import java.util.Objects;

public final class ChannelUrlCallback implements ValueCallback<String> {
    public final ChannelsActivity activity;
    /**
     * When true, a miss or failure retries through scheduleStart(false); when false, it only calls
     * resetWebView.
     */
    public final boolean useFallback;

    public ChannelUrlCallback(ChannelsActivity activity, boolean useFallback) {
        this.activity = activity;
        this.useFallback = useFallback;
    }

    @Override
    public final void onReceiveValue(String value) {
        ChannelsActivity act = activity;
        boolean flag = useFallback;
        String html = value;
        // This check runs before the try, so a null activity throws here and is not routed to the
        // fallback; a null value instead fails inside the try and takes the fallback.
        Objects.requireNonNull(act);
        try {
            if (html.contains("filexxx= ")) {
                String afterPrefix = html.split("filexxx= ")[1];
                String inQuotes = afterPrefix.split("\"")[1];
                String streamUrl = inQuotes.split("\"")[0];
                String finalUrl = streamUrl.substring(0, streamUrl.length() - 1);
                String chaName = act.channelNameView.getText().toString();
                act.resetWebView();
                if (!Raisia.useTopPlayer) {
                    Intent intent;
                    Bundle bundle;
                    // Only the result "1" allows an interstitial to be shown; any other value
                    // opens the player directly.
                    String show = act.updateAdState();
                    if (show.equals("1")) {
                        // With no ad loaded, playerLaunched is set here and the intent is finished
                        // below. With an ad loaded, ChannelPlayCallback launches the player and
                        // resets the quality panel after the ad, and this method returns early.
                        if (Raisia.interstitialAd == null) {
                            act.playerLaunched = true;
                            intent = new Intent(act.appContext, Player.class);
                            bundle = new Bundle();
                            bundle.putString("url", finalUrl);
                            bundle.putString("user", ChannelsActivity.users[act.currentIndex]);
                            bundle.putString("header", ChannelsActivity.headers[act.currentIndex]);
                            bundle.putString("proxy", ChannelsActivity.proxies[act.currentIndex]);
                            bundle.putString("cha_name", chaName);
                        } else {
                            com.google.android.gms.ads.interstitial.InterstitialAd adHandle = Raisia.interstitialAd;
                            ChannelPlayCallback callback = new ChannelPlayCallback(act, finalUrl, chaName);
                            adHandle.setFullScreenContentCallback(callback);
                            Raisia.interstitialAd.show(act);
                            return;
                        }
                    } else {
                        // playerLaunched is set only when no ad is loaded, although the player is
                        // opened in both cases.
                        if (Raisia.interstitialAd == null) {
                            act.playerLaunched = true;
                        }
                        intent = new Intent(act.appContext, Player.class);
                        bundle = new Bundle();
                        bundle.putString("url", finalUrl);
                        bundle.putString("user", ChannelsActivity.users[act.currentIndex]);
                        bundle.putString("header", ChannelsActivity.headers[act.currentIndex]);
                        bundle.putString("proxy", ChannelsActivity.proxies[act.currentIndex]);
                        bundle.putString("cha_name", chaName);
                    }
                    // Both direct branches reach this point with intent and bundle assigned.
                    intent.putExtras(bundle);
                    act.startActivity(intent);
                } else {
                    // Hand the stream over to the external player app when it is installed
                    boolean installed = false;
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // and installed stays false.
                        act.appContext.getPackageManager().getPackageInfo("com.toptv.player", PackageManager.GET_ACTIVITIES);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    if (installed) {
                        Intent intent = act.getPackageManager().getLaunchIntentForPackage("com.toptv.player");
                        // Replaces any flags on the launch intent with this single combined value.
                        intent.setFlags(268468224);
                        // The external app receives every value passed through
                        // Raisia.cipher.encrypt, unlike the in-app Player, which gets plain strings.
                        intent.putExtra("url", Raisia.cipher.encrypt(finalUrl));
                        intent.putExtra("user", Raisia.cipher.encrypt(ChannelsActivity.users[act.currentIndex]));
                        intent.putExtra("header", Raisia.cipher.encrypt(ChannelsActivity.headers[act.currentIndex]));
                        intent.putExtra("proxy", Raisia.cipher.encrypt(ChannelsActivity.proxies[act.currentIndex]));
                        intent.putExtra("cha_name", Raisia.cipher.encrypt(chaName));
                        // "show" carries the raw result of a second updateAdState call.
                        intent.putExtra("show", act.updateAdState());
                        act.startActivity(intent);
                    } else {
                        // The panel is reset here because the return below skips the shared reset
                        // that follows the branches.
                        act.resetQualityPanel();
                        // The positive button hands the install request to
                        // MarketInstallClickListener.
                        new AlertDialog.Builder(act.appContext)
                                .setMessage("يجب تثبيت تطبيق المشغل السريع لتشغيل البث المباشر")
                                .setCancelable(true)
                                .setPositiveButton("تثبيت من جوجل بلاي", new MarketInstallClickListener(act))
                                .show();
                        return;
                    }
                }
                act.resetQualityPanel();
            } else {
                // The marker was not found: either retry the start or only reset the web view.
                if (flag) {
                    act.scheduleStart(false);
                } else {
                    act.resetWebView();
                }
            }
        } catch (Exception e) {
            // Any exception, including a short split result, takes the same fallback as a missing
            // marker.
            if (flag) {
                act.scheduleStart(false);
            } else {
                act.resetWebView();
            }
        }
    }
}

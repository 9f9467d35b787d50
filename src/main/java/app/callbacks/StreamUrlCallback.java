/*
 * Cuts a stream link from WebView page text and plays it for Raisia, with activeQualityIndex
 * choosing the entries of the static streamUsers, streamHeaders and streamProxies arrays. With
 * useTopPlayer off it opens Player, first through a loaded interstitial when
 * shouldShowInterstitial answers "1". With it on it either launches the external player with
 * encrypted extras or offers to install it. A missing link or any failure retries once when retry
 * is set, and otherwise drops the WebView.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

/**
 * Receives the HTML of the channel page that Raisia's hidden WebView loaded, finds the stream
 * link after "filexxx= " and plays it, as ChannelUrlCallback does for the channels screen.
 */
public final class StreamUrlCallback implements ValueCallback<String> {
    public final Raisia raisia;
    public final boolean retry;

    public StreamUrlCallback(Raisia raisia, boolean retry) {
        this.raisia = raisia;
        this.retry = retry;
    }

    @Override
    public final void onReceiveValue(String html) {
        Raisia act = raisia;
        int index = act.activeQualityIndex;
        try {
            if (!html.contains("filexxx= ")) {
                // The page may not hold the link yet: one more read, then the WebView is dropped.
                if (retry) {
                    act.scheduleWebCheck(false);
                } else {
                    act.destroyWebView();
                }
                return;
            }
            String streamUrl = html.split("filexxx= ")[1].split("\"")[1].split("\"")[0];
            // An empty piece makes substring throw, which also lands in the catch.
            String finalUrl = streamUrl.substring(0, streamUrl.length() - 1);
            String chaName = act.channelName.getText().toString();
            act.destroyWebView();
            if (!Raisia.useTopPlayer) {
                if (act.shouldShowInterstitial().equals("1") && Raisia.interstitialAd != null) {
                    // PlayCallback starts the Player once the ad is closed.
                    Raisia.interstitialAd.setFullScreenContentCallback(new PlayCallback(act, finalUrl, chaName));
                    Raisia.interstitialAd.show(act);
                    return;
                }
                if (Raisia.interstitialAd == null) {
                    act.returnFromPlayer = true;
                }
                Intent intent = new Intent(act.context, Player.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", finalUrl);
                bundle.putString("user", Raisia.streamUsers[index]);
                bundle.putString("header", Raisia.streamHeaders[index]);
                bundle.putString("proxy", Raisia.streamProxies[index]);
                bundle.putString("cha_name", chaName);
                intent.putExtras(bundle);
                act.startActivity(intent);
            } else {
                // getPackageInfo throws NameNotFoundException when the package is absent, leaving
                // installed false.
                boolean installed = false;
                try {
                    act.context.getPackageManager().getPackageInfo("com.toptv.player", PackageManager.GET_ACTIVITIES);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (!installed) {
                    act.resetChannelState();
                    new AlertDialog.Builder(act.context)
                            .setMessage("يجب تثبيت تطبيق المشغل السريع لتشغيل البث المباشر")
                            .setCancelable(true)
                            .setPositiveButton("تثبيت من جوجل بلاي", new MarketDialogListener(act))
                            .show();
                    return;
                }
                Intent intent = act.getPackageManager().getLaunchIntentForPackage("com.toptv.player");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Every extra but show goes through Raisia.cipher, so the receiving player must
                // decrypt with the same cipher, as the tests do.
                intent.putExtra("url", Raisia.cipher.encrypt(finalUrl));
                intent.putExtra("user", Raisia.cipher.encrypt(Raisia.streamUsers[index]));
                intent.putExtra("header", Raisia.cipher.encrypt(Raisia.streamHeaders[index]));
                intent.putExtra("proxy", Raisia.cipher.encrypt(Raisia.streamProxies[index]));
                intent.putExtra("cha_name", Raisia.cipher.encrypt(chaName));
                intent.putExtra("show", act.shouldShowInterstitial());
                act.startActivity(intent);
            }
            act.resetChannelState();
        } catch (Exception e) {
            // Any failure is handled like a page without the link, including a null html, a null
            // launch intent or a missing array entry.
            if (retry) {
                act.scheduleWebCheck(false);
            } else {
                act.destroyWebView();
            }
        }
    }
}

/*
 * Stores the outcome of an interstitial ad load in Raisia's static fields: the loaded ad on
 * success and null on failure, with adShown cleared either way.
 */
package app.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.mellenex.tv.Raisia;

public final class AdLoadCallback extends InterstitialAdLoadCallback
{
    @Override
    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad)
    {
        Raisia.adShown = false;
        Raisia.interstitialAd = ad;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError error)
    {
        Raisia.adShown = false;
        Raisia.interstitialAd = null;
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (not served here; ads are not rebuilt): what an ad load
 * answers.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}

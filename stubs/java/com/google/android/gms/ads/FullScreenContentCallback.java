/*
 * Stand-in for the Google Mobile Ads SDK (not served here; ads are not rebuilt): the events of a
 * full-screen ad. Since no ad is ever loaded, none of them is called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}

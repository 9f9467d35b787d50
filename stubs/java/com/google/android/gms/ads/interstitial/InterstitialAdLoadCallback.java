/*
 * Stand-in for the Google Mobile Ads SDK (not served here; ads are not rebuilt): what an
 * interstitial load answers.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}

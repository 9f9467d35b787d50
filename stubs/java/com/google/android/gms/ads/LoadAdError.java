/*
 * Stand-in for the Google Mobile Ads SDK (not served here; ads are not rebuilt): the error that a
 * failed ad load reports.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

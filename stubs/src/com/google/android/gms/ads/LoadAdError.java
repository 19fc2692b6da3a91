// Stand-in for Google Mobile Ads (play-services-ads): why an ad failed to load.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    // Public for InterstitialAd (other package); the stand-ins only make "No fill." errors.
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

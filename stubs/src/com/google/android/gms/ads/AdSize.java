// Stand-in for Google Mobile Ads (play-services-ads): banner sizes.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * This AdSize has no width or height; the real BANNER is 320x50.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

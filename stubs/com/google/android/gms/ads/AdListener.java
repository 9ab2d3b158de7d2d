// Stand-in for Google Mobile Ads (play-services-ads, not served): com.google.android.gms.ads.AdListener.
package com.google.android.gms.ads;

/**
 * Ad event callbacks; every one is empty, subclasses override what they need.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}

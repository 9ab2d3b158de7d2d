// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.InterstitialAdListener.
package com.facebook.ads;

/**
 * The ad callbacks of AdListener plus the interstitial being displayed and dismissed.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.InterstitialAdListener.
package com.facebook.ads;

/**
 * The ad callbacks of d plus d = interstitial displayed and e = interstitial dismissed.
 */
public interface InterstitialAdListener extends d {
    void d(Ad ad);

    void e(Ad ad);
}

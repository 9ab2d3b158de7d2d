// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.AdListener.
package com.facebook.ads;

/**
 * Callbacks of one ad: load failed, loaded, clicked, impression logged.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

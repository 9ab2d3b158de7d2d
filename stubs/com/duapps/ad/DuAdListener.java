// Stand-in for the DU Ad Platform SDK (not served): com.duapps.ad.DuAdListener.
package com.duapps.ad;

/**
 * Callbacks of one DU native ad.
 */
public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}

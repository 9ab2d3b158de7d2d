// Stand-in for Google Mobile Ads (play-services-ads, not served): com.google.android.gms.ads.InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Interstitial that never fills: loadAd answers onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the
 * main looper so a listener set after loadAd still hears it. isLoaded() stays false.
 */
public class InterstitialAd {
    private static final String TAG = "AdMobInterstitialStandIn";

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "load " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so nothing shows. */
    public void show() {
        Log.i(TAG, "show " + adUnitId + ": no ad loaded");
    }
}

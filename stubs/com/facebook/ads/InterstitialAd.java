// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.InterstitialAd.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Full-screen ad that never fills: loadAd() answers NO_FILL through onError, posted to the main
 * looper, so a listener set right after loadAd() still hears it.
 */
public class InterstitialAd implements Ad {
    private static final String TAG = "FbInterstitialStandIn";

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "load " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Show: nothing is ever loaded, so nothing shows. */
    public boolean show() {
        Log.i(TAG, "show " + placementId + ": no ad loaded");
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

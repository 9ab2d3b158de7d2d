// Stand-in for the DU Ad Platform SDK (not served): com.duapps.ad.DuNativeAd.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * DU native ad that never fills: load() answers through the listener's onError, posted to the main
 * looper -- NO_FILL for a placement id the json config (base.DuAdNetwork) lists, UNKNOWN_PID
 * otherwise. All assets stay empty.
 */
public class DuNativeAd {
    private static final String TAG = "DuNativeAdStandIn";

    private final int pid;
    private DuAdListener listener;
    private View registeredView;
    private boolean destroyed;

    public DuNativeAd(Context context, int pid) {
        this.pid = pid;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final AdError error = com.duapps.ad.base.DuAdNetwork.isPidConfigured(pid)
                ? AdError.NO_FILL
                : new AdError(AdError.UNKNOWN_PID_ERROR_CODE, "pid " + pid + " is not in the json config");
        Log.i(TAG, "load pid " + pid + ": " + error.getErrorMessage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(DuNativeAd.this, error);
                }
            }
        });
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
    }

    public void destroy() {
        destroyed = true;
        registeredView = null;
    }

    public String getTitle() {
        return null;
    }

    public String getShortDesc() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }
}

// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.NativeAd.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * Native ad that never fills: loadAd() answers NO_FILL through the listener's onError, posted to the
 * main looper. The getters read the ad's assets, which stay empty.
 */
public class NativeAd implements Ad {
    private static final String TAG = "FbNativeAdStandIn";

    private final String placementId;
    private AdListener listener;
    private boolean destroyed;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "load " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // Nothing loaded, so there is nothing to click through to; just remember the container.
        registeredView = view;
    }

    @Override
    public void destroy() {
        destroyed = true;
        registeredView = null;
    }

    /** An image asset of the ad. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}

package me.belvetra.booster.utils.ad;

import android.content.Context;
import android.util.Log;

import com.duapps.ad.DuNativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Loads one native ad from Facebook or DU and reports it through the app's own listeners, so the
 * screens never see the SDK listener types. Every callback arrives on the main thread.
 */
public final class AdLoader2 {
    private static final String TAG = "AdLoader2";

    private AdLoader2() {
    }

    /**
     * Loads a Facebook native ad for placementId. Loaded -> onNativeAdLoaded with its assets;
     * failed (e.g. no fill) -> onAdError; clicked -> onAdClicked (callers leave or release the ad
     * there, since the user has gone to the advertiser).
     */
    public static void loadFacebookNativeAd(Context context, String placementId, final FacebookAdListener listener) {
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "facebook native ad error: " + adError.getErrorCode() + " " + adError.getErrorMessage());
                listener.onAdError(nativeAd, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onNativeAdLoaded(toBean(nativeAd));
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(nativeAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Impression logged; nothing to report.
            }
        });
        nativeAd.loadAd();
    }

    private static FacebookNativeAdBean toBean(NativeAd nativeAd) {
        FacebookNativeAdBean bean = new FacebookNativeAdBean();
        bean.title = nativeAd.getAdTitle();
        bean.socialContext = nativeAd.getAdSocialContext();
        bean.body = nativeAd.getAdBody();
        bean.callToAction = nativeAd.getAdCallToAction();
        NativeAd.Image icon = nativeAd.getAdIcon();
        bean.iconForAdUrl = icon != null ? icon.getUrl() : null;
        NativeAd.Image cover = nativeAd.getAdCoverImage();
        bean.coverImgUrl = cover != null ? cover.getUrl() : null;
        bean.nativeAd = nativeAd;
        return bean;
    }

    /**
     * Loads a DU native ad for placement pid. Failed (e.g. no fill) -> onAdError(ad, error);
     * loaded -> onAdLoaded(ad), where callers fill their views from the ad's getters;
     * clicked -> onAdClicked(ad), where callers close.
     */
    public static void loadDuAd(Context context, int pid, final DuAdListener listener) {
        DuNativeAd duAd = new DuNativeAd(context, pid);
        duAd.setMobulaAdListener(new com.duapps.ad.DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, com.duapps.ad.AdError error) {
                Log.i(TAG, "du native ad error: " + error.getErrorCode() + " " + error.getErrorMessage());
                listener.onAdError(ad, error);
            }

            @Override
            public void onAdLoaded(DuNativeAd ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onClick(DuNativeAd ad) {
                listener.onAdClicked(ad);
            }
        });
        duAd.load();
    }

    /**
     * Outcome of loadFacebookNativeAd.
     */
    public interface FacebookAdListener {
        /** The ad loaded; bean holds its assets and the ad itself. */
        void onNativeAdLoaded(FacebookNativeAdBean bean);

        /** The load failed (no fill, network, ...). */
        void onAdError(Ad ad, AdError error);

        /** The user clicked the ad. */
        void onAdClicked(Ad ad);
    }

    /**
     * Outcome of loadDuAd.
     */
    public interface DuAdListener {
        /** The load failed; error says why. */
        void onAdError(DuNativeAd ad, com.duapps.ad.AdError error);

        /** The ad loaded; its assets are read from ad's getters. */
        void onAdLoaded(DuNativeAd ad);

        /** The user clicked the ad. */
        void onAdClicked(DuNativeAd ad);
    }
}

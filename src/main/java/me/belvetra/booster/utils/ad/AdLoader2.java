package me.belvetra.booster.utils.ad;

import android.content.Context;
import android.util.Log;

import com.duapps.ad.c_2;
import com.duapps.ad.f;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.a_2;
import com.facebook.ads.c;
import com.facebook.ads.d;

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
     * failed (e.g. no fill) -> onAdError; clicked -> onAdFailed (callers leave or release the ad
     * there, since the user has gone to the advertiser).
     */
    public static void loadFacebookNativeAd(Context context, String placementId, final FacebookAdListener listener) {
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.a(new d() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "facebook native ad error: " + adError.getErrorCode() + " " + adError.getErrorMessage());
                listener.onAdError(nativeAd, adError);
            }

            @Override
            public void a(Ad ad) {
                listener.onNativeAdLoaded(toBean(nativeAd));
            }

            @Override
            public void b(Ad ad) {
                listener.onAdFailed(nativeAd);
            }

            @Override
            public void c(Ad ad) {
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
     * Loads a DU native ad for placement pid. Failed (e.g. no fill) -> onAdLoaded(ad, error);
     * loaded -> onAdClicked(ad), where callers fill their views from the ad's getters;
     * clicked -> onAdClosed(ad), where callers close. (The names are the callers'.)
     */
    public static void loadDuAd(Context context, int pid, final DuAdListener listener) {
        f duAd = new f(context, pid);
        duAd.a(new c_2() {
            @Override
            public void onError(f ad, com.duapps.ad.a_2 error) {
                Log.i(TAG, "du native ad error: " + error.getErrorCode() + " " + error.getErrorMessage());
                listener.onAdLoaded(ad, error);
            }

            @Override
            public void onAdLoaded(f ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onClick(f ad) {
                listener.onAdClosed(ad);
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
        void onAdError(a_2 ad, c error);

        /** The user clicked the ad. */
        void onAdFailed(a_2 ad);
    }

    /**
     * Outcome of loadDuAd.
     */
    public interface DuAdListener {
        /** The load failed; error says why. */
        void onAdLoaded(f ad, com.duapps.ad.a_2 error);

        /** The ad loaded; its assets are read from ad (e() title, f() body, g() icon, h() image, i() action). */
        void onAdClicked(f ad);

        /** The user clicked the ad. */
        void onAdClosed(f ad);
    }
}

package me.belvetra.booster.utils.ad;

import com.facebook.ads.NativeAd;

/**
 * The assets of a loaded Facebook native ad, read once so the views can be filled from plain
 * fields. nativeAd is kept for registering the clickable views and for destroying it later.
 */
public class FacebookNativeAdBean {
    public String title;
    public String socialContext;
    public String body;
    public String callToAction;
    public String iconForAdUrl;
    public String coverImgUrl;
    public NativeAd nativeAd;
}

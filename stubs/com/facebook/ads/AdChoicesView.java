// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.AdChoicesView.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The AdChoices badge of a native ad; the stand-in is an empty view.
 */
public class AdChoicesView extends LinearLayout {
    private final NativeAd nativeAd;

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        this.nativeAd = nativeAd;
    }
}

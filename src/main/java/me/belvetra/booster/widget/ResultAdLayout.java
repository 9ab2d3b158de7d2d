/*
 * A result-screen card that shows a Facebook native ad with an entrance animation. init inflates
 * the layout, binds the views through ButterKnife and builds the animators, which scale the header
 * in while fading in the center. loadAd fetches the ad through AdLoader2; on success it fills the
 * title, body, icon, cover and call-to-action and registers the card for clicks. On failure it
 * hides the card and notifies the callback. The card becomes visible only when the entrance
 * animation starts while an ad is loaded. release destroys the ad objects.
 */
package me.belvetra.booster.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.duapps.ad.DuNativeAd;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.utils.ImageLoader;
import me.belvetra.booster.utils.ad.AdLoader2;
import me.belvetra.booster.utils.ad.FacebookNativeAdBean;

/**
 * 结果页广告展示
 */

public class ResultAdLayout extends FrameLayout {
    @BindView(R.id.ad_header)
    FrameLayout mAdHeader;
    @BindView(R.id.ad_center)
    LinearLayout mAdCenter;
    @BindView(R.id.ad_main_layout)
    PercentRelativeLayout mAdMainLayout;
    @BindView(R.id.ad_icon)
    CircularImageView mAdIcon;
    @BindView(R.id.ad_title)
    TextView mAdTitle;
    @BindView(R.id.ad_cover)
    MediaView mAdCover;
    @BindView(R.id.ad_body)
    TextView mAdBody;
    @BindView(R.id.ad_action)
    FlickerButton mAdAction;
    @BindView(R.id.ad_choices_container)
    LinearLayout adChoicesContainer;

    /**
     * Checked and destroyed in release; no method here assigns it.
     */
    private DuNativeAd adLoader;
    private com.facebook.ads.NativeAd nativeAd;
    private boolean adLoaded = false;
    /**
     * Set when the entrance animation starts before an ad is loaded, so the ad-loaded callback
     * knows to start the animation again.
     */
    private boolean pendingAnimation = false;
    private AnimatorSet enterAnimatorSet;
    private AnimatorSet scaleAnimatorSet;
    private Animator alphaAnimator;

    public ResultAdLayout(Context context) {
        super(context);
        init();
    }

    public ResultAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResultAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.include_result_ad_layout, this, true);
        // The inflate call returns this layout itself because attachToRoot is true, so the
        // @BindView fields of this instance are filled.
        ButterKnife.bind(contentView);
        setupAnimators();
    }

    public void setAdBtnBg(Drawable drawable) {
        mAdAction.setBackgroundDrawable(drawable);
    }

    /**
     * loadAd and startEnterAnimation may be called in either order. If the animation runs first,
     * the layout stays hidden and the animation is replayed when the ad arrives.
     */
    public void loadAd(String placementId, final AdFailureCallback callback) {
        AdLoader2.loadFacebookNativeAd(getContext(), placementId, new AdLoader2.FacebookAdListener() {
            @Override
            public void onAdError(Ad ad, AdError error) {
                mAdMainLayout.setVisibility(GONE);
                adLoaded = false;
                Log.i("ResultAdLayout", "boost fb ad onError: ");
                if (callback != null) {
                    callback.onAdFailed();
                }
            }

            @Override
            public void onNativeAdLoaded(FacebookNativeAdBean bean) {
                try {
                    adLoaded = true;
                    // Starting the animation fires its start listener, and because adLoaded is now
                    // true, that listener makes the main layout visible.
                    if (pendingAnimation) {
                        startEnterAnimation();
                    }
                    nativeAd = bean.nativeAd;
                    ImageLoader.loadImage(FacebookSdk.getApplicationContext(), bean.iconForAdUrl, mAdIcon, null);
                    mAdCover.setNativeAd(nativeAd);
                    mAdTitle.setText(bean.title);
                    mAdBody.setText(bean.body);
                    mAdAction.setText(bean.callToAction);
                    // Guards against stacking a second choices view when the same layout loads
                    // another ad.
                    if (adChoicesContainer.getChildCount() == 0) {
                        AdChoicesView adChoicesView = new AdChoicesView(getContext(), bean.nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);
                    }
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(mAdAction);
                    // Only the call-to-action button is clickable; mAdMainLayout is registered as
                    // the ad's view.
                    nativeAd.registerViewForInteraction(mAdMainLayout, clickableViews);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The ad is destroyed on its first click; nativeAd still refers to it, and release
                // calls destroy on it again.
                ad.destroy();
            }
        });
    }

    private void setupAnimators() {
        enterAnimatorSet = new AnimatorSet();
        scaleAnimatorSet = new AnimatorSet();
        // Overshoots to 1.2 before settling at 1, giving the header a pop-in effect.
        Animator scaleAnimatorX = ObjectAnimator.ofFloat(mAdHeader, "scaleX", 0, 1.2f, 1);
        Animator scaleAnimatorY = ObjectAnimator.ofFloat(mAdHeader, "scaleY", 0, 1.2f, 1);
        scaleAnimatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        alphaAnimator = ObjectAnimator.ofFloat(mAdCenter, "alpha", 0, 1);
        enterAnimatorSet.playTogether(scaleAnimatorSet, alphaAnimator);
        enterAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is tied to the animation start, so an ad that loads without any
                // animation call stays hidden.
                if (adLoaded) {
                    mAdMainLayout.setVisibility(VISIBLE);
                } else {
                    pendingAnimation = true;
                }
            }
        });
        enterAnimatorSet.setDuration(500);
    }

    public void startEnterAnimation() {
        if (enterAnimatorSet != null) {
            enterAnimatorSet.start();
        }
    }

    /**
     * Destroys the ad before detaching its listener; a null nativeAd is skipped.
     */
    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd.setAdListener(null);
        }
        if (adLoader != null) {
            adLoader.destroy();
            adLoader.setMobulaAdListener(null);
        }
    }

    public interface AdFailureCallback {
        void onAdFailed();
    }
}

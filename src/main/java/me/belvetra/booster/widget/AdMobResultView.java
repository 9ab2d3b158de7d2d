package me.belvetra.booster.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Result-screen card holding one AdMob medium-rectangle ad. It stays GONE until an ad loads; a
 * failed load leaves it GONE. playShowAnimation pops the card in, at once if the ad is there,
 * otherwise as soon as it arrives.
 */
public class AdMobResultView extends FrameLayout {
    private static final String TAG = "AdMobResultView";

    private AdView adView;
    private boolean adLoaded = false;
    private boolean showPending = false;
    private AnimatorSet showAnimator;

    public AdMobResultView(Context context) {
        super(context);
        init();
    }

    public AdMobResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdMobResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(GONE);
    }

    /** Starts loading the ad unit; a previous ad is replaced. */
    public void loadAd(String adUnitId) {
        destroyAd();
        adLoaded = false;
        final AdView view = new AdView(getContext());
        adView = view;
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // An answer for an ad that has been replaced or destroyed is ignored.
                if (view != adView) {
                    return;
                }
                adLoaded = true;
                if (showPending) {
                    playShowAnimation();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (view != adView) {
                    return;
                }
                Log.i(TAG, "AdMob result ad failed: " + errorCode);
                adLoaded = false;
                showPending = false;
                setVisibility(GONE);
            }
        });
        addView(adView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the card with a scale-and-fade pop, deferred until the ad has loaded. */
    public void playShowAnimation() {
        if (!adLoaded) {
            showPending = true;
            return;
        }
        showPending = false;
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        setVisibility(VISIBLE);
        showAnimator = new AnimatorSet();
        showAnimator.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.6f, 1f),
                ObjectAnimator.ofFloat(this, "alpha", 0f, 1f));
        showAnimator.setInterpolator(new OvershootInterpolator());
        showAnimator.setDuration(500);
        showAnimator.start();
    }

    private void destroyAd() {
        if (adView != null) {
            removeView(adView);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        destroyAd();
        super.onDetachedFromWindow();
    }
}

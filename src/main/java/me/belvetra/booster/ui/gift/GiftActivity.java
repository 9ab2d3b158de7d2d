package me.belvetra.booster.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.ScreenUtils;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Full-screen gift screen that plays confetti and tries to show an interstitial. It closes when
 * the ad listener's onInterstitialDismissed() runs, when the close button is tapped, or after 10
 * seconds if no ad has loaded.
 */
public class GiftActivity extends BaseActivity {
    @BindView(R.id.viewKonfetti)
    KonfettiView mKonfettiView;

    @BindColor(R.color.lt_yellow)
    int yellow;
    @BindColor(R.color.lt_orange)
    int orange;
    @BindColor(R.color.lt_purple)
    int purple;
    @BindColor(R.color.lt_pink)
    int pink;

    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    /**
     * Written by the ad listener and read when the 10-second timer ends. Once it is true, the
     * timer no longer finishes the screen, and closing is left to onInterstitialDismissed() or the
     * close button.
     */
    boolean adLoaded = false;
    @BindView(R.id.gift_ad_main_cv)
    CardView mAdMainCv;
    @BindView(R.id.gift_ad_media)
    ImageView mAdMediaIv;
    @BindView(R.id.gift_ad_icon)
    ImageView mAdIconIv;
    @BindView(R.id.gift_ad_title)
    TextView mAdTitleTv;
    @BindView(R.id.gift_adsocial_tv)
    TextView mAdsocialTv;
    @BindView(R.id.gift_ad_body)
    TextView mAdBodyTv;
    @BindView(R.id.gift_ad_action)
    TextView mAdActionBtn;

    public static void start(Context context) {
        Intent intent = new Intent(context, GiftActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift;
    }

    @Override
    public void initViews() {
        mKonfettiView.build().addColors(new int[]{yellow, orange, purple, pink})
                .setDirection(0.0, 359.0)
                .setSpeed(4f, 7f)
                .setFadeOutEnabled(true)
                .setTimeToLive(10000L)
                .addShapes(new Shape[]{Shape.RECT, Shape.CIRCLE})
                .addSizes(new Size(16, 6.0f))
                .setPosition(-50f, ScreenUtils.getScreenWidth() + 50f, -50f, -50f)
                .streamFor(300, 5000L);

        // Loading starts before the timer so the ad gets the whole 10000 ms to arrive. That is the
        // same length as the 10000L passed into the confetti chain above.
        loadInterstitialAd();
        // Close the screen after the confetti if no interstitial has loaded
        AppUtils.runProgressAnimation(10000L,new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!adLoaded) {
                    finish();
                }
            }
        });
    }

    /**
     * Closes the screen whatever the ad state is; it is bound through a debouncing listener in the
     * view binding.
     */
    @OnClick(R.id.close_gift_iv_two)
    public void click() {
        finish();
    }

    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, "YOUR_FB_GIFT_PLACEMENT_ID");
        AdSettings.addTestDevice("56f493544396b8eded748c38a78360e6");
        AdSettings.addTestDevice("851fc4329365d0ac3c46eb646111ff0c");
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            // The timer skips finish() once adLoaded is true, so this is the path that closes the
            // screen after a loaded ad.
            public void onInterstitialDismissed(Ad ad) {
                Log.i("booster","on onInterstitialDismissed ");
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Keeping the flag false leaves the timer's finish() in force, so a failed load
                // still closes the screen after 10 seconds.
                GiftActivity.this.adLoaded = false;
                Log.i("booster","on onError ");

            }

            // The flag is set before show() runs, so a timer that ends while the ad is up leaves
            // the screen open.
            public void onAdLoaded(Ad ad) {
                GiftActivity.this.adLoaded = true;
                interstitialAd.show();
                Log.i("booster","on gift AdLoaded: ");
            }

            public void onAdClicked(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
        this.interstitialAd.loadAd();
    }

    /**
     * The null checks keep destroy from failing when an ad object was never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        if(this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }
}

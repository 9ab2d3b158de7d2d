/*
 * Shows the result screen after a junk clean. It plays the clean animation for the size passed to
 * start(), loads a result ad with an AdMob fallback, and prepares one full-screen interstitial
 * from either Facebook or AdMob. initViews() picks the interstitial network from a percentage
 * trigger and starts loading it. The clean animation's finish callback then shows whichever
 * interstitial is ready, reveals the result ad and shows the back button. Listeners share ad state
 * through the fbAdLoaded flag and through the AdMob ad's own isLoaded(), while finish() and
 * onDestroy() undo the transition and release the ads.
 */
package me.belvetra.booster.ui.junk.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.ui.junk.utils.JunkUtils;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.widget.AdMobResultView;
import me.belvetra.booster.widget.JunkFilesLayout;
import me.belvetra.booster.widget.ResultAdLayout;

import org.greenrobot.eventbus.EventBus;

public class JunkFilesResultActivity extends BaseActivity {
    @BindView(R.id.result_cleaned_mem_tips_tv)
    TextView mResultTipsTv;
    @BindView(R.id.result_ad_layout)
    ResultAdLayout mResultAdLayout;
    @BindView(R.id.boost_result_ad_view)
    AdMobResultView mAdMobResultView;
    @BindView(R.id.enter_title_tv)
    TextView mTitleTv;
    @BindView(R.id.junk_clean_layout)
    JunkFilesLayout mJunkCleanFl;
    @BindView(R.id.back_btn)
    FrameLayout mBackBtn;
    @BindDrawable(R.drawable.tac_default_ad_bg)
    Drawable defAdBg;
    @BindDrawable(R.drawable.tac_junk_result_tips)
    Drawable mTips;
    @BindString(R.string.junk_files_text)
    String mTitleStr;
    @BindString(R.string.junk_clean_complete)
    String mCompleteStr;
    @BindString(R.string.result_cleaned_mem)
    String mTipsStr;
    @BindString(R.string.ad_junk_result)
    String admobJunkAdId;
    @BindString(R.string.ad_junk_result_in)
    String mJunkResultAdInterId;

    private long junkSize;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private boolean duAdEnabled = false;
    private boolean interstitialEnabled = false;
    private boolean fbAdLoaded = false;

    /**
     * The context must be an Activity, because it is cast to apply the vertical-expand enter
     * transition that finish() reverses. A size of -1 skips the clean animation.
     */
    public static void start(Context context, long size, boolean allSelected) {
        Intent intent = new Intent(context, JunkFilesResultActivity.class);
        intent.putExtra("JUNK_FILES_RESULT_KEY", size);
        intent.putExtra("JUNK_FILES_RESULT_COMPLETE_KEY", allSelected);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.expand_vertical_entry, R.anim.hold);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_files_result;
    }

    @Override
    public void initViews() {
        AnalyticsTracker.INSTANCE.trackScreen(AnalyticsTracker.junkFilesResultVisit);
        mTitleTv.setText("");
        // The event is the string itself, so only subscribers that accept String posts on the
        // default bus receive it.
        EventBus.getDefault().post("FINISH_JUNK_FILES_ACT");
        // A missing extra reads as 20000. The value -1 is checked below and suppresses the
        // animation along with everything its callback does.
        junkSize = getIntent().getLongExtra("JUNK_FILES_RESULT_KEY", 20000L);
        duAdEnabled = AppUtils.shouldTrigger("percent_junk_result_du_ad");
        interstitialEnabled = AppUtils.shouldTrigger("percent_junk_result_interstitial_ad");

        // Only one of fbInterstitialAd and adMobInterstitial is ever created, so onCleanFinished()
        // shows at most one of them.
        if(interstitialEnabled) {
            loadFacebookInterstitial();
        }else{
            loadAdMobInterstitial();
        }
        // The Facebook placement is read from prefs, with a built-in default. If that ad fails,
        // the AdMob result view loads and animates in its place.
        mResultAdLayout.loadAd(PrefsHelper.getString(this, "fb_junk_result_ad_id", "YOUR_FB_JUNK_RESULT_PLACEMENT_ID"),
                new ResultAdLayout.AdFailureCallback() {
                    @Override
                    public void onAdFailed() {
                        mAdMobResultView.loadAd(admobJunkAdId);
                        mAdMobResultView.playShowAnimation();
                    }
                });
        // The button is made visible only in onCleanFinished(), so it stays hidden whenever the
        // clean animation is skipped.
        mBackBtn.setVisibility(View.INVISIBLE);
        // The click time is saved before the animation starts, so it is recorded even if the
        // screen closes while the animation is running.
        if(JunkUtils.isClickExpired(JunkFilesResultActivity.this) && junkSize != -1) {
            PrefsHelper.putLong(this, "JUNK_FILES_CLICK_TIME_KEY", System.currentTimeMillis());
            mJunkCleanFl.startCleanAnimation(junkSize, new JunkFilesLayout.CleanFinishedListener() {
                @Override
                public void onCleanFinished() {
                    // fbAdLoaded is set only by the Facebook listener, and isLoaded() covers
                    // AdMob. An interstitial that is still loading when the animation ends is not
                    // shown by this callback.
                    if (fbInterstitialAd != null && fbAdLoaded) {
                        fbInterstitialAd.show();
                    }
                    if(adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    }
                    mResultAdLayout.startEnterAnimation();
                    mBackBtn.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @OnClick({R.id.back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is posted on every destroy, including when the clean animation never ran.
        EventBus.getDefault().post("SHOW_RATE_US_DIALOG");
        if (mResultAdLayout != null) {
            mResultAdLayout.release();
        }
        if (mJunkCleanFl != null) {
            mJunkCleanFl.release();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reverses start(): the result screen leaves with expand_vertical_exit while the screen
        // below holds still.
        overridePendingTransition(R.anim.hold, R.anim.expand_vertical_exit);
    }

    private void loadAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(mJunkResultAdInterId);

        // The listener is attached after loadAd() and only logs, so showing this ad depends solely
        // on isLoaded() when the clean animation ends.
        AdRequest request = new AdRequest.Builder().addTestDevice("210C3D42813B2F1E5FF137DD26D6BDCC").build();
        adMobInterstitial.loadAd(request);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("booster","on InterstitialAd AdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("booster","on InterstitialAd AdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i("booster","on InterstitialAd AdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("booster","on InterstitialAd AdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("booster","on InterstitialAd Ad Closed");
            }
        });
    }

    private void loadFacebookInterstitial() {
        this.fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_JUNK_RESULT_INTERSTITIAL_PLACEMENT_ID");
        AdSettings.addTestDevice("56c4314592746636edf159b56d44349c");
        AdSettings.addTestDevice("851df9716c1da954789ef58751b80c43");
        this.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
                Log.i("booster","onInterstitialDisplayed: ");
                // One second after the Facebook interstitial appears, the result ad's enter
                // animation is started a second time, after the call in onCleanFinished(). Any
                // exception thrown by that call is ignored.
                AppUtils.runProgressAnimation(1000L,new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            mResultAdLayout.startEnterAnimation();
                        }catch (Exception e){}
                    }
                });
            }
            public void onInterstitialDismissed(Ad ad) {
                Log.i("booster","onInterstitialDismissed: ");
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // Clearing the flag on error stops onCleanFinished() from calling show() on an ad
                // that did not load.
                fbAdLoaded = false;

            }
            public void onAdLoaded(Ad ad) {
                fbAdLoaded = true;
                Log.i("booster","onAdLoaded: ");
            }
            public void onAdClicked(Ad ad) {}
            public void onLoggingImpression(Ad ad) {}
        });
        this.fbInterstitialAd.loadAd();
    }
}

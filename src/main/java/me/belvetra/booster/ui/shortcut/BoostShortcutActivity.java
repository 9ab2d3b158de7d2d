/*
 * Plays a full-screen boost animation that ends with a result message and a native ad. initViews
 * reads whether the launch came from the smart locker, hides the result and ad views, builds the
 * animators and starts them as one set. It also registers a ChargeReceiver so the screen turning
 * off closes the activity, and it requests an ad. For Facebook ads, the ad load and the end of the
 * result animation race each other; adLoaded and adPendingShow record which came first so the
 * second one starts adScaleSet. An ad click or the close icon finishes the activity, and onDestroy
 * releases the receiver and any loaded ad.
 */
package me.belvetra.booster.ui.shortcut;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.duapps.ad.DuNativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.App;
import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.ui.boost.state.ProcessScanner;
import me.belvetra.booster.ui.locker.charge.ChargeReceiver;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.ImageLoader;
import me.belvetra.booster.utils.ad.AdLoader2;
import me.belvetra.booster.utils.ad.FacebookNativeAdBean;

public class BoostShortcutActivity extends BaseActivity implements
        ChargeReceiver.ChargeListener {

  @BindView(R.id.shortcut_boost_result_ll) LinearLayout adResultLl;

  // flags
  private boolean adLoaded = false;
  /**
   * Set by the result-rocket end callback when the Facebook ad has not arrived yet, so
   * onNativeAdLoaded knows to start adScaleSet itself; adLoaded is the other side of the same
   * handshake.
   */
  private boolean adPendingShow = false;

  // ad
  @BindView(R.id.native_ad_unit) LinearLayout adMainLl;
  @BindView(R.id.shortcut_result_admob_view) FrameLayout mAdmobMailFl;
  @BindView(R.id.native_ad_media) ImageView nativeAdMedia;
  @BindView(R.id.native_ad_icon) ImageView nativeAdIcon;
  @BindView(R.id.native_ad_title) TextView nativeAdTitle;
  @BindView(R.id.native_ad_body) TextView nativeAdBody;
  @BindView(R.id.native_ad_social_context) TextView nativeAdSocialContext;
  @BindView(R.id.native_ad_call_to_action) Button nativeAdCallToAction;
  @BindView(R.id.ad_choices_container) LinearLayout adChoicesContainer;
  /**
   * Kept so onDestroy can destroy the Facebook ad; null until onNativeAdLoaded runs.
   */
  private NativeAd nativeAd;
  private DuNativeAd duAd;

  // boost
  @BindView(R.id.shortcut_bg_iv) ImageView bgIv;
  @BindView(R.id.shortcut_cir_iv) ImageView boostCirIv;
  @BindView(R.id.shortcut_rocket_iv) ImageView boostRocketIv;
  @BindView(R.id.shortcut_result_rocket_iv) ImageView boostResultRocketIv;
  @BindView(R.id.shortcut_shadow_iv) ImageView boostShadowIv;
  @BindView(R.id.shortcut_result_main_fl) FrameLayout boostResultFl;
  @BindView(R.id.result_boost_mem_tv) TextView mResultTv;
  @BindString(R.string.result_boost_best) String mBestStr;
  @BindString(R.string.result_boost_mem) String mTipsStr;
  @BindString(R.string.ad_shortcut_result) String admobResultId;
  @BindString(R.string.ad_boost_from_smart_locker) String admobLockerBoostId;
  /**
   * mainSet runs the launch rocket, background scale, scan and sequenceSet together; sequenceSet
   * chains the launch rocket into the two result animators.
   */
  private AnimatorSet sequenceSet, mainSet, adScaleSet;
  private Animator rocketAnimator, scanAnimator, bgScaleAnimator, resultIconAnimator, resultRocketAnimator;

  // boost from locker
  private boolean boostFromLocker;

  private ChargeReceiver chargeReceiver;/* when user interactive with system, it will call finish() to finish the activity*/

  /**
   * The extra key written here must match the one initViews reads; a launch without it counts as
   * not from the locker.
   */
  public static void start(Context context, boolean boostFromLocker){
    Intent i = new Intent(context, BoostShortcutActivity.class);
    i.putExtra("BOOST_FROM_LOCKER_KEY", boostFromLocker);
    context.startActivity(i);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_boost_shortcut;
  }

  @Override
  public void initViews() {

    // get extra info
    Intent intent = getIntent();
    boostFromLocker = intent.getBooleanExtra("BOOST_FROM_LOCKER_KEY", false);
    // The from-locker flag picks which screen name is tracked and, below, which ad network is
    // tried first.
    AnalyticsTracker.INSTANCE.trackScreen(boostFromLocker ? AnalyticsTracker.boostShortcutVisitFromLocker : AnalyticsTracker.boostShortcutVisit);

    // invisible at first
    adResultLl.setVisibility(View.INVISIBLE);
    adMainLl.setVisibility(View.INVISIBLE);
    mAdmobMailFl.setVisibility(View.INVISIBLE);

    mainSet = new AnimatorSet();
    sequenceSet = new AnimatorSet();

    // Order matters: adScaleSet must exist before any callback can start it, and sequenceSet and
    // the result animators must exist before setupRocketAnimator chains them, or playSequentially
    // would receive null fields.
    setupAdScaleAnimator();
    setupResultAnimators();

    // boost
    setupRocketAnimator();

    setupBgAnimator();
    setupScanAnimator();


    // The launch rocket and background scale both wait 2600 ms, so they start together, while the
    // scan has no delay set here and hides the circle and shadow when it ends.
    mainSet.playTogether(rocketAnimator, sequenceSet, bgScaleAnimator, scanAnimator);

    noopStep();
    mainSet.start();

    // dismiss when user opera the phone
    chargeReceiver = new ChargeReceiver(this, this);

    // Shortcut launches always try Facebook first. From the locker, AppUtils.shouldTrigger decides
    // between DU and Facebook. A Facebook error falls back to DU in onAdError, while a DU error
    // leaves the ad hidden.
    if (!boostFromLocker) {
      loadFacebookAd();
    } else {
      if (AppUtils.shouldTrigger("percent_locker_click_boost_du_ad")){
        loadDuAd();
      } else {
        loadFacebookAd();
      }
    }

  }

  private void noopStep(){

  }

  /**
   * On success the DU path makes the ad unit visible at once and fills its content from the DU ad,
   * without the scale animation and without touching adLoaded.
   */
  private void loadDuAd(){
    AdLoader2.DuAdListener listener = new AdLoader2.DuAdListener() {
      @Override
      public void onAdError(DuNativeAd ad, com.duapps.ad.AdError error) {
      }

      @Override
      public void onAdLoaded(DuNativeAd ad) {
        adMainLl.setVisibility(View.VISIBLE);
        duAd = ad;
        nativeAdTitle.setText(ad.getTitle());
        nativeAdBody.setText(ad.getShortDesc());
        nativeAdCallToAction.setText(ad.getCallToAction());
        ImageLoader.loadImage(getApplicationContext(),
            ad.getIconUrl(), nativeAdIcon, null);
        ImageLoader.loadImage(getApplicationContext(),
            ad.getImageUrl(), nativeAdMedia, null);
        ad.registerViewForInteraction(adMainLl);
      }

      @Override
      public void onAdClicked(DuNativeAd ad) {
        finish();
      }
    };

    // DU native placement id
    AdLoader2.loadDuAd(this, 0, listener);
  }

  private void loadFacebookAd(){
    AdLoader2.FacebookAdListener listener = new AdLoader2.FacebookAdListener() {
      @Override
      public void onNativeAdLoaded(FacebookNativeAdBean bean) {
        // A set adPendingShow means the result animation already ended, so the ad pops in now.
        if (adPendingShow) {
          adScaleSet.start();
        }
        nativeAdTitle.setText(bean.title);
        nativeAdSocialContext.setText(bean.socialContext);
        nativeAdBody.setText(bean.body);
        nativeAdCallToAction.setText(bean.callToAction);
        // Only one AdChoicesView is added, even if this callback runs again for the same
        // container.
        if (adChoicesContainer.getChildCount() == 0) {
          AdChoicesView adChoicesView = new AdChoicesView(
              getApplicationContext(), bean.nativeAd, true);
          adChoicesContainer.addView(adChoicesView);
        }
        nativeAd = bean.nativeAd;
        ImageLoader.loadImage(getApplicationContext(),
            bean.iconForAdUrl, nativeAdIcon, null);
        ImageLoader.loadImage(getApplicationContext(),
            bean.coverImgUrl, nativeAdMedia, null);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);
        // Passing the clickable list makes these views inside adMainLl the click targets for the
        // ad.
        nativeAd.registerViewForInteraction(adMainLl, clickableViews);

        adLoaded = true;
      }

      @Override
      public void onAdError(Ad ad, AdError error) {
        // A failed Facebook load falls back to DU, whose loaded callback shows the ad without
        // waiting for the animation.
        adLoaded = false;
        loadDuAd();
      }

      @Override
      public void onAdClicked(Ad ad) {
        finish();
      }
    };

    AdLoader2.loadFacebookNativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID", listener);
  }

  /**
   * The launch rocket waits 2600 ms and flies for 500 ms. It also heads sequenceSet, so the result
   * icon and result rocket follow it in order.
   */
  private void setupRocketAnimator() {
    rocketAnimator = AnimatorInflater.loadAnimator(this,
            R.animator.boost_rocket_fly);
    rocketAnimator.setTarget(boostRocketIv);
    rocketAnimator.setStartDelay(2600);
    rocketAnimator.setDuration(500);
    sequenceSet.playSequentially(rocketAnimator, resultIconAnimator, resultRocketAnimator);
  }

  private void setupBgAnimator() {
    bgScaleAnimator = AnimatorInflater.loadAnimator(this,
            R.animator.boost_scale_anim);
    bgScaleAnimator.setTarget(bgIv);
    bgScaleAnimator.setStartDelay(2600);
    bgScaleAnimator.setDuration(400);
  }

  private void setupScanAnimator() {
    scanAnimator = AnimatorInflater.loadAnimator(this,
            R.animator.boost_scan_anim);
    scanAnimator.setTarget(boostCirIv);
    scanAnimator.setDuration(250);
    scanAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        boostCirIv.setVisibility(View.INVISIBLE);
        boostShadowIv.setVisibility(View.INVISIBLE);
      }
    });
  }

  private void setupResultAnimators() {
    resultIconAnimator = AnimatorInflater.loadAnimator(this,
            R.animator.scale_icon_anim);
    resultIconAnimator.setTarget(boostResultFl);
    resultIconAnimator.setDuration(300);
    // boostResultFl is made visible as its scale begins.
    resultIconAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        boostResultFl.setVisibility(View.VISIBLE);
      }
    });

    resultRocketAnimator = AnimatorInflater.loadAnimator(this,
            R.animator.boost_result_rocket_fly_anim);
    resultRocketAnimator.setTarget(boostResultRocketIv);
    resultRocketAnimator.setDuration(800);
    resultRocketAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Whichever of this callback and the Facebook load comes second starts adScaleSet. If the
        // ad is already loaded it pops in now; otherwise adPendingShow tells onNativeAdLoaded to
        // do it.
        if (adLoaded) {
          adScaleSet.start();
        } else {
          adPendingShow = true;
        }
        adResultLl.setVisibility(View.VISIBLE);

        // Outside the cooldown the boost is recorded through ProcessScanner, and a freed amount
        // from 500 to 599 MB is shown. For example, Math.random() = 0.427 gives 500 + 42 = 542,
        // which is concatenated to "542MB" and highlighted in mTipsStr. Inside the cooldown the
        // fixed best-state message is shown instead.
        if (ProcessScanner.isCooldownOver(App.getAppContext())) {
          ProcessScanner.saveMemPercent();
          ProcessScanner.saveBoostTime(App.getAppContext());
          mResultTv.setText(Html.fromHtml(AppUtils.formatHighlighted(mTipsStr, 500
              + (long) (Math.random() * 100) + "MB")));
        } else {
          mResultTv.setText(mBestStr);
        }
      }
    });

  }

  private void setupAdScaleAnimator() {
    adScaleSet = new AnimatorSet();

    // The scale goes 0 → 1.2 → 1 over 500 ms, which overshoots before settling. adMainLl starts
    // INVISIBLE, so visibility is switched on when the scale starts.
    ObjectAnimator xScale = ObjectAnimator.ofFloat(adMainLl, "scaleX", 0f, 1.2f, 1f);
    ObjectAnimator yScale = ObjectAnimator.ofFloat(adMainLl, "scaleY", 0f, 1.2f, 1f);
    adScaleSet.playTogether(xScale, yScale);
    adScaleSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        adMainLl.setVisibility(View.VISIBLE);
      }
    });
    adScaleSet.setDuration(500);
  }

  @OnClick(R.id.shortcut_close_iv)
  public void clickClose() {
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the receiver created in initViews, then releases whichever ads were loaded; the
    // DU listener is cleared after its ad is destroyed.
    chargeReceiver.unregister(BoostShortcutActivity.this);
    if (null != nativeAd) {
      nativeAd.destroy();
    }
    if (null != duAd){
      duAd.destroy();
      duAd.setMobulaAdListener(null);
    }
  }

  @Override
  public void onTimeChanged(String time) {
  }

  /**
   * The only ChargeListener callback acted on is the screen turning off, which ends this screen;
   * the time, memory, date and battery callbacks do nothing.
   */
  @Override
  public void onScreenOff() {
    finish();
  }

  @Override
  public void onMemPercentChanged(int memPercent) {
  }

  @Override
  public void onDateChanged(String date) {
  }

  @Override
  public void onBatteryChanged(Intent intent) {

  }
}

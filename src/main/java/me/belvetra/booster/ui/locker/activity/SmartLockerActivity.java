package me.belvetra.booster.ui.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mopub.mobileads.MoPubView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseSwipeBackActivity;
import me.belvetra.booster.dialog.LockerDisableDialog;
import me.belvetra.booster.ui.boost.state.ProcessScanner;
import me.belvetra.booster.ui.locker.charge.ChargeReceiver;
import me.belvetra.booster.ui.settings.SmartLockerSettingsActivity;
import me.belvetra.booster.ui.shortcut.BoostShortcutActivity;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.ImageLoader;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.utils.SystemInfo;
import me.belvetra.booster.utils.ad.AdLoader2;
import me.belvetra.booster.utils.ad.FacebookNativeAdBean;
import me.belvetra.booster.widget.CircularProgressBar;

/**
 * Smart locker shown over the keyguard when the screen goes off: time, date, charge state, a
 * battery ring and a memory ring, one native ad card, and a shimmering "slide to unlock" hint.
 * Swiping right finishes it (BaseSwipeBackActivity).
 */
public class SmartLockerActivity extends BaseSwipeBackActivity implements ChargeReceiver.ChargeListener {

    /** Preference key of the locker switch in activity_smart_locker_settings (pref_smart_locker). */
    public static final String LOCKER_SWITCH_KEY = "SMART_LOCKER_SWITCH_KEY";
    /** Remote config flag BoostService copies into prefs. */
    public static final String REMOTE_ENABLE_KEY = "smart_locker_enable";

    // Ring levels: memory at or above these percents, battery at or below the low ones.
    private static final int MEM_RED_LEVEL = 80, MEM_YELLOW_LEVEL = 60;
    private static final int BATTERY_RED_LEVEL = 20, BATTERY_YELLOW_LEVEL = 50;

    TextView mLockerTimeTv;
    TextView mLockerDateTv;
    TextView mChargeStateTv;
    ShimmerTextView mUnLockTv;
    CircularProgressBar mBatteryPb;
    CircularProgressBar mMemPb;
    TextView mBatteryPbTv;
    TextView mMemPbTv;

    // native ad card
    CardView mAdMainLl;
    CircularImageView nativeAdIcon;
    TextView nativeAdTitle;
    ImageView nativeAdMedia;
    TextView nativeAdBody;
    TextView nativeAdCallToAction;
    LinearLayout adChoicesContainer;
    RelativeLayout mNaRl;
    ImageView mPrivacy;

    // other ad slots, unused (kept hidden)
    VideoView mAppnextVideoView;
    CardView mMopubCv;
    MoPubView mMoPubView;
    NativeAppInstallAdView mAdMainAdView;
    MediaView mAdMediaIv;
    ImageView mAdMediaIv2;
    ImageView mAdIconIv;
    TextView mAdTitleTv;
    TextView mAdBodyTv;
    TextView mAdActionBtn;

    TextView mDisableTv;

    Drawable defAdBg;
    int redColor;
    int yellowColor;
    String mSlideStr;
    String disableStr;
    String ADMOB_APP_ID;
    String ADMOB_AD_UNIT_ID;

    private ChargeReceiver chargeReceiver;
    private Shimmer shimmer;
    private NativeAd nativeAd;
    private int memPercent;
    private boolean destroyed;

    /**
     * Opens the locker in a new task when both the user's switch and the remote flag are on. While
     * the phone charges the charging overlay is shown instead.
     */
    public static void startIfEnabled(Context context) {
        if (!isEnabled(context)) return;
        Intent battery = ChargeReceiver.getBatteryIntent(context);
        if (battery != null && ChargeReceiver.isCharging(battery) && showChargeOverlay(context)) {
            return;
        }
        Intent intent = new Intent(context, SmartLockerActivity.class);
        // a locker already on top is reused, so repeated screen-offs don't stack copies
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** Both default to on, like the Preference's default value and remote_config_defaults. */
    public static boolean isEnabled(Context context) {
        return PrefsHelper.getBoolean(context, LOCKER_SWITCH_KEY, true)
                && PrefsHelper.getBoolean(context, REMOTE_ENABLE_KEY, true);
    }

    /** Shows ChargeOverlayManager's overlay; false when the window could not be added. */
    private static boolean showChargeOverlay(Context context) {
        final ChargeOverlayManager manager = ChargeOverlayManager.getInstance(context.getApplicationContext());
        manager.setListener(new ChargeOverlayManager.OnCloseListener() {
            @Override
            public void onClose() {
                manager.release();
            }
        });
        try {
            manager.show();
            return true;
        } catch (RuntimeException e) {
            // e.g. no permission for the overlay window: reset the manager's showing flag and
            // fall back to the locker activity
            manager.hide();
            manager.release();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // over the keyguard, full screen, screen kept as the user left it
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_locker;
    }

    @Override
    public void initViews() {
        AnalyticsTracker.INSTANCE.trackScreen(AnalyticsTracker.smartLockerVisit);
        AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categorySmartLocker, AnalyticsTracker.smartLockerShow);

        mDisableTv.setText(Html.fromHtml("<u>" + disableStr + "</u>"));
        mUnLockTv.setText(mSlideStr);
        shimmer = new Shimmer();
        shimmer.start(mUnLockTv);

        // only the native ad card is used; it shows once an ad loads
        mAppnextVideoView.setVisibility(View.GONE);
        mMopubCv.setVisibility(View.GONE);
        mAdMainAdView.setVisibility(View.GONE);
        mAdMainLl.setVisibility(View.GONE);

        // memory ring starts from the same reading the main screen shows
        int mem = ProcessScanner.isCooldownOver(this)
                ? SystemInfo.getMemoryUsagePercent(this)
                : PrefsHelper.getInt(this, "BOOSTED_CURRENT_MEM_PERCENT_KEY", SystemInfo.getMemoryUsagePercent(this));
        onMemPercentChanged(mem);
        sendRingEvent(false);

        // time and date now, battery right after (sticky), memory every 10 s from BoostService
        chargeReceiver = new ChargeReceiver(this, this);

        loadAd();
    }

    private void loadAd() {
        nativeAdMedia.setImageDrawable(defAdBg);
        AdLoader2.loadFacebookNativeAd(this, getString(R.string.locker_fb_native_ad_id), new AdLoader2.FacebookAdListener() {
            @Override
            public void onNativeAdLoaded(FacebookNativeAdBean bean) {
                if (destroyed) {
                    bean.nativeAd.destroy();
                    return;
                }
                nativeAd = bean.nativeAd;
                nativeAdTitle.setText(bean.title);
                nativeAdBody.setText(bean.body);
                nativeAdCallToAction.setText(bean.callToAction);
                ImageLoader.loadImage(getApplicationContext(), bean.iconForAdUrl, nativeAdIcon, null);
                ImageLoader.loadImage(getApplicationContext(), bean.coverImgUrl, nativeAdMedia, null);
                if (adChoicesContainer.getChildCount() == 0) {
                    adChoicesContainer.addView(new AdChoicesView(getApplicationContext(), bean.nativeAd, true));
                }
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(mNaRl, clickableViews);
                mAdMainLl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                hideAd();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // clicked: the user went on to the advertiser, the locker is done
                finish();
            }
        });
    }

    private void hideAd() {
        if (destroyed) return;
        mAdMainLl.setVisibility(View.GONE);
        AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categoryAdError, AnalyticsTracker.lockerAdError);
    }

    public void clickDisable(View v) {
        LockerDisableDialog dialog = new LockerDisableDialog(this);
        dialog.setListener(new LockerDisableDialog.OnDisableListener() {
            @Override
            public void onDisable() {
                PrefsHelper.putBoolean(SmartLockerActivity.this, LOCKER_SWITCH_KEY, false);
                AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categorySettings, AnalyticsTracker.closeSmartLocker);
                finish();
            }
        });
        dialog.show();
    }

    public void clickPbLayout() {
        AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categorySmartLocker, AnalyticsTracker.clickSmartLockerBoost);
        sendRingEvent(true);
        BoostShortcutActivity.start(this, true);
    }

    public void clickSettings(View v) {
        SmartLockerSettingsActivity.start(this);
    }

    /** Reports the memory ring's level when shown, or when clicked. */
    private void sendRingEvent(boolean click) {
        String event;
        if (memPercent >= MEM_RED_LEVEL) {
            event = click ? AnalyticsTracker.smartLockerBoostRedClick : AnalyticsTracker.smartLockerBoostRed;
        } else if (memPercent >= MEM_YELLOW_LEVEL) {
            event = click ? AnalyticsTracker.smartLockerBoostYellowClick : AnalyticsTracker.smartLockerBoostYellow;
        } else {
            event = click ? AnalyticsTracker.smartLockerBoostNormalClick : AnalyticsTracker.smartLockerBoostNormal;
        }
        AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categorySmartLocker, event);
    }

    private int ringColor(boolean red, boolean yellow) {
        if (red) return redColor;
        if (yellow) return yellowColor;
        return getResources().getColor(R.color.locker_ring_normal);
    }

    @Override
    public void onTimeChanged(String time) {
        mLockerTimeTv.setText(time);
    }

    @Override
    public void onScreenOff() {
        // stays up: it is the screen shown when the phone wakes again
    }

    @Override
    public void onMemPercentChanged(int percent) {
        memPercent = percent;
        mMemPbTv.setText(percent + "%");
        mMemPb.setColor(ringColor(percent >= MEM_RED_LEVEL, percent >= MEM_YELLOW_LEVEL));
        mMemPb.setProgress(percent);
    }

    @Override
    public void onDateChanged(String date) {
        mLockerDateTv.setText(date);
    }

    @Override
    public void onBatteryChanged(Intent intent) {
        int level = ChargeReceiver.getBatteryPercent(intent);
        mBatteryPbTv.setText(level + "%");
        mBatteryPb.setColor(ringColor(level <= BATTERY_RED_LEVEL, level <= BATTERY_YELLOW_LEVEL));
        mBatteryPb.setProgress(level);
        if (ChargeReceiver.isFull(intent)) {
            mChargeStateTv.setText(R.string.locker_charge_full);
        } else if (ChargeReceiver.isCharging(intent)) {
            mChargeStateTv.setText(R.string.locker_charging);
        } else {
            mChargeStateTv.setText(R.string.locker_not_charging);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (chargeReceiver != null) {
            chargeReceiver.unregister(this);
        }
        if (shimmer != null) {
            shimmer.cancel();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}

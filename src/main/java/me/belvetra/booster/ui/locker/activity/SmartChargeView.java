/*
 * Runs a full-screen charging overlay. init() inflates the layout, finds the child views, hides
 * the ad card, creates a ChargeReceiver whose callbacks fill in the clock, date and battery
 * widgets, and requests a Facebook native ad. The detached flag links onDetachedFromWindow to the
 * ad callback, so an ad that arrives after the view has left the window is destroyed instead of
 * shown. Close taps and ad clicks are not handled here; they go to the FinishListener and
 * AdOpenedListener that the owner sets, and both may be left unset.
 */
package me.belvetra.booster.ui.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.ui.locker.charge.ChargeReceiver;
import me.belvetra.booster.utils.ImageLoader;
import me.belvetra.booster.utils.ad.AdLoader2;
import me.belvetra.booster.utils.ad.FacebookNativeAdBean;

/**
 * Full-screen charging view that ChargeOverlayManager adds to the window: time, date, battery
 * level and charge state from its own ChargeReceiver, a close control and one native ad.
 * The receiver is registered on construction and stopped by stopReceiver() or on detach.
 */
public class SmartChargeView extends FrameLayout implements ChargeReceiver.ChargeListener {

    private TextView timeTv;
    private TextView dateTv;
    private TextView batteryTv;
    private TextView chargeStateTv;
    private ProgressBar batteryPb;

    private LinearLayout adLayout;
    private ImageView adIconIv;
    private ImageView adCoverIv;
    private TextView adTitleTv;
    private TextView adBodyTv;
    private TextView adActionTv;
    private LinearLayout adChoicesContainer;

    /**
     * Non-null only while registered; stopReceiver() nulls it, so unregister runs at most once
     * whether the owner calls it or onDetachedFromWindow does.
     */
    private ChargeReceiver chargeReceiver;
    /**
     * Set only when a loaded ad is actually shown; onDetachedFromWindow destroys and clears it.
     */
    private NativeAd nativeAd;
    private FinishListener finishListener;
    private AdOpenedListener adOpenedListener;
    /**
     * Never reset once set, so any ad that comes back after detach is rejected.
     */
    private boolean detached;

    public SmartChargeView(Context context) {
        super(context);
        init();
    }

    public SmartChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so inflation, receiver registration and the ad request
     * happen the same way whichever constructor runs.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_smart_charge, this, true);
        timeTv = findViewById(R.id.charge_time_tv);
        dateTv = findViewById(R.id.charge_date_tv);
        batteryTv = findViewById(R.id.charge_battery_tv);
        chargeStateTv = findViewById(R.id.charge_state_tv);
        batteryPb = findViewById(R.id.charge_battery_pb);
        adLayout = findViewById(R.id.charge_ad_layout);
        adIconIv = findViewById(R.id.charge_ad_icon);
        adCoverIv = findViewById(R.id.charge_ad_cover);
        adTitleTv = findViewById(R.id.charge_ad_title);
        adBodyTv = findViewById(R.id.charge_ad_body);
        adActionTv = findViewById(R.id.charge_ad_action);
        adChoicesContainer = findViewById(R.id.charge_ad_choices_container);

        // With no FinishListener set, tapping the close control has no effect.
        findViewById(R.id.charge_close_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });

        // The ad card stays hidden until onNativeAdLoaded fills it and registers it, and is set
        // back to GONE on error.
        adLayout.setVisibility(GONE);
        // reports time and date at once, then the sticky battery state
        chargeReceiver = new ChargeReceiver(getContext(), this);
        loadAd();
    }

    private void loadAd() {
        AdLoader2.loadFacebookNativeAd(getContext(), getContext().getString(R.string.locker_fb_native_ad_id),
                new AdLoader2.FacebookAdListener() {
            @Override
            public void onNativeAdLoaded(FacebookNativeAdBean bean) {
                // The view may be detached before the ad returns. The ad is destroyed here because
                // onDetachedFromWindow only destroys the ad held in nativeAd, which is still null
                // at that point.
                if (detached) {
                    bean.nativeAd.destroy();
                    return;
                }
                nativeAd = bean.nativeAd;
                adTitleTv.setText(bean.title);
                adBodyTv.setText(bean.body);
                adActionTv.setText(bean.callToAction);
                ImageLoader.loadImage(getContext().getApplicationContext(), bean.iconForAdUrl, adIconIv, null);
                ImageLoader.loadImage(getContext().getApplicationContext(), bean.coverImgUrl, adCoverIv, null);
                // Skips adding the AdChoices badge when the container already holds a child, so at
                // most one is added.
                if (adChoicesContainer.getChildCount() == 0) {
                    adChoicesContainer.addView(new AdChoicesView(getContext(), nativeAd, true));
                }
                // Only icon, cover, title and action are registered as clickable; the body text is
                // shown but left out.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adIconIv);
                clickableViews.add(adCoverIv);
                clickableViews.add(adTitleTv);
                clickableViews.add(adActionTv);
                nativeAd.registerViewForInteraction(adLayout, clickableViews);
                adLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAdError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                adLayout.setVisibility(GONE);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // clicked: the ad opens elsewhere, so the overlay gets out of the way
                if (adOpenedListener != null) {
                    adOpenedListener.onAdOpened();
                }
            }
        });
    }

    /**
     * Passing null removes the listener, and close taps are then ignored.
     */
    public void setOnFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    public void setOnAdOpenedListener(AdOpenedListener listener) {
        this.adOpenedListener = listener;
    }

    /** Unregisters the receiver; later calls do nothing. */
    public void stopReceiver() {
        if (chargeReceiver != null) {
            chargeReceiver.unregister(getContext());
            chargeReceiver = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before cleanup so that an ad callback arriving afterwards destroys its own ad
        // instead of showing it.
        detached = true;
        stopReceiver();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void onTimeChanged(String time) {
        timeTv.setText(time);
    }

    @Override
    public void onScreenOff() {
        // the overlay stays for when the screen comes back on
    }

    /**
     * Memory readings are ignored, since this view has no memory display.
     */
    @Override
    public void onMemPercentChanged(int memPercent) {
    }

    @Override
    public void onDateChanged(String date) {
        dateTv.setText(date);
    }

    @Override
    public void onBatteryChanged(Intent intent) {
        // Example: a level of 85 shows "85%" and passes 85 straight to the bar's progress. Full is
        // checked before charging, so when both hold the full text wins.
        int level = ChargeReceiver.getBatteryPercent(intent);
        batteryTv.setText(level + "%");
        batteryPb.setProgress(level);
        if (ChargeReceiver.isFull(intent)) {
            chargeStateTv.setText(R.string.locker_charge_full);
        } else if (ChargeReceiver.isCharging(intent)) {
            chargeStateTv.setText(R.string.locker_charging);
        } else {
            chargeStateTv.setText(R.string.locker_not_charging);
        }
    }

    /**
     * Called when the close control is tapped; the owner decides how to remove the overlay.
     */
    public interface FinishListener {
        void onFinish();
    }

    /**
     * Called from the ad's click callback, so the owner can dismiss the overlay.
     */
    public interface AdOpenedListener {
        void onAdOpened();
    }
}

/*
 * Binds a SmartLockerActivity to its inflated layout. The constructor looks up each required view
 * by id, casts it and stores it in a field of the target. It attaches click handlers to the
 * disable label, the progress area and the settings button, then copies drawables, colours and
 * strings from resources onto the target. unbind() undoes the view part: it nulls each view field,
 * detaches the three listeners it kept, then clears its own target so a second unbind() throws.
 */
package me.belvetra.booster.ui.locker.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mopub.mobileads.MoPubView;
import com.romainpiel.shimmer.ShimmerTextView;

import me.belvetra.booster.R;
import me.belvetra.booster.widget.CircularProgressBar;

public class SmartLockerActivity_ViewBinding<T extends SmartLockerActivity> implements Unbinder {
  /**
   * Null only after unbind(), which is the state the guard in unbind() checks.
   */
  protected T target;

  /**
   * The disable, progress-area and settings views are held only so unbind() can remove their click
   * listeners; the settings one is declared at the end of the class.
   */
  private View disableView;

  private View pbLayoutView;

  public SmartLockerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs a click listener as well as, or instead of,
    // a field.
    View view;
    // Each lookup fails with an error naming the quoted field when the id is absent or the view
    // has another type, so layout ids and field types must change together.
    target.mLockerTimeTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_time, "field 'mLockerTimeTv'", TextView.class);
    target.mLockerDateTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_date, "field 'mLockerDateTv'", TextView.class);
    target.mChargeStateTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_charge_tv, "field 'mChargeStateTv'", TextView.class);
    target.mUnLockTv = Utils.findRequiredViewAsType(source, R.id.unlock_tips_text, "field 'mUnLockTv'", ShimmerTextView.class);
    target.mBatteryPb = Utils.findRequiredViewAsType(source, R.id.locker_pb, "field 'mBatteryPb'", CircularProgressBar.class);
    target.mMemPb = Utils.findRequiredViewAsType(source, R.id.mem_pb, "field 'mMemPb'", CircularProgressBar.class);
    target.mBatteryPbTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_cup_battery_pb_tv, "field 'mBatteryPbTv'", TextView.class);
    target.mMemPbTv = Utils.findRequiredViewAsType(source, R.id.mem_pb_tv, "field 'mMemPbTv'", TextView.class);
    target.mAdMainLl = Utils.findRequiredViewAsType(source, R.id.ad_main_layout, "field 'mAdMainLl'", CardView.class);
    target.mAppnextVideoView = Utils.findRequiredViewAsType(source, R.id.appnext_video_view, "field 'mAppnextVideoView'", VideoView.class);
    target.mMopubCv = Utils.findRequiredViewAsType(source, R.id.mopub_ad_main_layout, "field 'mMopubCv'", CardView.class);
    target.mMoPubView = Utils.findRequiredViewAsType(source, R.id.mopub_ad_view, "field 'mMoPubView'", MoPubView.class);
    target.nativeAdIcon = Utils.findRequiredViewAsType(source, R.id.native_ad_icon, "field 'nativeAdIcon'", CircularImageView.class);
    target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
    target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", ImageView.class);
    target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
    target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", TextView.class);
    target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
    // The disable label is both a field and a click target, so it is found once, cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.disable_tv, "field 'mDisableTv' and method 'clickDisable'");
    target.mDisableTv = Utils.castView(view, R.id.disable_tv, "field 'mDisableTv'", TextView.class);
    disableView = view;
    // The debouncing listener forwards to doClick and suppresses clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDisable(v);
      }
    });
    target.mNaRl = Utils.findRequiredViewAsType(source, R.id.native_ad_rl, "field 'mNaRl'", RelativeLayout.class);
    target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.native_ad_privacy, "field 'mPrivacy'", ImageView.class);
    target.mAdMainAdView = Utils.findRequiredViewAsType(source, R.id.locker_ad_main_ll, "field 'mAdMainAdView'", NativeAppInstallAdView.class);
    target.mAdMediaIv = Utils.findRequiredViewAsType(source, R.id.locker_ad_media, "field 'mAdMediaIv'", MediaView.class);
    target.mAdMediaIv2 = Utils.findRequiredViewAsType(source, R.id.locker_ad_media2, "field 'mAdMediaIv2'", ImageView.class);
    target.mAdIconIv = Utils.findRequiredViewAsType(source, R.id.locker_ad_icon, "field 'mAdIconIv'", ImageView.class);
    target.mAdTitleTv = Utils.findRequiredViewAsType(source, R.id.locker_ad_title, "field 'mAdTitleTv'", TextView.class);
    target.mAdBodyTv = Utils.findRequiredViewAsType(source, R.id.locker_ad_body, "field 'mAdBodyTv'", TextView.class);
    target.mAdActionBtn = Utils.findRequiredViewAsType(source, R.id.locker_ad_action, "field 'mAdActionBtn'", TextView.class);
    // The progress area has a handler but no field, and its handler takes no view argument.
    view = Utils.findRequiredView(source, R.id.locker_main_pb_ll, "method 'clickPbLayout'");
    pbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPbLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_locker_setting, "method 'clickSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettings(v);
      }
    });
    // Theme-aware lookups resolve the drawable and colours for the current theme; plain strings
    // need only the resources.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.defAdBg = Utils.getDrawable(res, theme, R.drawable.tac_default_ad_bg);
    target.redColor = Utils.getColor(res, theme, R.color.ring_red);
    target.yellowColor = Utils.getColor(res, theme, R.color.ring_yellow);
    target.mSlideStr = res.getString(R.string.charging_screen_slide_to_enter);
    target.disableStr = res.getString(R.string.disable);
    // The ad app id and unit id are read from string resources, so they are set there rather than
    // in code.
    target.ADMOB_APP_ID = res.getString(R.string.admob_app_id);
    target.ADMOB_AD_UNIT_ID = res.getString(R.string.admob_locker_id);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // View fields are nulled so the activity no longer references the layout; resource values
    // copied in the constructor stay on the target.
    target.mLockerTimeTv = null;
    target.mLockerDateTv = null;
    target.mChargeStateTv = null;
    target.mUnLockTv = null;
    target.mBatteryPb = null;
    target.mMemPb = null;
    target.mBatteryPbTv = null;
    target.mMemPbTv = null;
    target.mAdMainLl = null;
    target.mAppnextVideoView = null;
    target.mMopubCv = null;
    target.mMoPubView = null;
    target.nativeAdIcon = null;
    target.nativeAdTitle = null;
    target.nativeAdMedia = null;
    target.nativeAdBody = null;
    target.nativeAdCallToAction = null;
    target.adChoicesContainer = null;
    target.mDisableTv = null;
    target.mNaRl = null;
    target.mPrivacy = null;
    target.mAdMainAdView = null;
    target.mAdMediaIv = null;
    target.mAdMediaIv2 = null;
    target.mAdIconIv = null;
    target.mAdTitleTv = null;
    target.mAdBodyTv = null;
    target.mAdActionBtn = null;

    // Detaching each listener drops that view's reference back to the target, which every
    // anonymous listener holds.
    disableView.setOnClickListener(null);
    disableView = null;
    pbLayoutView.setOnClickListener(null);
    pbLayoutView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;

    // Clearing target last arms the guard above.
    this.target = null;
  }

  private View settingsView;
}

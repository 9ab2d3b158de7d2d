/*
 * Binds BoostShortcutActivity to its layout. The constructor stores the animation views, result
 * text, ad containers and ad content views on the target, and routes the close icon through a
 * debounced listener to clickClose. It also loads four strings into the target's fields. unbind()
 * sets every view field back to null and removes the close listener, while the string fields are
 * left as they are. The activity's animators and ad callbacks read these view fields, so the
 * fields hold views only between the constructor and unbind().
 */
package me.belvetra.booster.ui.shortcut;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;

public class BoostShortcutActivity_ViewBinding<T extends BoostShortcutActivity> extends BaseActivity_ViewBinding<T> {
  private View closeView;

  public BoostShortcutActivity_ViewBinding(final T target, View source) {
    super(target, source.getContext());

    // Each lookup fails with its quoted description if the id is missing or the view has the wrong
    // class, so the layout must contain all seventeen of these views.
    target.mResultTv = Utils.findRequiredViewAsType(source, R.id.result_boost_mem_tv, "field 'mResultTv'", TextView.class);
    target.bgIv = Utils.findRequiredViewAsType(source, R.id.shortcut_bg_iv, "field 'bgIv'", ImageView.class);
    target.boostCirIv = Utils.findRequiredViewAsType(source, R.id.shortcut_cir_iv, "field 'boostCirIv'", ImageView.class);
    target.boostRocketIv = Utils.findRequiredViewAsType(source, R.id.shortcut_rocket_iv, "field 'boostRocketIv'", ImageView.class);
    target.boostResultRocketIv = Utils.findRequiredViewAsType(source, R.id.shortcut_result_rocket_iv, "field 'boostResultRocketIv'", ImageView.class);
    target.boostShadowIv = Utils.findRequiredViewAsType(source, R.id.shortcut_shadow_iv, "field 'boostShadowIv'", ImageView.class);
    target.boostResultFl = Utils.findRequiredViewAsType(source, R.id.shortcut_result_main_fl, "field 'boostResultFl'", FrameLayout.class);
    target.mAdmobMailFl = Utils.findRequiredViewAsType(source, R.id.shortcut_result_admob_view, "field 'mAdmobMailFl'", FrameLayout.class);
    target.nativeAdIcon = Utils.findRequiredViewAsType(source, R.id.native_ad_icon, "field 'nativeAdIcon'", ImageView.class);
    target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
    target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", ImageView.class);
    target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
    target.nativeAdSocialContext = Utils.findRequiredViewAsType(source, R.id.native_ad_social_context, "field 'nativeAdSocialContext'", TextView.class);
    target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", Button.class);
    target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
    target.adResultLl = Utils.findRequiredViewAsType(source, R.id.shortcut_boost_result_ll, "field 'adResultLl'", LinearLayout.class);
    target.adMainLl = Utils.findRequiredViewAsType(source, R.id.native_ad_unit, "field 'adMainLl'", LinearLayout.class);
    View view;
    // The close icon has no field on the target; closeView is kept only so unbind() can detach it.
    view = Utils.findRequiredView(source, R.id.shortcut_close_iv, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickClose();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    context.getTheme();
    // The strings are read once here. mTipsStr later serves as the template for the highlighted
    // freed-memory text, and mBestStr is the message shown during the cooldown.
    target.mBestStr = res.getString(R.string.result_boost_best);
    target.mTipsStr = res.getString(R.string.result_boost_mem);
    target.admobResultId = res.getString(R.string.ad_shortcut_result);
    target.admobLockerBoostId = res.getString(R.string.ad_boost_from_smart_locker);
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so the fields below can still be cleared whatever the base class
    // does with this.target.
    T target = this.target;
    super.unbind();

    target.mResultTv = null;
    target.bgIv = null;
    target.boostCirIv = null;
    target.boostRocketIv = null;
    target.boostResultRocketIv = null;
    target.boostShadowIv = null;
    target.boostResultFl = null;
    target.mAdmobMailFl = null;
    target.nativeAdIcon = null;
    target.nativeAdTitle = null;
    target.nativeAdMedia = null;
    target.nativeAdBody = null;
    target.nativeAdSocialContext = null;
    target.nativeAdCallToAction = null;
    target.adChoicesContainer = null;
    target.adResultLl = null;
    target.adMainLl = null;

    // Removing the listener drops the anonymous listener's captured reference to the target.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

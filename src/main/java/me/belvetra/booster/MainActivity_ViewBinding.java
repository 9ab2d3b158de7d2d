/*
 * Wires the main screen's views into fields of a MainActivity and routes clicks on six views to
 * its single onClick method, then undoes all of it in unbind. The constructor first lets the base
 * binding fill the shared color, then looks up each required view by id. A layout missing any of
 * them fails during construction, and the message quotes the field or method name. References to
 * the clickable views are kept in private fields so that unbind can detach their listeners, and
 * unbind must run at most once.
 */
package me.belvetra.booster;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.base.BaseActivity_ViewBinding;
import me.belvetra.booster.widget.CircularProgressBar;
import me.belvetra.booster.widget.MainTitle;
import me.belvetra.booster.widget.NumberAnimTextView;
import me.belvetra.booster.widget.SettingMenuView;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  public MainActivity_ViewBinding(final T target, View source) {
    // The base constructor stores the target and resolves defColor from the source view's context.
    super(target, source.getContext());

    View view;
    target.mRamPercentTv = Utils.findRequiredViewAsType(source, R.id.ram_percent_tv, "field 'mRamPercentTv'", NumberAnimTextView.class);
    target.mRomPercentTv = Utils.findRequiredViewAsType(source, R.id.rom_percent_tv, "field 'mRomPercentTv'", NumberAnimTextView.class);
    target.mRamPb = Utils.findRequiredViewAsType(source, R.id.main_ram_pb, "field 'mRamPb'", CircularProgressBar.class);
    target.mRomPb = Utils.findRequiredViewAsType(source, R.id.main_rom_pb, "field 'mRomPb'", CircularProgressBar.class);
    target.mRocketIv = Utils.findRequiredViewAsType(source, R.id.main_rocket, "field 'mRocketIv'", ImageView.class);
    target.mStarIv = Utils.findRequiredViewAsType(source, R.id.main_star, "field 'mStarIv'", ImageView.class);
    target.mAirIv = Utils.findRequiredViewAsType(source, R.id.main_air, "field 'mAirIv'", ImageView.class);
    target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.main_toolbar_layout, "field 'mMainTitle'", MainTitle.class);
    target.mMenuView = Utils.findRequiredViewAsType(source, R.id.setting_menu_view, "field 'mMenuView'", SettingMenuView.class);
    // The storage entry is both a typed field and a click target: findRequiredView fetches it
    // once, castView checks that it is a LinearLayout, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.main_storage_enter, "field 'mStorageEnterLl' and method 'onClick'");
    target.mStorageEnterLl = Utils.castView(view, R.id.main_storage_enter, "field 'mStorageEnterLl'", LinearLayout.class);
    storageEnterView = view;
    // Every listener forwards to the same target.onClick, which has to tell the six sources apart
    // by v.getId(); the debouncing base class drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.junk_enter_tv, "method 'onClick'");
    junkEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.boost_enter_tv, "method 'onClick'");
    boostEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_ram_enter, "method 'onClick'");
    ramEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main, "method 'onClick'");
    activityMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_btn_lav, "method 'onClick'");
    giftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied first because super.unbind clears this.target; the super call also
    // throws if bindings were already cleared, so a second unbind stops before touching any field
    // below.
    T target = this.target;

    super.unbind();
    target.mRamPercentTv = null;
    target.mRomPercentTv = null;
    target.mRamPb = null;
    target.mRomPb = null;
    target.mRocketIv = null;
    target.mStarIv = null;
    target.mAirIv = null;
    target.mMainTitle = null;
    target.mMenuView = null;
    target.mStorageEnterLl = null;

    // Listeners are set to null before the references are dropped, so the views no longer hold
    // anonymous listeners that point back at the activity.
    storageEnterView.setOnClickListener(null);
    storageEnterView = null;
    junkEnterView.setOnClickListener(null);
    junkEnterView = null;
    boostEnterView.setOnClickListener(null);
    boostEnterView = null;
    ramEnterView.setOnClickListener(null);
    ramEnterView = null;
    activityMainView.setOnClickListener(null);
    activityMainView = null;
    giftButtonView.setOnClickListener(null);
    giftButtonView = null;
  }

  private View storageEnterView;

  private View junkEnterView;

  private View boostEnterView;

  private View ramEnterView;

  private View activityMainView;

  private View giftButtonView;
}

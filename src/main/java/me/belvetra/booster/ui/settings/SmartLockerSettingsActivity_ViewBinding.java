/*
 * Binds SmartLockerSettingsActivity to its layout. The toolbar container, title view and
 * smart-locker Preference are stored on the target, and the back button is routed through a
 * debounced listener to the target's onClick. The smart-locker title string is loaded into
 * mTitleStr. unbind() clears the three view fields and detaches the back listener.
 */
package me.belvetra.booster.ui.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;
import me.belvetra.booster.widget.Preference;

public class SmartLockerSettingsActivity_ViewBinding<T extends SmartLockerSettingsActivity> extends BaseActivity_ViewBinding<T> {
  private View backBtnView;

  public SmartLockerSettingsActivity_ViewBinding(final T target, View source) {
    super(target, source.getContext());

    target.mMainToolBarLl = Utils.findRequiredViewAsType(source, R.id.tool_bar_main_ll, "field 'mMainToolBarLl'", LinearLayout.class);
    target.mToolBarTitleTv = Utils.findRequiredViewAsType(source, R.id.enter_title_tv, "field 'mToolBarTitleTv'", TextView.class);
    // The Preference is bound as a field rather than a click target, because the activity reacts
    // to its checked state through its own listener.
    target.mSmartLockerPre = Utils.findRequiredViewAsType(source, R.id.pref_smart_locker, "field 'mSmartLockerPre'", Preference.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    context.getTheme();
    target.mTitleStr = res.getString(R.string.smart_locker_title);
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so the target's fields can still be cleared whatever the base
    // class does with this.target.
    T target = this.target;
    super.unbind();

    target.mMainToolBarLl = null;
    target.mToolBarTitleTv = null;
    target.mSmartLockerPre = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

/*
 * Binds SettingsActivity to its inflated layout. The constructor stores the toolbar container and
 * title views on the target, hooks five clickable views to the target's single onClick, and reads
 * the settings title string into mTitleStr. Because every click goes through one method,
 * SettingsActivity.onClick must tell the views apart by id. unbind() undoes the constructor: it
 * clears the target's view fields and detaches each listener, so it relies on the constructor
 * having set every held view.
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

public class SettingsActivity_ViewBinding<T extends SettingsActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each clickable view is kept only so unbind() can remove its listener; the target itself holds
   * no field for these views.
   */
  private View backBtnView;

  private View prefIgnoreView;

  private View prefAboutView;

  private View prefShortcutView;

  private View prefSmartLockerView;

  public SettingsActivity_ViewBinding(final T target, View source) {
    super(target, source.getContext());

    // findRequiredViewAsType fails with the quoted description if the id is absent or the view has
    // another class, so a layout without these ids cannot be bound.
    target.mMainToolBarLl = Utils.findRequiredViewAsType(source, R.id.tool_bar_main_ll, "field 'mMainToolBarLl'", LinearLayout.class);
    target.mToolBarTitleTv = Utils.findRequiredViewAsType(source, R.id.enter_title_tv, "field 'mToolBarTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    // ButterKnife's debouncing listener ignores clicks until the main thread runs the re-enable it
    // posts, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pref_ignore, "method 'onClick'");
    prefIgnoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pref_about, "method 'onClick'");
    prefAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pref_shortcut, "method 'onClick'");
    prefShortcutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pref_smart_locker, "method 'onClick'");
    prefSmartLockerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    context.getTheme();
    target.mTitleStr = res.getString(R.string.settings_text);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() runs, so the clearing below does not depend on what
    // the base class leaves in this.target.
    T target = this.target;
    super.unbind();

    target.mMainToolBarLl = null;
    target.mToolBarTitleTv = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    prefIgnoreView.setOnClickListener(null);
    prefIgnoreView = null;
    prefAboutView.setOnClickListener(null);
    prefAboutView = null;
    prefShortcutView.setOnClickListener(null);
    prefShortcutView = null;
    prefSmartLockerView.setOnClickListener(null);
    prefSmartLockerView = null;
  }
}

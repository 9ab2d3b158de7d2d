/*
 * Binds AboutActivity's toolbar, title and version views, the back-button handler and two strings,
 * on top of what BaseActivity_ViewBinding binds from the context. unbind() lets the base class run
 * first, then nulls these fields and detaches the back listener.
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

public class AboutActivity_ViewBinding<T extends AboutActivity> extends BaseActivity_ViewBinding<T> {
  private View backView;

  public AboutActivity_ViewBinding(final T target, View source) {
    super(target, source.getContext());
    View view;
    target.mMainToolBarLl = Utils.findRequiredViewAsType(source, R.id.tool_bar_main_ll, "field 'mMainToolBarLl'", LinearLayout.class);
    target.mToolBarTitleTv = Utils.findRequiredViewAsType(source, R.id.enter_title_tv, "field 'mToolBarTitleTv'", TextView.class);
    target.mVersionsTv = Utils.findRequiredViewAsType(source, R.id.about_versions, "field 'mVersionsTv'", TextView.class);
    // The back button has no field; it is kept only so unbind() can detach its listener, and the
    // clicked view is passed so onClick can switch on its id.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    context.getTheme();
    target.mTitleStr = res.getString(R.string.about_page_title);
    target.mVersionsStr = res.getString(R.string.versions);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind(), so the clears below use the target captured before
    // the base class runs.
    AboutActivity target = this.target;
    super.unbind();

    target.mMainToolBarLl = null;
    target.mToolBarTitleTv = null;
    target.mVersionsTv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

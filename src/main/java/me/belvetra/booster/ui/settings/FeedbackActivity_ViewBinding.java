/*
 * Binds FeedbackActivity's two input fields, the submit label, the toolbar views and the title
 * string onto the activity, after the base binding has run with the source's context. Submit and
 * back both forward to the same target.onClick(v), passing the clicked view so the activity can
 * tell them apart by id. unbind() runs the base unbind first, then nulls the five view fields and
 * detaches both listeners.
 */
package me.belvetra.booster.ui.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity_ViewBinding;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> extends BaseActivity_ViewBinding<T> {
  private View submitView;
  private View backView;

  public FeedbackActivity_ViewBinding(final T target, View source) {
    super(target, source.getContext());
    View view;
    target.mFeedbackInformation = Utils.findRequiredViewAsType(source, R.id.feedback_info, "field 'mFeedbackInformation'", EditText.class);
    target.mFeedbackEmail = Utils.findRequiredViewAsType(source, R.id.feedback_email, "field 'mFeedbackEmail'", EditText.class);
    // Submit is both a field and a click target, so the single lookup is cast for the field and
    // kept in submitView for unbinding.
    view = Utils.findRequiredView(source, R.id.feedback_submit, "field 'mFeedbackSubmit' and method 'onClick'");
    target.mFeedbackSubmit = Utils.castView(view, R.id.feedback_submit, "field 'mFeedbackSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.enter_title_tv, "field 'mTitleTv'", TextView.class);
    target.mMainToolBarLl = Utils.findRequiredViewAsType(source, R.id.tool_bar_main_ll, "field 'mMainToolBarLl'", LinearLayout.class);
    // Back has a handler but no field.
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
    target.mTitleStr = res.getString(R.string.feedback_title);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // The target is read into a local first so the view fields can still be cleared after the base
    // class has unbound.
    super.unbind();

    target.mFeedbackInformation = null;
    target.mFeedbackEmail = null;
    target.mFeedbackSubmit = null;
    target.mTitleTv = null;
    target.mMainToolBarLl = null;

    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Routes clicks on the close icon and the store button to RateUsDialog.onClick through debouncing
 * listeners, and keeps both views so unbind can detach them.
 */
package me.belvetra.booster.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;

public class RateUsDialog_ViewBinding<T extends RateUsDialog> implements Unbinder {
  protected T target;

  public RateUsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_close_iv, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both views share one handler, so onClick tells them apart by id; the order of binding here
    // does not affect which branch runs.
    view = Utils.findRequiredView(source, R.id.go_to_gp_btn, "method 'onClick'");
    goToGpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind can run only once; a repeat call throws before the already-null view fields are used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    closeView.setOnClickListener(null);
    closeView = null;
    goToGpView.setOnClickListener(null);
    goToGpView = null;

    this.target = null;
  }

  private View closeView;

  private View goToGpView;
}

/*
 * Routes clicks on the dialog's disable and cancel views to LockerDisableDialog.onClick, keeping
 * both views so unbind can remove the listeners and drop the target.
 */
package me.belvetra.booster.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.belvetra.booster.R;

public class LockerDisableDialog_ViewBinding<T extends LockerDisableDialog> implements Unbinder {
  protected T target;

  public LockerDisableDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source, naming the bound method in the
    // message.
    view = Utils.findRequiredView(source, R.id.disable_tv, "method 'onClick'");
    disableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    cancelView = view;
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
    // Guards against a second unbind: after the first, target is null, and this throws instead of
    // calling setOnClickListener on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    disableView.setOnClickListener(null);
    disableView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }

  private View disableView;

  private View cancelView;
}

/*
 * Holds the bound activity and fills its defColor from the color_main resource, resolved against
 * the context's theme; unbind releases the target and may be called only once.
 */
package me.belvetra.booster.base;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.belvetra.booster.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @Deprecated
  public BaseActivity_ViewBinding(T target, View source) {
    this(target, source.getContext());
  }

  public BaseActivity_ViewBinding(T target, Context context) {
    this.target = target;

    target.defColor = Utils.getColor(context.getResources(), context.getTheme(), R.color.color_main);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}

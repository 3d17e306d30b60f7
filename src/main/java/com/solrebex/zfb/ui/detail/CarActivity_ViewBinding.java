/*
 * Fills CarActivity's four annotated TextView fields from the activity's view tree, and clears
 * them again on unbind; ButterKnife.bind(this) in the activity resolves to this class. Each lookup
 * is required, so a missing id or a view that is not a TextView fails the bind.
 */
package com.solrebex.zfb.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;

public class CarActivity_ViewBinding implements Unbinder {
  private CarActivity target;

  @UiThread
  public CarActivity_ViewBinding(CarActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarActivity_ViewBinding(CarActivity target, View source) {
    this.target = target;

    target.price1Text = Utils.findRequiredViewAsType(source, R.id.price1Text, "field 'price1Text'", TextView.class);
    target.price2Text = Utils.findRequiredViewAsType(source, R.id.price2Text, "field 'price2Text'", TextView.class);
    target.jiesuanBtn = Utils.findRequiredViewAsType(source, R.id.jiesuanBtn, "field 'jiesuanBtn'", TextView.class);
    target.top_right = Utils.findRequiredViewAsType(source, com.solrebex.basicres.R.id.top_right, "field 'top_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price1Text = null;
    target.price2Text = null;
    target.jiesuanBtn = null;
    target.top_right = null;
  }
}

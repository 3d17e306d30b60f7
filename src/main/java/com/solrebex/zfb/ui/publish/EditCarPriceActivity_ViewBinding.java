/*
 * Connects EditCarPriceActivity's annotated fields to views found under a root view and routes
 * add_tv clicks to its onViewClicked. The activity-only constructor uses the window's decor view
 * as that root. unbind nulls every bound field, removes the click listener and can be called only
 * once.
 */
package com.solrebex.zfb.ui.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;

public class EditCarPriceActivity_ViewBinding implements Unbinder {
  private EditCarPriceActivity target;

  /**
   * Remembers the add_tv view so unbind can remove the listener it was given.
   */
  private View view2131296289;

  @UiThread
  public EditCarPriceActivity_ViewBinding(EditCarPriceActivity target) {
    // The decor view is the top of the window's view tree, so every id in the activity layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCarPriceActivity_ViewBinding(final EditCarPriceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, with the
    // quoted description in the message.
    target.isSignglcarLl = Utils.findRequiredViewAsType(source, R.id.is_signglcar_ll, "field 'isSignglcarLl'", LinearLayout.class);
    target.basePrice = Utils.findRequiredViewAsType(source, R.id.base_price, "field 'basePrice'", EditText.class);
    target.headerPrice = Utils.findRequiredViewAsType(source, R.id.header_price, "field 'headerPrice'", EditText.class);
    target.cameraPrice = Utils.findRequiredViewAsType(source, R.id.camera_price, "field 'cameraPrice'", EditText.class);
    target.outdistancePrice = Utils.findRequiredViewAsType(source, R.id.outdistance_price, "field 'outdistancePrice'", EditText.class);
    target.outtimePrice = Utils.findRequiredViewAsType(source, R.id.outtime_price, "field 'outtimePrice'", EditText.class);
    // add_tv is looked up once and used both for the addTv field and for the click handler.
    view = Utils.findRequiredView(source, R.id.add_tv, "field 'addTv' and method 'onViewClicked'");
    target.addTv = Utils.castView(view, R.id.add_tv, "field 'addTv'", TextView.class);
    view2131296289 = view;
    // The debouncing listener drops clicks that follow too soon after the one it is handling, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCarPriceActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isSignglcarLl = null;
    target.basePrice = null;
    target.headerPrice = null;
    target.cameraPrice = null;
    target.outdistancePrice = null;
    target.outtimePrice = null;
    target.addTv = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous listener.
    view2131296289.setOnClickListener(null);
    view2131296289 = null;
  }
}

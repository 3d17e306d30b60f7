/*
 * Connects PriceSingleCarActivity's annotated fields and click handler to the views in its layout,
 * and later disconnects them. The constructor looks up each required view by id under a root view
 * (the window's decor view by default) and assigns it to the matching field. It also registers a
 * debouncing click listener on add_tv that calls onViewClicked. unbind reverses all of this and
 * may be called only once per binding.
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

public class PriceSingleCarActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private PriceSingleCarActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View addTvView;

  @UiThread
  public PriceSingleCarActivity_ViewBinding(PriceSingleCarActivity target) {
    // Searching from the decor view covers the whole window, so the content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceSingleCarActivity_ViewBinding(final PriceSingleCarActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has the wrong type; the
    // quoted text names the field in that error.
    target.isSignglcarLl = Utils.findRequiredViewAsType(source, R.id.is_signglcar_ll, "field 'isSignglcarLl'", LinearLayout.class);
    target.basePrice = Utils.findRequiredViewAsType(source, R.id.base_price, "field 'basePrice'", EditText.class);
    target.headerPrice = Utils.findRequiredViewAsType(source, R.id.header_price, "field 'headerPrice'", EditText.class);
    target.cameraPrice = Utils.findRequiredViewAsType(source, R.id.camera_price, "field 'cameraPrice'", EditText.class);
    target.outdistancePrice = Utils.findRequiredViewAsType(source, R.id.outdistance_price, "field 'outdistancePrice'", EditText.class);
    target.outtimePrice = Utils.findRequiredViewAsType(source, R.id.outtime_price, "field 'outtimePrice'", EditText.class);
    View view;
    // add_tv is looked up once and serves both the addTv field and the click binding.
    view = Utils.findRequiredView(source, R.id.add_tv, "field 'addTv' and method 'onViewClicked'");
    target.addTv = Utils.castView(view, R.id.add_tv, "field 'addTv'", TextView.class);
    addTvView = view;
    // The debouncing listener ignores clicks that come in rapid succession, which keeps a double
    // tap from opening two confirmation dialogs.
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
    PriceSingleCarActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isSignglcarLl = null;
    target.basePrice = null;
    target.headerPrice = null;
    target.cameraPrice = null;
    target.outdistancePrice = null;
    target.outtimePrice = null;
    target.addTv = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // listener.
    addTvView.setOnClickListener(null);
    addTvView = null;
  }
}

/*
 * Binds OrderDetailMapActivity's three address labels, the cancel and complete views and the
 * manage row to its fields. It wires clicks on the begin, mid and end rows to onViewClicked. Those
 * three rows get no fields and are kept only so unbind can clear their listeners. unbind runs
 * once, nulling fields and removing listeners.
 */
package com.solrebex.zfb.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;

public class OrderDetailMapActivity_ViewBinding implements Unbinder {
  private OrderDetailMapActivity target;

  /**
   * The three row views are stored only for unbind; the activity cannot reach them through a
   * field.
   */
  private View beginLlView;

  private View midLlView;

  private View endLlView;

  @UiThread
  public OrderDetailMapActivity_ViewBinding(OrderDetailMapActivity target) {
    // Uses the activity's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailMapActivity_ViewBinding(final OrderDetailMapActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or not of the stated
    // class.
    target.beginAddressTv = Utils.findRequiredViewAsType(source, R.id.begin_address_tv, "field 'beginAddressTv'", TextView.class);
    target.midAddressTv = Utils.findRequiredViewAsType(source, R.id.mid_address_tv, "field 'midAddressTv'", TextView.class);
    target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.end_address_tv, "field 'endAddressTv'", TextView.class);
    target.orderCancle = Utils.findRequiredViewAsType(source, R.id.order_cancle, "field 'orderCancle'", TextView.class);
    target.orderCommplete = Utils.findRequiredViewAsType(source, R.id.order_commplete, "field 'orderCommplete'", TextView.class);
    target.orderManage = Utils.findRequiredViewAsType(source, R.id.order_manage, "field 'orderManage'", LinearLayout.class);
    // The description names only the method, since this row is bound for clicks alone.
    View view = Utils.findRequiredView(source, R.id.begin_ll, "method 'onViewClicked'");
    beginLlView = view;
    // Debounced so rapid taps on a row send only one click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows call the same onViewClicked, which has to tell them apart by the view
        // passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mid_ll, "method 'onViewClicked'");
    midLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_ll, "method 'onViewClicked'");
    endLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailMapActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beginAddressTv = null;
    target.midAddressTv = null;
    target.endAddressTv = null;
    target.orderCancle = null;
    target.orderCommplete = null;
    target.orderManage = null;

    // Removing the listeners ends the views' hold on the activity, which each listener captured as
    // target.
    beginLlView.setOnClickListener(null);
    beginLlView = null;
    midLlView.setOnClickListener(null);
    midLlView = null;
    endLlView.setOnClickListener(null);
    endLlView = null;
  }
}

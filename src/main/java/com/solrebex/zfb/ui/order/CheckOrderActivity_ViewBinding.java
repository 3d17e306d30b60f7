/*
 * Connects CheckOrderActivity to its layout; ButterKnife.bind in processLogic creates it. The
 * constructor finds each view by id under a root view, casts it and stores it in the activity's
 * fields. It also attaches a debouncing click listener to five views that forwards to
 * onViewClicked. Those five views are kept in this object's own fields, so unbind can null the
 * activity's fields, detach the listeners, and run only once.
 */
package com.solrebex.zfb.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;

public class CheckOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which also marks this binding
   * as cleared.
   */
  private CheckOrderActivity target;

  /**
   * Each of these five fields holds one clickable view, kept even for rows without an activity
   * field, so unbind can remove its listener.
   */
  private View view2131296688;

  private View view2131296716;

  private View view2131296685;

  private View view2131296711;

  private View view2131296704;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window.
   */
  @UiThread
  public CheckOrderActivity_ViewBinding(CheckOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckOrderActivity_ViewBinding(final CheckOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent or the view has another type, so the layout must contain every id listed here.
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    target.orderDistance = Utils.findRequiredViewAsType(source, R.id.order_distance, "field 'orderDistance'", TextView.class);
    target.orderBeginTime = Utils.findRequiredViewAsType(source, R.id.order_begin_time, "field 'orderBeginTime'", TextView.class);
    target.orderBeginAddress = Utils.findRequiredViewAsType(source, R.id.order_begin_address, "field 'orderBeginAddress'", TextView.class);
    target.orderMidTime = Utils.findRequiredViewAsType(source, R.id.order_mid_time, "field 'orderMidTime'", TextView.class);
    target.orderMidAddress = Utils.findRequiredViewAsType(source, R.id.order_mid_address, "field 'orderMidAddress'", TextView.class);
    target.orderEndTime = Utils.findRequiredViewAsType(source, R.id.order_end_time, "field 'orderEndTime'", TextView.class);
    target.orderEndAddress = Utils.findRequiredViewAsType(source, R.id.order_end_address, "field 'orderEndAddress'", TextView.class);
    target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", TextView.class);
    // One lookup serves both the orderCallPhoneIv field and the click listener, and the
    // description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.order_call_phone_iv, "field 'orderCallPhoneIv' and method 'onViewClicked'");
    target.orderCallPhoneIv = Utils.castView(view, R.id.order_call_phone_iv, "field 'orderCallPhoneIv'", ImageView.class);
    view2131296688 = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable step posted to the main
    // thread has run. Only then is a click forwarded to onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderContact = Utils.findRequiredViewAsType(source, R.id.order_contact, "field 'orderContact'", TextView.class);
    target.orderNote = Utils.findRequiredViewAsType(source, R.id.order_note, "field 'orderNote'", EditText.class);
    // orderBottomSpite is declared as a plain View, so it is looked up without a cast.
    target.orderBottomSpite = Utils.findRequiredView(source, R.id.order_bottom_spite, "field 'orderBottomSpite'");
    target.orderCarImage = Utils.findRequiredViewAsType(source, R.id.order_car_image, "field 'orderCarImage'", ImageView.class);
    target.orderCarHeadertag = Utils.findRequiredViewAsType(source, R.id.order_car_headertag, "field 'orderCarHeadertag'", TextView.class);
    target.orderCarTitle = Utils.findRequiredViewAsType(source, R.id.order_car_title, "field 'orderCarTitle'", TextView.class);
    target.orderCarStutas = Utils.findRequiredViewAsType(source, R.id.order_car_stutas, "field 'orderCarStutas'", TextView.class);
    target.orderCarNumber = Utils.findRequiredViewAsType(source, R.id.order_car_number, "field 'orderCarNumber'", TextView.class);
    target.orderCarDistance = Utils.findRequiredViewAsType(source, R.id.order_car_distance, "field 'orderCarDistance'", TextView.class);
    target.priceAllYu = Utils.findRequiredViewAsType(source, R.id.price_all_yu, "field 'priceAllYu'", TextView.class);
    target.priceAllDing = Utils.findRequiredViewAsType(source, R.id.price_all_ding, "field 'priceAllDing'", TextView.class);
    target.carCount = Utils.findRequiredViewAsType(source, R.id.car_count, "field 'carCount'", TextView.class);
    target.payPrice = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'payPrice'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    // The pay button follows the same pattern: it is both a field and a click source, and its
    // click leads to postData.
    view = Utils.findRequiredView(source, R.id.order_pay_tv, "field 'orderPayTv' and method 'onViewClicked'");
    target.orderPayTv = Utils.castView(view, R.id.order_pay_tv, "field 'orderPayTv'", TextView.class);
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.price_total_tv_des = Utils.findRequiredViewAsType(source, R.id.price_total_tv_des, "field 'price_total_tv_des'", TextView.class);
    target.yuLl = Utils.findRequiredViewAsType(source, R.id.yu_ll, "field 'yuLl'", LinearLayout.class);
    // The three stop rows are bound only for clicks, and the activity has no field for them, so
    // only this object keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.order_begin_ll, "method 'onViewClicked'");
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_mid_ll, "method 'onViewClicked'");
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_end_ll, "method 'onViewClicked'");
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws, because the first call clears target.
   */
  @Override
  @CallSuper
  public void unbind() {
    CheckOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the guard above catches any later call.
    this.target = null;

    // Clearing the activity's view fields means any code that touches them after unbinding gets
    // null.
    target.orderDate = null;
    target.orderDistance = null;
    target.orderBeginTime = null;
    target.orderBeginAddress = null;
    target.orderMidTime = null;
    target.orderMidAddress = null;
    target.orderEndTime = null;
    target.orderEndAddress = null;
    target.orderPhone = null;
    target.orderCallPhoneIv = null;
    target.orderContact = null;
    target.orderNote = null;
    target.orderBottomSpite = null;
    target.orderCarImage = null;
    target.orderCarHeadertag = null;
    target.orderCarTitle = null;
    target.orderCarStutas = null;
    target.orderCarNumber = null;
    target.orderCarDistance = null;
    target.priceAllYu = null;
    target.priceAllDing = null;
    target.carCount = null;
    target.payPrice = null;
    target.orderPrice = null;
    target.orderPayTv = null;
    target.price_total_tv_des = null;
    target.yuLl = null;

    // Each anonymous listener captures target, so removing them means the views no longer hold the
    // activity through these listeners.
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
  }
}

/*
 * Connects OrderDetailActivity's fields to views in its layout by id. It checks each view's type
 * and wires clicks on the call-phone icon and the pay view to the activity's onViewClicked. The
 * constructor fills every field. unbind, allowed once, nulls the fields and removes both
 * listeners, so the activity must not touch these fields after it.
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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can remove the listener from this exact view.
   */
  private View orderCallPhoneIvView;

  /**
   * Kept for the same reason as orderCallPhoneIvView: unbind needs the view to clear its listener.
   */
  private View orderPricePayView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // With only the activity given, the search root is its decor view, so any id in the window can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or of another class; the quoted
    // description names the field in that error.
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    target.orderDistance = Utils.findRequiredViewAsType(source, R.id.order_distance, "field 'orderDistance'", TextView.class);
    target.orderBeginTime = Utils.findRequiredViewAsType(source, R.id.order_begin_time, "field 'orderBeginTime'", TextView.class);
    target.orderBeginAddress = Utils.findRequiredViewAsType(source, R.id.order_begin_address, "field 'orderBeginAddress'", TextView.class);
    target.orderBeginArrow = Utils.findRequiredViewAsType(source, R.id.order_begin_arrow, "field 'orderBeginArrow'", ImageView.class);
    target.orderBeginLl = Utils.findRequiredViewAsType(source, R.id.order_begin_ll, "field 'orderBeginLl'", LinearLayout.class);
    target.orderMidTime = Utils.findRequiredViewAsType(source, R.id.order_mid_time, "field 'orderMidTime'", TextView.class);
    target.orderMidAddress = Utils.findRequiredViewAsType(source, R.id.order_mid_address, "field 'orderMidAddress'", TextView.class);
    target.orderMidArrow = Utils.findRequiredViewAsType(source, R.id.order_mid_arrow, "field 'orderMidArrow'", ImageView.class);
    target.orderMidLl = Utils.findRequiredViewAsType(source, R.id.order_mid_ll, "field 'orderMidLl'", LinearLayout.class);
    target.orderEndTime = Utils.findRequiredViewAsType(source, R.id.order_end_time, "field 'orderEndTime'", TextView.class);
    target.orderEndAddress = Utils.findRequiredViewAsType(source, R.id.order_end_address, "field 'orderEndAddress'", TextView.class);
    target.orderEndArrow = Utils.findRequiredViewAsType(source, R.id.order_end_arrow, "field 'orderEndArrow'", ImageView.class);
    target.orderEndLl = Utils.findRequiredViewAsType(source, R.id.order_end_ll, "field 'orderEndLl'", LinearLayout.class);
    target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", TextView.class);
    // One lookup serves both the field and the click target; castView then checks that the view is
    // an ImageView.
    View view = Utils.findRequiredView(source, R.id.order_call_phone_iv, "field 'orderCallPhoneIv' and method 'onViewClicked'");
    target.orderCallPhoneIv = Utils.castView(view, R.id.order_call_phone_iv, "field 'orderCallPhoneIv'", ImageView.class);
    orderCallPhoneIvView = view;
    // DebouncingOnClickListener drops clicks that come too fast after one another, so a double tap
    // on the call icon fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call the same method, and the activity has to tell them apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.orderContact = Utils.findRequiredViewAsType(source, R.id.order_contact, "field 'orderContact'", TextView.class);
    target.orderNote = Utils.findRequiredViewAsType(source, R.id.order_note, "field 'orderNote'", EditText.class);
    // Bound as a plain View with no class check, so any view type with this id is accepted.
    target.orderBottomSpite = Utils.findRequiredView(source, R.id.order_bottom_spite, "field 'orderBottomSpite'");
    target.orderCarImage = Utils.findRequiredViewAsType(source, R.id.order_car_image, "field 'orderCarImage'", ImageView.class);
    target.orderCarHeadertag = Utils.findRequiredViewAsType(source, R.id.order_car_headertag, "field 'orderCarHeadertag'", TextView.class);
    target.orderCarTitle = Utils.findRequiredViewAsType(source, R.id.order_car_title, "field 'orderCarTitle'", TextView.class);
    target.orderCarStutas = Utils.findRequiredViewAsType(source, R.id.order_car_stutas, "field 'orderCarStutas'", TextView.class);
    target.orderCarNumber = Utils.findRequiredViewAsType(source, R.id.order_car_number, "field 'orderCarNumber'", TextView.class);
    target.orderCarDistance = Utils.findRequiredViewAsType(source, R.id.order_car_distance, "field 'orderCarDistance'", TextView.class);
    // The local view variable is reused, and the pay view gets its own debounced listener, kept in
    // orderPricePayView.
    view = Utils.findRequiredView(source, R.id.order_price_pay, "field 'orderPricePay' and method 'onViewClicked'");
    target.orderPricePay = Utils.castView(view, R.id.order_price_pay, "field 'orderPricePay'", TextView.class);
    orderPricePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the bindings are fields only; none of these views get click handling.
    target.orderPriceDing = Utils.findRequiredViewAsType(source, R.id.order_price_ding, "field 'orderPriceDing'", TextView.class);
    target.orderPriceLl = Utils.findRequiredViewAsType(source, R.id.order_price_ll, "field 'orderPriceLl'", LinearLayout.class);
    // Four icons and four time labels for the end, mudi, mid and begin rows are bound as separate
    // fields.
    target.endIv = Utils.findRequiredViewAsType(source, R.id.end_iv, "field 'endIv'", ImageView.class);
    target.mudiIv = Utils.findRequiredViewAsType(source, R.id.mudi_iv, "field 'mudiIv'", ImageView.class);
    target.midIv = Utils.findRequiredViewAsType(source, R.id.mid_iv, "field 'midIv'", ImageView.class);
    target.beginIv = Utils.findRequiredViewAsType(source, R.id.begin_iv, "field 'beginIv'", ImageView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.midTime = Utils.findRequiredViewAsType(source, R.id.mid_time, "field 'midTime'", TextView.class);
    target.mudiTime = Utils.findRequiredViewAsType(source, R.id.mudi_time, "field 'mudiTime'", TextView.class);
    target.beginTime = Utils.findRequiredViewAsType(source, R.id.begin_time, "field 'beginTime'", TextView.class);
    target.orderStatusLl = Utils.findRequiredViewAsType(source, R.id.order_status_ll, "field 'orderStatusLl'", LinearLayout.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    target.orderManage = Utils.findRequiredViewAsType(source, R.id.order_manage, "field 'orderManage'", LinearLayout.class);
    target.orderPriceYing = Utils.findRequiredViewAsType(source, R.id.order_price_ying, "field 'orderPriceYing'", TextView.class);
    target.orderPriceYingBlacne = Utils.findRequiredViewAsType(source, R.id.order_price_ying_blacne, "field 'orderPriceYingBlacne'", TextView.class);
    target.orderPriceFukuan = Utils.findRequiredViewAsType(source, R.id.order_price_fukuan, "field 'orderPriceFukuan'", TextView.class);
    // Every field is assigned by the time the constructor returns; a missing view throws before
    // any later field is set.
    target.orderPriceFukuanLl = Utils.findRequiredViewAsType(source, R.id.order_price_fukuan_ll, "field 'orderPriceFukuanLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Calling unbind twice fails here, before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so this binding keeps no reference to the activity.
    this.target = null;

    // Nulling the fields lets the activity's views be released even while the activity object
    // lives on.
    target.orderDate = null;
    target.orderDistance = null;
    target.orderBeginTime = null;
    target.orderBeginAddress = null;
    target.orderBeginArrow = null;
    target.orderBeginLl = null;
    target.orderMidTime = null;
    target.orderMidAddress = null;
    target.orderMidArrow = null;
    target.orderMidLl = null;
    target.orderEndTime = null;
    target.orderEndAddress = null;
    target.orderEndArrow = null;
    target.orderEndLl = null;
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
    target.orderPricePay = null;
    target.orderPriceDing = null;
    target.orderPriceLl = null;
    target.endIv = null;
    target.mudiIv = null;
    target.midIv = null;
    target.beginIv = null;
    target.endTime = null;
    target.midTime = null;
    target.mudiTime = null;
    target.beginTime = null;
    target.orderStatusLl = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.orderManage = null;
    target.orderPriceYing = null;
    target.orderPriceYingBlacne = null;
    target.orderPriceFukuan = null;
    target.orderPriceFukuanLl = null;

    // The listeners capture the activity as target, so they are removed from the views and the
    // stored views dropped.
    orderCallPhoneIvView.setOnClickListener(null);
    orderCallPhoneIvView = null;
    orderPricePayView.setOnClickListener(null);
    orderPricePayView = null;
  }
}

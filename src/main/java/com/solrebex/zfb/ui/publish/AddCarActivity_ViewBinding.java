/*
 * ButterKnife binding for AddCarActivity: the constructor finds each required view by id, casts it
 * into the matching activity field, and for the four clickable views installs a listener that
 * forwards to onViewClicked. unbind reverses this by nulling the fields and detaching those
 * listeners, and can run only once.
 */
package com.solrebex.zfb.ui.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.widget.ClearEditText;

public class AddCarActivity_ViewBinding implements Unbinder {
  private AddCarActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these four views.
   */
  private View carBandTvView;
  private View carColorTvView;
  private View addTvView;
  private View carPeopleNumView;

  @UiThread
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with a message naming the field and method that
    // need it.
    view = Utils.findRequiredView(source, R.id.car_band_tv, "field 'carBandTv' and method 'onViewClicked'");
    target.carBandTv = Utils.castView(view, R.id.car_band_tv, "field 'carBandTv'", TextView.class);
    carBandTvView = view;
    // DebouncingOnClickListener drops a repeat click that comes before the first has been handled,
    // so a double tap on add does not post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_color_tv, "field 'carColorTv' and method 'onViewClicked'");
    target.carColorTv = Utils.castView(view, R.id.car_color_tv, "field 'carColorTv'", TextView.class);
    carColorTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in one call and keep no extra reference.
    target.carNumberEt = Utils.findRequiredViewAsType(source, R.id.car_number_et, "field 'carNumberEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.add_tv, "field 'addTv' and method 'onViewClicked'");
    target.addTv = Utils.castView(view, R.id.add_tv, "field 'addTv'", TextView.class);
    addTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_people_num, "field 'carPeopleNum' and method 'onViewClicked'");
    target.carPeopleNum = Utils.castView(view, R.id.car_people_num, "field 'carPeopleNum'", TextView.class);
    carPeopleNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.basePrice = Utils.findRequiredViewAsType(source, R.id.base_price, "field 'basePrice'", EditText.class);
    target.outdistancePrice = Utils.findRequiredViewAsType(source, R.id.outdistance_price, "field 'outdistancePrice'", EditText.class);
    target.outtimePrice = Utils.findRequiredViewAsType(source, R.id.outtime_price, "field 'outtimePrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarActivity target = this.target;
    // A second unbind fails fast instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so later calls see the bindings as gone.
    this.target = null;

    target.carBandTv = null;
    target.carColorTv = null;
    target.carNumberEt = null;
    target.addTv = null;
    target.carPeopleNum = null;
    target.basePrice = null;
    target.outdistancePrice = null;
    target.outtimePrice = null;

    // Detaching listeners stops the views from holding the activity after unbind.
    carBandTvView.setOnClickListener(null);
    carBandTvView = null;
    carColorTvView.setOnClickListener(null);
    carColorTvView = null;
    addTvView.setOnClickListener(null);
    addTvView = null;
    carPeopleNumView.setOnClickListener(null);
    carPeopleNumView = null;
  }
}

/*
 * Connects a CarDetailMultiActivity to the views of its layout. The constructor finds each
 * required view under a root view, casts it to its declared widget type and stores it in a field
 * of the activity. Sixteen of those views also get a click listener that forwards to the
 * activity's single onViewClicked(View) method, and each of these is kept in a private field here
 * so unbind can later detach its listener. Build the object once the views exist, and call unbind
 * at most once; afterwards every bound field of the activity is null again.
 */
package com.solrebex.zfb.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;
import com.youth.banner.Banner;

public class CarDetailMultiActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null; a null value means the bindings were already
   * cleared and makes a second unbind throw.
   */
  private CarDetailMultiActivity target;

  /**
   * Each view field below keeps one clickable view found in the constructor, so unbind can reach
   * it to remove its listener; for detail_car and detail_kefu_ll, which have no field on the
   * activity, these are the only references held here.
   */
  private View view2131296751;

  private View view2131296426;

  private View view2131296428;

  private View view2131296930;

  private View view2131296928;

  private View view2131296929;

  private View view2131296518;

  private View view2131296672;

  private View view2131296673;

  private View view2131296674;

  private View view2131296675;

  private View view2131296676;

  private View view2131296519;

  private View view2131296444;

  private View view2131296445;

  private View view2131296449;

  /**
   * Uses the window's decor view as the search root, so every lookup scans the whole window; the
   * activity's content must already be in place, otherwise the first required lookup fails with an
   * exception.
   */
  @UiThread
  public CarDetailMultiActivity_ViewBinding(CarDetailMultiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Works with any root view that contains all the ids below. Lookups run in order and stop at the
   * first failure, so a root missing title_name leaves detailBannerLl set but every later field
   * unset.
   */
  @UiThread
  public CarDetailMultiActivity_ViewBinding(final CarDetailMultiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not a Banner; the quoted
    // text only names the field inside that error message.
    target.detailBannerLl = Utils.findRequiredViewAsType(source, R.id.detail_banner_ll, "field 'detailBannerLl'", Banner.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    // The two-step form, findRequiredView then castView, is used where the same view is needed
    // both for the field and for the listener; the description names both, so a failure says which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.phone_iv, "field 'phoneIv' and method 'onViewClicked'");
    target.phoneIv = Utils.castView(view, R.id.phone_iv, "field 'phoneIv'", ImageView.class);
    // Stored before the listener is attached so that unbind can detach it later.
    view2131296751 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread has run
    // its re-enable step, so a quick double tap fires onViewClicked once. The anonymous class
    // captures the final target parameter, not this.target, which is why unbind must remove it
    // explicitly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares onViewClicked, which receives the clicked view p0 and has to
        // tell the views apart itself, for example by p0.getId().
        target.onViewClicked(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.user_location, "field 'userLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_tag, "field 'dateTag' and method 'onViewClicked'");
    target.dateTag = Utils.castView(view, R.id.date_tag, "field 'dateTag'", TextView.class);
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // date_tag and date_tv get separate listeners that reach the same handler, so tapping either
    // one arrives with a different p0.
    view = Utils.findRequiredView(source, R.id.date_tv, "field 'dateTv' and method 'onViewClicked'");
    target.dateTv = Utils.castView(view, R.id.date_tv, "field 'dateTv'", TextView.class);
    view2131296428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_tv, "field 'timeTv' and method 'onViewClicked'");
    target.timeTv = Utils.castView(view, R.id.time_tv, "field 'timeTv'", TextView.class);
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_more, "field 'timeMore' and method 'onViewClicked'");
    target.timeMore = Utils.castView(view, R.id.time_more, "field 'timeMore'", TextView.class);
    view2131296928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_more_chose, "field 'timeMoreChose' and method 'onViewClicked'");
    target.timeMoreChose = Utils.castView(view, R.id.time_more_chose, "field 'timeMoreChose'", TextView.class);
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_how_chose, "field 'helpHowChose' and method 'onViewClicked'");
    target.helpHowChose = Utils.castView(view, R.id.help_how_chose, "field 'helpHowChose'", TextView.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // num_13, num_15, num_17, num_more and num_more_chose each get their own listener but route to
    // the same handler as the date and time views above.
    view = Utils.findRequiredView(source, R.id.num_13, "field 'num13' and method 'onViewClicked'");
    target.num13 = Utils.castView(view, R.id.num_13, "field 'num13'", TextView.class);
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_15, "field 'num15' and method 'onViewClicked'");
    target.num15 = Utils.castView(view, R.id.num_15, "field 'num15'", TextView.class);
    view2131296673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_17, "field 'num17' and method 'onViewClicked'");
    target.num17 = Utils.castView(view, R.id.num_17, "field 'num17'", TextView.class);
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_more, "field 'numMore' and method 'onViewClicked'");
    target.numMore = Utils.castView(view, R.id.num_more, "field 'numMore'", TextView.class);
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_more_chose, "field 'numMoreChose' and method 'onViewClicked'");
    target.numMoreChose = Utils.castView(view, R.id.num_more_chose, "field 'numMoreChose'", TextView.class);
    view2131296676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // price_all and price_now are bound as fields only; they get no listener and therefore no view
    // field in this class.
    target.priceAll = Utils.findRequiredViewAsType(source, R.id.price_all, "field 'priceAll'", TextView.class);
    target.priceNow = Utils.findRequiredViewAsType(source, R.id.price_now, "field 'priceNow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_last_price_des, "field 'helpLastPriceDes' and method 'onViewClicked'");
    target.helpLastPriceDes = Utils.castView(view, R.id.help_last_price_des, "field 'helpLastPriceDes'", TextView.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.detailCollectionIv = Utils.findRequiredViewAsType(source, R.id.detail_collection_iv, "field 'detailCollectionIv'", ImageView.class);
    target.detailCollectionTv = Utils.findRequiredViewAsType(source, R.id.detail_collection_tv, "field 'detailCollectionTv'", TextView.class);
    // detail_collection_ll is bound as a plain LinearLayout field; unlike detail_buy below, it
    // receives no listener from this class.
    target.detailCollectionLl = Utils.findRequiredViewAsType(source, R.id.detail_collection_ll, "field 'detailCollectionLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.detail_buy, "field 'detailBuy' and method 'onViewClicked'");
    target.detailBuy = Utils.castView(view, R.id.detail_buy, "field 'detailBuy'", TextView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views from car_brand through car_follow_outtime_price are display-only bindings and
    // receive no listener.
    target.carBrand = Utils.findRequiredViewAsType(source, R.id.car_brand, "field 'carBrand'", TextView.class);
    target.carCate = Utils.findRequiredViewAsType(source, R.id.car_cate, "field 'carCate'", TextView.class);
    target.carColor = Utils.findRequiredViewAsType(source, R.id.car_color, "field 'carColor'", TextView.class);
    target.carSaddle = Utils.findRequiredViewAsType(source, R.id.car_saddle, "field 'carSaddle'", TextView.class);
    target.carPlate = Utils.findRequiredViewAsType(source, R.id.car_plate, "field 'carPlate'", TextView.class);
    target.carFollowBrand = Utils.findRequiredViewAsType(source, R.id.car_follow_brand, "field 'carFollowBrand'", TextView.class);
    target.carFollowCate = Utils.findRequiredViewAsType(source, R.id.car_follow_cate, "field 'carFollowCate'", TextView.class);
    target.carFollowColor = Utils.findRequiredViewAsType(source, R.id.car_follow_color, "field 'carFollowColor'", TextView.class);
    target.carFollowSaddle = Utils.findRequiredViewAsType(source, R.id.car_follow_saddle, "field 'carFollowSaddle'", TextView.class);
    target.carDescription = Utils.findRequiredViewAsType(source, R.id.car_description, "field 'carDescription'", TextView.class);
    target.carBasCate = Utils.findRequiredViewAsType(source, R.id.car_bas_cate, "field 'carBasCate'", TextView.class);
    target.carFloowBasCate = Utils.findRequiredViewAsType(source, R.id.car_floow_bas_cate, "field 'carFloowBasCate'", TextView.class);
    target.carBasePrice = Utils.findRequiredViewAsType(source, R.id.car_base_price, "field 'carBasePrice'", TextView.class);
    target.carFollowBasePrice = Utils.findRequiredViewAsType(source, R.id.car_follow_base_price, "field 'carFollowBasePrice'", TextView.class);
    target.carOutdistancePrice = Utils.findRequiredViewAsType(source, R.id.car_outdistance_price, "field 'carOutdistancePrice'", TextView.class);
    target.carFollowOutdistancePrice = Utils.findRequiredViewAsType(source, R.id.car_follow_outdistance_price, "field 'carFollowOutdistancePrice'", TextView.class);
    target.carOuttimePrice = Utils.findRequiredViewAsType(source, R.id.car_outtime_price, "field 'carOuttimePrice'", TextView.class);
    target.carFollowOuttimePrice = Utils.findRequiredViewAsType(source, R.id.car_follow_outtime_price, "field 'carFollowOuttimePrice'", TextView.class);
    target.ding_ll = Utils.findRequiredViewAsType(source, R.id.ding_ll, "field 'ding_ll'", LinearLayout.class);
    // The radio buttons, the radio group and the two linear layouts are only bound here; any
    // checked-change handling is left to the activity.
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn1, "field 'radioBtn1'", RadioButton.class);
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn2, "field 'radioBtn2'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.linear1 = Utils.findRequiredViewAsType(source, R.id.linear1, "field 'linear1'", LinearLayout.class);
    target.linear2 = Utils.findRequiredViewAsType(source, R.id.linear2, "field 'linear2'", LinearLayout.class);
    // detail_car and detail_kefu_ll carry only a click handler, so findRequiredView is used
    // without castView and nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.detail_car, "method 'onViewClicked'");
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_kefu_ll, "method 'onViewClicked'");
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Call at most once. The first call nulls this.target before anything else, so a repeated call
   * throws IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarDetailMultiActivity target = this.target;
    // Working on the local copy lets the rest of the method keep using the activity even though
    // this.target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops its references to the views, so activity code that touches
    // them after unbind will hit a NullPointerException.
    target.detailBannerLl = null;
    target.titleName = null;
    target.phoneIv = null;
    target.userName = null;
    target.userLocation = null;
    target.dateTag = null;
    target.dateTv = null;
    target.timeTv = null;
    target.timeMore = null;
    target.timeMoreChose = null;
    target.helpHowChose = null;
    target.num13 = null;
    target.num15 = null;
    target.num17 = null;
    target.numMore = null;
    target.numMoreChose = null;
    target.priceAll = null;
    target.priceNow = null;
    target.helpLastPriceDes = null;
    target.detailCollectionIv = null;
    target.detailCollectionTv = null;
    target.detailCollectionLl = null;
    target.detailBuy = null;
    target.carBrand = null;
    target.carCate = null;
    target.carColor = null;
    target.carSaddle = null;
    target.carPlate = null;
    target.carFollowBrand = null;
    target.carFollowCate = null;
    target.carFollowColor = null;
    target.carFollowSaddle = null;
    target.carDescription = null;
    target.carBasCate = null;
    target.carFloowBasCate = null;
    target.carBasePrice = null;
    target.carFollowBasePrice = null;
    target.carOutdistancePrice = null;
    target.carFollowOutdistancePrice = null;
    target.carOuttimePrice = null;
    target.carFollowOuttimePrice = null;
    target.ding_ll = null;
    target.radioBtn1 = null;
    target.radioBtn2 = null;
    target.radioGroup = null;
    target.linear1 = null;
    target.linear2 = null;

    // Removing each listener matters because the listeners hold the activity; while a view keeps
    // one, the activity stays reachable from that view even after its fields are cleared.
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
    view2131296928.setOnClickListener(null);
    view2131296928 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296676.setOnClickListener(null);
    view2131296676 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    // The last two entries are the handler-only views, cleared the same way as the rest so no
    // listener outlives the binding.
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
  }
}

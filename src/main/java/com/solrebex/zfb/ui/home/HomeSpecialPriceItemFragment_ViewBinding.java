/*
 * Connects HomeSpecialPriceItemFragment's view fields to views found by id in an inflated layout,
 * and clears those fields on unbind. The constructor fills every field from the source view.
 * unbind() nulls the same fields and refuses a second call.
 */
package com.solrebex.zfb.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;

public class HomeSpecialPriceItemFragment_ViewBinding implements Unbinder {
    private HomeSpecialPriceItemFragment target;

    @UiThread
    public HomeSpecialPriceItemFragment_ViewBinding(HomeSpecialPriceItemFragment target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts it to the field's type. The quoted text
        // names the field in the error raised when the view is absent or of the wrong type.
        target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", ImageView.class);
        target.hTv = Utils.findRequiredViewAsType(source, R.id.h_tv, "field 'hTv'", TextView.class);
        target.mTv = Utils.findRequiredViewAsType(source, R.id.m_tv, "field 'mTv'", TextView.class);
        target.sTv = Utils.findRequiredViewAsType(source, R.id.s_tv, "field 'sTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.priceNew = Utils.findRequiredViewAsType(source, R.id.price_new, "field 'priceNew'", TextView.class);
        target.priceOld = Utils.findRequiredViewAsType(source, R.id.price_old, "field 'priceOld'", TextView.class);
        target.summitTv = Utils.findRequiredViewAsType(source, R.id.summit_tv, "field 'summitTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeSpecialPriceItemFragment target = this.target;
        // A second call throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageIv = null;
        target.hTv = null;
        target.mTv = null;
        target.sTv = null;
        target.titleTv = null;
        target.priceNew = null;
        target.priceOld = null;
        target.summitTv = null;
    }
}

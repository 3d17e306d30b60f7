/*
 * Connects SearchFragment's annotated view fields to views in its layout and routes clicks on the
 * city label, the search bar and the close bar of the find-same hint to onViewClicked. The
 * constructor looks up each view by id and fails if one is missing or has the wrong type. unbind
 * clears the fields and the click listeners and works only once; the fragment creates this in
 * processLogic and calls unbind in onDestroyView.
 */
package com.solrebex.zfb.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.solrebex.zfb.widgets.NativeSortButton;
import com.solrebex.zfb.widgets.NativeTwoSortButton;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131296947;

  private View view2131296827;

  private View view2131296411;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_tv, "field 'topLeftTv' and method 'onViewClicked'");
    target.topLeftTv = Utils.castView(view, R.id.top_left_tv, "field 'topLeftTv'", TextView.class);
    view2131296947 = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive too close together, then
    // forwards the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sam_tv_des = Utils.findRequiredViewAsType(source, R.id.sam_tv_des, "field 'sam_tv_des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_ll, "field 'searchLl' and method 'onViewClicked'");
    target.searchLl = Utils.castView(view, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", LinearLayout.class);
    target.sort1 = Utils.findRequiredViewAsType(source, R.id.sort_1, "field 'sort1'", NativeSortButton.class);
    target.sort2 = Utils.findRequiredViewAsType(source, R.id.sort_2, "field 'sort2'", NativeTwoSortButton.class);
    target.sort3 = Utils.findRequiredViewAsType(source, R.id.sort_3, "field 'sort3'", NativeSortButton.class);
    target.sort4 = Utils.findRequiredViewAsType(source, R.id.sort_4, "field 'sort4'", NativeSortButton.class);
    view = Utils.findRequiredView(source, R.id.close_same_ll, "field 'closeSameLl' and method 'onViewClicked'");
    target.closeSameLl = Utils.castView(view, R.id.close_same_ll, "field 'closeSameLl'", LinearLayout.class);
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.keywordtv = Utils.findRequiredViewAsType(source, R.id.keywordtv, "field 'keywordtv'", TextView.class);
    target.ptrlayout = Utils.findRequiredViewAsType(source, R.id.ptrlayout, "field 'ptrlayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the instance is spent even if a later step throws.
    this.target = null;

    target.topLeftTv = null;
    target.sam_tv_des = null;
    target.searchLl = null;
    target.topview = null;
    target.sort1 = null;
    target.sort2 = null;
    target.sort3 = null;
    target.sort4 = null;
    target.closeSameLl = null;
    target.recyclerView = null;
    target.keywordtv = null;
    target.ptrlayout = null;

    // Removing the listeners stops the views from holding a reference to the fragment after its
    // view is destroyed.
    view2131296947.setOnClickListener(null);
    view2131296947 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}

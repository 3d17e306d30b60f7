/*
 * Wires SearchHomeActivity's annotated fields to views found under a root view and routes clicks
 * on top_left, type_tv and top_right into its onViewClicked. The one-argument constructor uses the
 * activity window's decor view as that root. The three clickable views are kept in fields so
 * unbind can detach their listeners. unbind also nulls every bound field on the activity and can
 * only be called once.
 */
package com.solrebex.zfb.ui.search;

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

import com.solrebex.basicres.R;

public class SearchHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private SearchHomeActivity target;

  private View topLeftView;
  private View typeTvView;
  private View topRightView;

  @UiThread
  public SearchHomeActivity_ViewBinding(SearchHomeActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHomeActivity_ViewBinding(final SearchHomeActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView fails with the given description
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.top_left, "field 'topLeft' and method 'onViewClicked'");
    target.topLeft = Utils.castView(view, R.id.top_left, "field 'topLeft'", ImageView.class);
    topLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before it forwards
    // one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // type_tv, editText, search_ll and topview come from the app's R class, while top_left and
    // top_right come from the shared resource R imported above.
    view = Utils.findRequiredView(source, com.iningke.jinhun.R.id.type_tv, "field 'typeTv' and method 'onViewClicked'");
    target.typeTv = Utils.castView(view, com.iningke.jinhun.R.id.type_tv, "field 'typeTv'", TextView.class);
    typeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are looked up and cast in one step, and this object does not
    // keep them.
    target.editText = Utils.findRequiredViewAsType(source, com.iningke.jinhun.R.id.editText, "field 'editText'", EditText.class);
    target.searchLl = Utils.findRequiredViewAsType(source, com.iningke.jinhun.R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onViewClicked'");
    target.topRight = Utils.castView(view, R.id.top_right, "field 'topRight'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topview = Utils.findRequiredViewAsType(source, com.iningke.jinhun.R.id.topview, "field 'topview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHomeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeft = null;
    target.typeTv = null;
    target.editText = null;
    target.searchLl = null;
    target.topRight = null;
    target.topview = null;

    // Clearing each listener removes the views' references back to the activity, so they no longer
    // call into it.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    typeTvView.setOnClickListener(null);
    typeTvView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
  }
}

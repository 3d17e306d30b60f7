/*
 * Fills the three view fields of SearchAddressByMapActivity from a view tree and clears them
 * again. The one-argument constructor searches the activity's decor view. Each lookup requires the
 * id to be present with the expected type, and the quoted field name goes into the failure
 * message. unbind nulls the target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.solrebex.zfb.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.refresh.PtrClassicFrameLayout;

public class SearchAddressByMapActivity_ViewBinding implements Unbinder {
  private SearchAddressByMapActivity target;

  @UiThread
  public SearchAddressByMapActivity_ViewBinding(SearchAddressByMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAddressByMapActivity_ViewBinding(SearchAddressByMapActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycleView'", RecyclerView.class);
    target.ptrlayout = Utils.findRequiredViewAsType(source, R.id.ptrlayout, "field 'ptrlayout'", PtrClassicFrameLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAddressByMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.ptrlayout = null;
    target.searchEdit = null;
  }
}

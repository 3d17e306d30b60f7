/*
 * Generated ButterKnife binder for BankCardAddActivity. It finds the four input fields and the add
 * button by id in the given root view and writes them into the activity's fields. It routes clicks
 * on the add button to onViewClicked. unbind reverses all of this and may be called only once.
 */
package com.solrebex.zfb.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.widget.ClearEditText;

public class BankCardAddActivity_ViewBinding implements Unbinder {
  private BankCardAddActivity target;

  private View addTvView;

  @UiThread
  public BankCardAddActivity_ViewBinding(BankCardAddActivity target) {
    // Using the window's decor view as the root means the ids are searched across the whole
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardAddActivity_ViewBinding(final BankCardAddActivity target, View source) {
    this.target = target;

    View view;
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", ClearEditText.class);
    target.addAddressName = Utils.findRequiredViewAsType(source, R.id.add_address_name, "field 'addAddressName'", ClearEditText.class);
    target.bankNum = Utils.findRequiredViewAsType(source, R.id.bank_num, "field 'bankNum'", ClearEditText.class);
    target.bankAddress = Utils.findRequiredViewAsType(source, R.id.bank_address, "field 'bankAddress'", ClearEditText.class);
    // The same view serves as the addTv field and as the click source, so it is found once and
    // then cast. It is also kept in addTvView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.add_tv, "field 'addTv' and method 'onViewClicked'");
    target.addTv = Utils.castView(view, R.id.add_tv, "field 'addTv'", TextView.class);
    addTvView = view;
    // The debouncing listener drops clicks that come in quick succession before passing one to the
    // activity.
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
    BankCardAddActivity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;
    target.addAddressName = null;
    target.bankNum = null;
    target.bankAddress = null;
    target.addTv = null;

    // Clearing the listener removes the view's reference to the anonymous listener, which captures
    // the activity.
    addTvView.setOnClickListener(null);
    addTvView = null;
  }
}

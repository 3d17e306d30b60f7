/*
 * Wires WithbrawCashActivity's five view fields to the views with matching ids, and clears them
 * again. Each lookup throws if its view is absent or of another type, naming the field in its
 * message. The activity-only constructor searches the window's decor view. unbind nulls every
 * field and the stored target, and a second call throws IllegalStateException.
 */
package com.solrebex.zfb.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.widget.ClearEditText;

public class WithbrawCashActivity_ViewBinding implements Unbinder {
  private WithbrawCashActivity target;

  @UiThread
  public WithbrawCashActivity_ViewBinding(WithbrawCashActivity target) {
    // The decor view holds the whole window, so every id in the layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithbrawCashActivity_ViewBinding(WithbrawCashActivity target, View source) {
    this.target = target;

    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", ClearEditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", ClearEditText.class);
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.moneyEt, "field 'moneyEt'", ClearEditText.class);
    target.postWithdrawCash = Utils.findRequiredViewAsType(source, R.id.post_withdraw_cash, "field 'postWithdrawCash'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithbrawCashActivity target = this.target;
    // A cleared target marks bindings already released, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTv = null;
    target.accountEt = null;
    target.nameEt = null;
    target.moneyEt = null;
    target.postWithdrawCash = null;
  }
}

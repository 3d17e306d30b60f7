/*
 * Generated ButterKnife binder for BindMobileActivity. It finds the phone, code and password
 * inputs, the get-code button and the password section by id and writes them into the activity's
 * fields. Clicks on the get-code and confirm views both go to onViewClicked(View), and the clicked
 * view is passed along so the activity's switch on its id can tell them apart. unbind clears the
 * fields and detaches both listeners, and it throws if called a second time.
 */
package com.solrebex.zfb.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.widget.ClearEditText;

public class BindMobileActivity_ViewBinding implements Unbinder {
  private BindMobileActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners. The confirm view has no
   * field on the activity, so this reference is the only one.
   */
  private View userRegisterVerificaCodeGetPhoneView;

  private View userRegisterConfirmPhoneView;

  @UiThread
  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    // Using the window's decor view as the root lets every id in the activity's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    this.target = target;

    View view;
    target.userRegisterPhonenumber = Utils.findRequiredViewAsType(source, R.id.user_register_phonenumber, "field 'userRegisterPhonenumber'", ClearEditText.class);
    target.userRegisterVerificaCodePhone = Utils.findRequiredViewAsType(source, R.id.user_register_verifica_code_phone, "field 'userRegisterVerificaCodePhone'", ClearEditText.class);
    // The get-code view is both a field and a click source, so it is found once, cast into the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.user_register_verifica_code_get_phone, "field 'userRegisterVerificaCodeGetPhone' and method 'onViewClicked'");
    target.userRegisterVerificaCodeGetPhone = Utils.castView(view, R.id.user_register_verifica_code_get_phone, "field 'userRegisterVerificaCodeGetPhone'", TextView.class);
    userRegisterVerificaCodeGetPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view on is what lets onViewClicked tell get-code from confirm by id.
        target.onViewClicked(p0);
      }
    });
    target.userRegisterPasswordPhone = Utils.findRequiredViewAsType(source, R.id.user_register_password_phone, "field 'userRegisterPasswordPhone'", ClearEditText.class);
    target.userRegisterPasswordConfirmPhone = Utils.findRequiredViewAsType(source, R.id.user_register_password_confirm_phone, "field 'userRegisterPasswordConfirmPhone'", ClearEditText.class);
    target.passwordLl = Utils.findRequiredViewAsType(source, R.id.password_ll, "field 'passwordLl'", LinearLayout.class);
    // The confirm view is looked up only to attach its click. A missing id still fails here,
    // because the lookup is required.
    view = Utils.findRequiredView(source, R.id.user_register_confirm_phone, "method 'onViewClicked'");
    userRegisterConfirmPhoneView = view;
    // The debouncing listener drops clicks that come in quick succession, so a fast double tap on
    // confirm calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileActivity target = this.target;
    // target acts as the bound flag, so calling unbind again throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRegisterPhonenumber = null;
    target.userRegisterVerificaCodePhone = null;
    target.userRegisterVerificaCodeGetPhone = null;
    target.userRegisterPasswordPhone = null;
    target.userRegisterPasswordConfirmPhone = null;
    target.passwordLl = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which
    // capture the activity.
    userRegisterVerificaCodeGetPhoneView.setOnClickListener(null);
    userRegisterVerificaCodeGetPhoneView = null;
    userRegisterConfirmPhoneView.setOnClickListener(null);
    userRegisterConfirmPhoneView = null;
  }
}

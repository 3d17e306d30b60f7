/*
 * Connects EditPasswordActivity's annotated fields and its click handler to the views in its
 * layout. The constructor finds each view under the given root and assigns the cast views to the
 * activity's fields. It also gives each of the four clickable views a debouncing listener that
 * forwards the view to onViewClicked, and keeps that view in a field. unbind undoes this once: it
 * clears the activity's fields, detaches the listeners and drops its own references.
 */
package com.solrebex.zfb.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.widget.ClearEditText;

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  /**
   * These four references are kept only so that unbind can detach each clickable view's listener.
   */
  private View view2131297021;

  private View view2131297007;

  private View view2131297008;

  private View view2131296998;

  @UiThread
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent or the view has another type. A layout that
    // drops or retypes one of these views therefore fails at bind time, not later on a click.
    target.userVerificaCodePhone = Utils.findRequiredViewAsType(source, R.id.user_verifica_code_phone, "field 'userVerificaCodePhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.user_verifica_code_get_phone, "field 'userVerificaCodeGetPhone' and method 'onViewClicked'");
    target.userVerificaCodeGetPhone = Utils.castView(view, R.id.user_verifica_code_get_phone, "field 'userVerificaCodeGetPhone'", TextView.class);
    view2131297021 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not trigger two
    // sends or two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userPassword = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'userPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.user_psd_see_iv, "field 'userPsdSeeIv' and method 'onViewClicked'");
    target.userPsdSeeIv = Utils.castView(view, R.id.user_psd_see_iv, "field 'userPsdSeeIv'", ImageView.class);
    view2131297007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userPasswordSure = Utils.findRequiredViewAsType(source, R.id.user_password_sure, "field 'userPasswordSure'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.user_psd_sure_see_iv, "field 'userPsdSureSeeIv' and method 'onViewClicked'");
    target.userPsdSureSeeIv = Utils.castView(view, R.id.user_psd_sure_see_iv, "field 'userPsdSureSeeIv'", ImageView.class);
    view2131297008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button is looked up only to attach the click handler; no activity field receives
    // it.
    view = Utils.findRequiredView(source, R.id.user_login_btn, "method 'onViewClicked'");
    view2131296998 = view;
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
    EditPasswordActivity target = this.target;
    // A second unbind fails at once instead of calling setOnClickListener on references already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userVerificaCodePhone = null;
    target.userVerificaCodeGetPhone = null;
    target.userPassword = null;
    target.userPsdSeeIv = null;
    target.userPasswordSure = null;
    target.userPsdSureSeeIv = null;

    view2131297021.setOnClickListener(null);
    view2131297021 = null;
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
    view2131297008.setOnClickListener(null);
    view2131297008 = null;
    view2131296998.setOnClickListener(null);
    view2131296998 = null;
  }
}

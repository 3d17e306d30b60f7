/*
 * Connects FindPsdActivity to its layout. Each required view is looked up by id, type-checked and
 * stored in the activity's field. get_phone and submit_tv get debouncing click listeners that
 * forward to onViewClicked, and are remembered here. unbind clears the fields and both listeners,
 * and throws if bindings were already cleared.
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

public class FindPsdActivity_ViewBinding implements Unbinder {
  private FindPsdActivity target;

  /**
   * The two view fields hold the get_phone and submit_tv views, so unbind can remove their
   * listeners.
   */
  private View view2131296500;

  private View view2131296892;

  @UiThread
  public FindPsdActivity_ViewBinding(FindPsdActivity target) {
    // Searches from the window's decor view, so each bound id must be present in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPsdActivity_ViewBinding(final FindPsdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws with the field name in the message instead of leaving
    // a null field.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", ClearEditText.class);
    target.signEt = Utils.findRequiredViewAsType(source, R.id.sign_et, "field 'signEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.get_phone, "field 'getPhone' and method 'onViewClicked'");
    target.getPhone = Utils.castView(view, R.id.get_phone, "field 'getPhone'", TextView.class);
    view2131296500 = view;
    // Rapid repeated clicks are suppressed before the click reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", ClearEditText.class);
    target.passwordSureEt = Utils.findRequiredViewAsType(source, R.id.password_sure_et, "field 'passwordSureEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onViewClicked'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    view2131296892 = view;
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
    FindPsdActivity target = this.target;
    // Because target is set to null next, a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.signEt = null;
    target.getPhone = null;
    target.passwordEt = null;
    target.passwordSureEt = null;
    target.submitTv = null;

    // Removing the listeners releases their references to the activity.
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
  }
}

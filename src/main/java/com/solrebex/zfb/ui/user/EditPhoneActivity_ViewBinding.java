/*
 * Connects EditPhoneActivity to its layout. It looks up each bound view by id, checks its type and
 * stores it in the activity's field. The four clickable views also get a debouncing listener that
 * forwards to the activity's onViewClicked. The clickable views are kept in this object so unbind
 * can detach their listeners. unbind also nulls every field it set, and it throws if called a
 * second time.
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

public class EditPhoneActivity_ViewBinding implements Unbinder {
  private EditPhoneActivity target;

  /**
   * The four view fields hold the clickable views, one each for get_phone, submit_tv,
   * get_new_phone and submit_new_tv, so unbind can clear their listeners.
   */
  private View view2131296500;

  private View view2131296892;

  private View view2131296499;

  private View view2131296891;

  /**
   * Uses the window's decor view as the search root, so every bound id must exist somewhere in the
   * activity's window.
   */
  @UiThread
  public EditPhoneActivity_ViewBinding(EditPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPhoneActivity_ViewBinding(final EditPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has the wrong type, rather than leaving a null field.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", ClearEditText.class);
    target.signEt = Utils.findRequiredViewAsType(source, R.id.sign_et, "field 'signEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.get_phone, "field 'getPhone' and method 'onViewClicked'");
    // The same view object is both stored in the field and given a listener; castView checks it is
    // a TextView.
    target.getPhone = Utils.castView(view, R.id.get_phone, "field 'getPhone'", TextView.class);
    view2131296500 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onViewClicked'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    view2131296892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.oldLl = Utils.findRequiredViewAsType(source, R.id.old_ll, "field 'oldLl'", LinearLayout.class);
    target.phoneNewEt = Utils.findRequiredViewAsType(source, R.id.phone_new_et, "field 'phoneNewEt'", ClearEditText.class);
    target.signNewEt = Utils.findRequiredViewAsType(source, R.id.sign_new_et, "field 'signNewEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.get_new_phone, "field 'getNewPhone' and method 'onViewClicked'");
    target.getNewPhone = Utils.castView(view, R.id.get_new_phone, "field 'getNewPhone'", TextView.class);
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_new_tv, "field 'submitNewTv' and method 'onViewClicked'");
    target.submitNewTv = Utils.castView(view, R.id.submit_new_tv, "field 'submitNewTv'", TextView.class);
    view2131296891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newLl = Utils.findRequiredViewAsType(source, R.id.new_ll, "field 'newLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPhoneActivity target = this.target;
    // target is cleared to null below, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.signEt = null;
    target.getPhone = null;
    target.submitTv = null;
    target.oldLl = null;
    target.phoneNewEt = null;
    target.signNewEt = null;
    target.getNewPhone = null;
    target.submitNewTv = null;
    target.newLl = null;

    // Detaching listeners drops each listener's reference to the activity, not only the fields'
    // references.
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296891.setOnClickListener(null);
    view2131296891 = null;
  }
}

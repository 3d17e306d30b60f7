/*
 * Binds the views of EditNickNameActivity into its fields by id and routes clicks on the save view
 * to its onClick through a debouncing listener. The one-argument constructor binds against the
 * window's decor view. unbind clears the fields and the listener, and it can succeed only once.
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

public class EditNickNameActivity_ViewBinding implements Unbinder {
  private EditNickNameActivity target;

  private View modifyNickNameSaveView;

  @UiThread
  public EditNickNameActivity_ViewBinding(EditNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNickNameActivity_ViewBinding(final EditNickNameActivity target, View source) {
    this.target = target;

    View view;
    target.modifyNickName = Utils.findRequiredViewAsType(source, R.id.modify_nick_name, "field 'modifyNickName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.modify_nick_name_save, "field 'modify_nick_name_save' and method 'onClick'");
    target.modify_nick_name_save = Utils.castView(view, R.id.modify_nick_name_save, "field 'modify_nick_name_save'", TextView.class);
    // Kept so that unbind can detach the click listener from the same view.
    modifyNickNameSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNickNameActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyNickName = null;
    target.modify_nick_name_save = null;

    // Removing the listener stops the view from calling back into the activity after unbinding.
    modifyNickNameSaveView.setOnClickListener(null);
    modifyNickNameSaveView = null;
  }
}

/*
 * Binds three views of the withdrawal screen's layout into the activity's fields by id and type,
 * and clears those fields again when unbinding.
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

public class YajinTixianActivity_ViewBinding implements Unbinder {
    private YajinTixianActivity target;

    @UiThread
    public YajinTixianActivity_ViewBinding(YajinTixianActivity target) {
        // The window's decor view is the search root, so ids anywhere in the activity's layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YajinTixianActivity_ViewBinding(YajinTixianActivity target, View source) {
        this.target = target;

        // Lookup fails if the id is missing or the view is not the given type, and the quoted
        // field name goes into that error message.
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", ClearEditText.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", ClearEditText.class);
        target.postWithdrawCash = Utils.findRequiredViewAsType(source, R.id.post_withdraw_cash, "field 'postWithdrawCash'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YajinTixianActivity target = this.target;
        // Unbinding works once: the target is nulled before the fields are cleared, so a second
        // call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountEt = null;
        target.nameEt = null;
        target.postWithdrawCash = null;
    }
}

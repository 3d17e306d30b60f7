/*
 * Holds the screen a presenter works for and drops it on detach, so results that arrive after the
 * screen is gone do not reach it. BaseActivity and BaseFmt call attachView and detachView.
 */
package com.solrebex.toolslibrary.base;

import com.solrebex.toolslibrary.utils.ToastUtils;

/**
 * A presenter: mView is the screen between attachView and detachView (null otherwise).
 */
public abstract class BasePersenter<V extends Iview> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Through the view while attached, else as a plain toast.
     */
    public void showToast(String msg) {
        // A detached presenter still shows its message through ToastUtils, just without the
        // screen.
        if (mView != null) {
            mView.showToast(msg);
        } else {
            ToastUtils.showShort(msg);
        }
    }
}

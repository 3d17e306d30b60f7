/*
 * Defines the screen as presenters and BaseObserver use it: toasts, stream lifetimes and the
 * loading, success and error states. BaseActivity and BaseFmt give each method its behavior.
 */
package com.solrebex.toolslibrary.base;

import com.solrebex.toolslibrary.net.ErrorMsgBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * A screen as presenters and BaseObserver see it (BaseActivity and BaseFmt implement it).
 */
public interface Iview {

    /**
     * BaseActivity and BaseFmt ignore null or empty messages.
     */
    void showToast(String msg);

    /**
     * Ends the stream when the screen goes (bindToLifecycle).
     */
    <T> LifecycleTransformer<T> bindLifecycle();

    /**
     * Ends the stream at activityEvent for an activity, at fragmentEvent for a fragment.
     */
    <T> LifecycleTransformer<T> bindLifecycle(ActivityEvent activityEvent, FragmentEvent fragmentEvent);

    /**
     * Shows the loading view over the content.
     */
    void onLoading();

    /**
     * Shows the content again (hides the loading and error views).
     */
    void onSuccess();

    /**
     * Shows the error view with the message; with canRetry its button calls onRetryLoad().
     */
    void onReLoadErrorShow(ErrorMsgBean errorMsgBean);
}

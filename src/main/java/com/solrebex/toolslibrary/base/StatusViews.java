/*
 * Inflates a loading view and an error view into the given FrameLayout on first use, then only
 * switches them between VISIBLE and GONE, so at most one of the two shows at a time. Showing one
 * always hides the other first. The error view takes its text from the bean, and its retry button
 * runs the caller's Runnable. Callers hide a view themselves once the content is ready.
 */
package com.solrebex.toolslibrary.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.net.ErrorMsgBean;

/**
 * The loading and error views that BaseActivity and BaseFmt lay over their content (added to the
 * end of the content's FrameLayout, below marginTop).
 */
final class StatusViews {

    private final FrameLayout parent;
    /**
     * Top margin in pixels given to both views, so a strip at the top of parent stays uncovered.
     */
    private final int marginTop;
    private final Runnable onRetry;
    private View loadingView;
    private View errorView;

    StatusViews(FrameLayout parent, int marginTop, Runnable onRetry) {
        this.parent = parent;
        this.marginTop = marginTop;
        this.onRetry = onRetry;
    }

    void showLoading() {
        hideError();
        if (loadingView == null) {
            loadingView = add(R.layout.toolslib_loading_view);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    void showError(ErrorMsgBean bean) {
        hideLoading();
        if (errorView == null) {
            errorView = add(R.layout.toolslib_error_view);
        }
        TextView msg = (TextView) errorView.findViewById(R.id.toolslib_error_msg);
        // A null bean or an empty message falls back to the default load-error string.
        String text = bean == null ? null : bean.getErrorMsg();
        msg.setText(TextUtils.isEmpty(text) ? parent.getContext().getString(R.string.toolslib_load_error) : text);
        View retry = errorView.findViewById(R.id.toolslib_error_retry);
        // Retry is shown for a null bean or a bean that allows retry; otherwise it is GONE.
        retry.setVisibility(bean == null || bean.isCanRetry() ? View.VISIBLE : View.GONE);
        // The listener is replaced on each call, so one click runs onRetry once, not once per
        // earlier showError.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry.run();
            }
        });
        errorView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    private View add(int layoutId) {
        // Inflating against parent without attaching only reads the layout's own params; addView
        // below attaches it with match-parent params and the top margin, as the last and topmost
        // child.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = marginTop;
        parent.addView(view, lp);
        return view;
    }
}

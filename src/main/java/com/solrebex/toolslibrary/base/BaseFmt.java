/*
 * Gives every fragment the same setup as BaseActivity: its layout in a frame with loading and
 * error views, a presenter attached while the view exists, and Iview callbacks that presenters
 * drive. onCreateView builds the frame, onViewCreated attaches the presenter and runs
 * processLogic, and onDestroyView detaches it. viewCreated and the user-visible hint decide when
 * onShow fires, so pages in a ViewPager can load when they are first seen. Title and navigation
 * calls are passed to the hosting BaseActivity and ContainerActivity.
 */
package com.solrebex.toolslibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.net.ErrorMsgBean;
import com.solrebex.toolslibrary.utils.PermissionsNameHelp;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's fragments (support library).
 * <p>
 * The view is getLayoutId() (rootView) inside a frame that also takes the loading / error views
 * (below getStatusViewMarginTop()). When the view is created: the presenter (getPersenter(),
 * attached to this), then processLogic(). Subclasses bind their views themselves.
 * <p>
 * Paging: isFragmentVisible follows the user-visible hint (true outside a ViewPager); onShow()
 * runs when the page becomes visible with its view created.
 * <p>
 * setTopTitle sets the title bar of the hosting BaseActivity (e.g. ContainerActivity).
 */
public abstract class BaseFmt<P extends BasePersenter> extends RxFragment
        implements Iview, EasyPermissions.PermissionCallbacks {

    /**
     * Set in onAttach and never cleared here. jumpToContainerActivity builds its intent with it.
     */
    protected Context context;
    /**
     * The layout's own root, not the frame that onCreateView returns as the fragment's view.
     */
    protected View rootView;
    protected P mPersenter;
    /**
     * Follows the user-visible hint; onViewCreated also sets it to true when the hint is already
     * true.
     */
    protected boolean isFragmentVisible;

    /**
     * True from the end of onViewCreated until onDestroyView. It stops onShow from running on a
     * hint that arrives before the views exist.
     */
    private boolean viewCreated;
    private StatusViews statusViews;

    protected abstract int getLayoutId();

    protected abstract void processLogic();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // Inflating with attachToRoot false and then calling addView makes rootView the layout's
        // own root. Inflating with true would return the frame instead.
        rootView = inflater.inflate(getLayoutId(), frame, false);
        frame.addView(rootView);
        // The top margin keeps the loading and error views below the fragment's own title bar.
        statusViews = new StatusViews(frame, getStatusViewMarginTop(), new Runnable() {
            @Override
            public void run() {
                onRetryLoad();
            }
        });
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is requested again each time the view is created, matching the detach in
        // onDestroyView. A fragment whose view is rebuilt, for example from the back stack, gets a
        // freshly attached presenter.
        mPersenter = getPersenter();
        if (mPersenter != null) {
            mPersenter.attachView(this);
        }
        processLogic();
        // Set after processLogic(), so that onShow() from either path only runs once the views are
        // bound.
        viewCreated = true;
        // The hint is true by default outside a ViewPager, so plain fragments get onShow() once
        // per view creation.
        if (getUserVisibleHint()) {
            isFragmentVisible = true;
            onShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag follows every hint, even before the view exists; in that case onShow() waits
        // for onViewCreated.
        isFragmentVisible = isVisibleToUser;
        if (isVisibleToUser && viewCreated) {
            onShow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        if (mPersenter != null) {
            mPersenter.detachView();
        }
    }

    /**
     * The presenter of this fragment, or null; called once the view is created.
     */
    protected P getPersenter() {
        return null;
    }

    /**
     * The page became visible to the user (see the class comment).
     */
    public void onShow() {
    }

    /**
     * Reload request, e.g. a tap on the current bottom tab.
     */
    public void reshData() {
    }

    /**
     * Top margin of the loading / error views, so that the fragment's own title bar stays
     * visible: the title bar height unless overridden.
     */
    protected int getStatusViewMarginTop() {
        return getResources().getDimensionPixelSize(R.dimen.toolslib_title_height);
    }

    // ---- title bar of the host

    public void setTopTitle(String title) {
        // Does nothing when the host is not a BaseActivity or the fragment is detached
        // (getActivity() is null, so instanceof is false).
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTopTitle(title);
        }
    }

    public void setTopTitle(String title, String rightText, View.OnClickListener rightClick) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTopTitle(title, rightText, rightClick);
        }
    }

    /**
     * Opens ContainerActivity holding a new fragment of this class.
     */
    public void jumpToContainerActivity(Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, ContainerActivity.class);
        // Only the class name travels. ContainerActivity recreates the fragment by reflection, so
        // the class needs a public no-argument constructor.
        intent.putExtra(ContainerActivity.EXTRA_FRAGMENT, fragmentClass.getName());
        startActivity(intent);
    }

    // ---- Iview

    @Override
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // When detached there is no activity to show the toast, so ToastUtils shows it instead.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle(ActivityEvent activityEvent, FragmentEvent fragmentEvent) {
        // Only fragmentEvent counts here, the opposite of BaseActivity.
        return bindUntilEvent(fragmentEvent);
    }

    @Override
    public void onLoading() {
        // statusViews is null before onCreateView. Status calls that arrive that early are ignored
        // rather than failing, and the same holds in the methods below.
        if (statusViews != null) {
            statusViews.showLoading();
        }
    }

    @Override
    public void onSuccess() {
        if (statusViews != null) {
            statusViews.hideLoading();
            statusViews.hideError();
        }
    }

    @Override
    public void onReLoadErrorShow(ErrorMsgBean errorMsgBean) {
        if (statusViews != null) {
            statusViews.showError(errorMsgBean);
        }
    }

    /**
     * The error view's retry: hides the error view. Subclasses load again after super.
     */
    public void onRetryLoad() {
        if (statusViews != null) {
            statusViews.hideError();
        }
    }

    // ---- permissions

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied for
        // requests started from this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Default: a toast naming what is missing, e.g. "缺少定位权限".
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Built from the denied permissions; an empty text shows no toast.
        showToast(PermissionsNameHelp.getPermissionsMulti(perms));
    }
}

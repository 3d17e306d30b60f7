/*
 * Gives every activity a shared frame: a title bar, a content frame with loading and error views,
 * and a presenter tied to the activity's life. The presenter is attached in onCreate and detached
 * in onDestroy. While attached, it reaches the screen through the Iview methods, which drive
 * StatusViews and toasts. Permission requests and their results go through EasyPermissions and
 * come back through the PermissionCallbacks methods. The picture picker is created on first use
 * and kept for the activity's life.
 */
package com.solrebex.toolslibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.picture.PictureHelper;
import com.solrebex.toolslibrary.net.ErrorMsgBean;
import com.solrebex.toolslibrary.utils.PermissionsNameHelp;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's activities.
 * <p>
 * onCreate: addActivity(), then the wrapper layout toolslib_base_activity with getLayoutId()
 * inflated into its content frame, beforeProcessLogic(savedInstanceState), the presenter
 * (getPersenter(), attached to this), processLogic(). Subclasses bind their views themselves.
 * <p>
 * Title bar (basicres ids top_view, top_left, top_title, top_right, top_iv_right): hidden until
 * setTopTitle(...) is called, or until processLogic has put a click listener on top_left,
 * top_right or top_iv_right (the screen uses the bar's buttons itself). top_left finishes the
 * activity unless processLogic gave it another listener.
 * <p>
 * Permissions go through EasyPermissions: requsetPerMission asks (or, when already granted,
 * answers at once), the result runs the @AfterPermissionGranted(requestCode) methods when all are
 * granted, and onPermissionsDenied otherwise.
 */
public abstract class BaseActivity<P extends BasePersenter> extends RxAppCompatActivity
        implements Iview, EasyPermissions.PermissionCallbacks {

    /**
     * Set once in onCreate from getPersenter(). It stays null when a subclass does not override
     * getPersenter, so code that uses it must check for null.
     */
    protected P mPersenter;

    private View topView;
    private ImageView topLeft;
    private TextView topTitle;
    private TextView topRight;
    private ImageView topIvRight;
    /**
     * Built over the content frame. Its retry action calls onRetryLoad(), so subclasses hook
     * reloading there.
     */
    private StatusViews statusViews;
    /**
     * Created on the first getPictureHelper() call, then reused, so the picker that started a
     * request also receives its result.
     */
    private PictureHelper pictureHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity();
        // The wrapper has to be set before the lookups below, because the title bar and the
        // content frame exist only inside it.
        setContentView(R.layout.toolslib_base_activity);
        FrameLayout content = (FrameLayout) findViewById(R.id.toolslib_content);
        topView = findViewById(com.solrebex.basicres.R.id.top_view);
        topLeft = (ImageView) topView.findViewById(com.solrebex.basicres.R.id.top_left);
        topTitle = (TextView) topView.findViewById(com.solrebex.basicres.R.id.top_title);
        topRight = (TextView) topView.findViewById(com.solrebex.basicres.R.id.top_right);
        topIvRight = (ImageView) topView.findViewById(com.solrebex.basicres.R.id.top_iv_right);
        getLayoutInflater().inflate(getLayoutId(), content, true);
        // The top margin is 0. Unlike BaseFmt, no room is kept at the top of the frame.
        statusViews = new StatusViews(content, 0, new Runnable() {
            @Override
            public void run() {
                onRetryLoad();
            }
        });
        beforeProcessLogic(savedInstanceState);
        // The presenter is attached before processLogic(), so processLogic can start requests
        // through it straight away.
        mPersenter = getPersenter();
        if (mPersenter != null) {
            mPersenter.attachView(this);
        }
        processLogic();
        // This check runs only after processLogic(), because only then is it known which bar
        // buttons the screen wired. For example, if processLogic sets a listener only on
        // top_right, the bar and the right text button become visible and the image button keeps
        // its layout visibility.
        if (topLeft.hasOnClickListeners() || topRight.hasOnClickListeners() || topIvRight.hasOnClickListeners()) {
            topView.setVisibility(View.VISIBLE);
            if (topRight.hasOnClickListeners()) {
                topRight.setVisibility(View.VISIBLE);
            }
            if (topIvRight.hasOnClickListeners()) {
                topIvRight.setVisibility(View.VISIBLE);
            }
        }
        // The default back action is installed after the check above, so on its own it never
        // reveals the title bar.
        if (!topLeft.hasOnClickListeners()) {
            topLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected abstract int getLayoutId();

    protected abstract void processLogic();

    /**
     * Runs after the layout is set and before processLogic, with onCreate's saved state.
     */
    public void beforeProcessLogic(@Nullable Bundle savedInstanceState) {
    }

    /**
     * The presenter of this screen, or null; called once in onCreate.
     */
    protected P getPersenter() {
        return null;
    }

    /**
     * Runs first in onCreate (before getLayoutId()); a hook for reading what the layout depends
     * on.
     */
    protected void addActivity() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detach, the presenter's mView is null and BasePersenter.showToast falls back to a
        // plain toast instead of touching the destroyed screen.
        if (mPersenter != null) {
            mPersenter.detachView();
        }
    }

    // ---- title bar

    /**
     * Shows the title bar with this title and no right button.
     */
    public void setTopTitle(String title) {
        topView.setVisibility(View.VISIBLE);
        topTitle.setText(title);
        // Both right buttons are hidden here, so the two-button overloads start from a clean bar
        // and then show only their own button.
        topRight.setVisibility(View.GONE);
        topIvRight.setVisibility(View.GONE);
    }

    /**
     * Shows the title bar with this title and a right text button.
     */
    public void setTopTitle(String title, String rightText, View.OnClickListener rightClick) {
        setTopTitle(title);
        topRight.setText(rightText);
        topRight.setOnClickListener(rightClick);
        topRight.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the title bar with this title and a right image button.
     */
    public void setTopTitle(String title, int rightImageRes, View.OnClickListener rightClick) {
        setTopTitle(title);
        topIvRight.setImageResource(rightImageRes);
        topIvRight.setOnClickListener(rightClick);
        topIvRight.setVisibility(View.VISIBLE);
    }

    // ---- Iview

    @Override
    public void showToast(String msg) {
        // A null or empty message shows nothing, so callers can pass server messages without
        // checking them.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle(ActivityEvent activityEvent, FragmentEvent fragmentEvent) {
        // Only activityEvent counts here; fragmentEvent is ignored, so callers that use Iview
        // supply both.
        return bindUntilEvent(activityEvent);
    }

    @Override
    public void onLoading() {
        statusViews.showLoading();
    }

    @Override
    public void onSuccess() {
        statusViews.hideLoading();
        statusViews.hideError();
    }

    @Override
    public void onReLoadErrorShow(ErrorMsgBean errorMsgBean) {
        statusViews.showError(errorMsgBean);
    }

    /**
     * The error view's retry: hides the error view. Subclasses load again after super.
     */
    public void onRetryLoad() {
        statusViews.hideError();
    }

    // ---- permissions

    /**
     * Asks for the permissions under requestCode (spelling as the app calls it). When all are
     * granted, now or after asking, the @AfterPermissionGranted(requestCode) methods run;
     * otherwise onPermissionsDenied.
     */
    public void requsetPerMission(int requestCode, String... perms) {
        // The readable names of the requested permissions are also used as the rationale text that
        // EasyPermissions shows before asking again.
        EasyPermissions.requestPermissions(this, PermissionsNameHelp.getPermissionsMulti(perms), requestCode, perms);
    }

    /**
     * The permissions of perms not granted yet, or null when all are granted.
     */
    public String[] hasPermissions(Context context, String... perms) {
        // Each permission is checked on its own so the missing ones can be reported. For example,
        // if {CAMERA, LOCATION} is passed and only CAMERA is granted, the result is {LOCATION}.
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            if (!EasyPermissions.hasPermissions(context, perm)) {
                denied.add(perm);
            }
        }
        // null rather than an empty array means "all granted", so callers test for null.
        return denied.isEmpty() ? null : denied.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted methods. Without it,
        // requsetPerMission's result would be lost.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Default: a toast naming what is missing, e.g. "缺少相机权限".
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // It uses the same permission-name text as the rationale in requsetPerMission, and
        // showToast drops it when empty.
        showToast(PermissionsNameHelp.getPermissionsMulti(perms));
    }

    // ---- the rest

    /**
     * The screen's picture picker, the same one on every call (its result comes back through
     * onActivityResult).
     */
    public PictureHelper getPictureHelper() {
        if (pictureHelper == null) {
            pictureHelper = new PictureHelper(this);
        }
        return pictureHelper;
    }

    /**
     * There is no swipe-back here, so there is nothing to switch.
     */
    public void setSwipeBackEnable(boolean enable) {
    }
}

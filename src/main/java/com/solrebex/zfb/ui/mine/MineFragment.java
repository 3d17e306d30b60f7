/*
 * Shows the user's own tab: login state, avatar, name, balance and deposit total, and routes taps
 * on its rows to other screens or to TAB_CHANGE events. checkLoginState is the single entry for
 * refreshing the views. It runs once views are bound, again on every onResume, and on LOGIN or
 * LOGINOUT events. When a token exists and the login check passes, it calls getData, which fetches
 * user info and fills the views. The ButterKnife binding and the EventBus registration made in
 * processLogic are both released in onDestroyView. The fetch is disposed at DESTROY_VIEW, so its
 * callback never writes to unbound views.
 */
package com.solrebex.zfb.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseFmt;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.BigDecimalUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.toolslibrary.utils.StatusBarUtils;
import com.solrebex.zfb.bean.UserInfoBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.system.SuggestActivity;
import com.solrebex.zfb.ui.user.LoginActivity;
import com.solrebex.zfb.ui.user.UserDataActivity;
import com.solrebex.zfb.utils.Utils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * @ClassName: MineFragment
 * @Description: 功能模块-我的
 */
public class MineFragment extends BaseFmt {
    @BindView(R.id.setting_tv)
    TextView settingTv;
    @BindView(R.id.logintv)
    TextView logintv;
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.blance_price)
    TextView blancePrice;
    @BindView(R.id.sure_price)
    TextView surePrice;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    /**
     * Holds the number last set by the dial case; callPhone also reads it.
     */
    private String phone;
    /**
     * Enabled only when the two deposits summed in getData are above zero; a disabled view gets no
     * clicks, so onViewClicked never sees it then.
     */
    @BindView(R.id.yajin_ll)
    LinearLayout yajin_ll;
    /**
     * Set by ButterKnife.bind in processLogic and released in onDestroyView, so both must run in
     * that pair.
     */
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_tab;
    }

    @Override
    protected void processLogic() {
        // Binding has to come first because checkLoginState writes straight into the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        StatusBarUtils.addMarginTopEqualStatusBarHeight(settingTv);
        checkLoginState();
        // From here until onDestroyView, LOGIN and LOGINOUT events reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Ids in this list that no case handles fall through to default and do nothing.
     */
    @OnClick({R.id.avatar_iv, R.id.order_manage, R.id.order_cancle, R.id.order_sure, R.id.order_pay,
            R.id.order_commplete, R.id.publish_eva, R.id.about_ll, R.id.manger_car, R.id.manger_collection,
            R.id.logintv, R.id.setting_tv, R.id.phone_ll, R.id.yajin_ll, R.id.account_ll,R.id.help_center})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // needLogin stays true for every case except the help center. target stays null for cases
        // that start their own screen, so only a non-null target reaches the shared launch code
        // below.
        boolean needLogin = true;
        Class<?> target = null;
        switch (view.getId()) {
            case R.id.logintv:
                target = LoginActivity.class;
                break;
            case R.id.avatar_iv:
                if (Utils.checkLogin(context)) {

                }
                break;
            case R.id.order_manage://订单管理
                // The order rows open no screen. They post a TAB_CHANGE event whose second value
                // is "0" for manage or pending payment, and "1", "2" or "3" for the other states,
                // always with 2 as the third value. This fragment's own onEvent ignores
                // TAB_CHANGE.
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "0", 2));
                break;
            case R.id.order_pay://待付款
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "0", 2));

                break;
            case R.id.order_sure://待接单
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "1", 2));

                break;
            case R.id.order_commplete://已完成
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "2", 2));

                break;
            case R.id.order_cancle://已取消
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "3", 2));

                break;
            case R.id.manger_collection://收藏
                if (Utils.checkLogin(context)) {
                    // The collection and account screens are fragment classes opened through
                    // jumpToContainerActivity, each only after a login check.
                    jumpToContainerActivity(CollectionFragment.class);
                }
                break;
            case R.id.manger_car://车辆管理
                target = CarManageActivity.class;
                break;
            case R.id.about_ll:
                target = AboutActivity.class;
                break;
            case R.id.setting_tv:
                if (Utils.checkLogin(context)) {
                    intent.setClass(context, UserDataActivity.class);
                    // Request code 200 is matched in onActivityResult, which refetches user info
                    // when this screen returns.
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.phone_ll://拨打电话
                phone = "13800000000";
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed here.
                intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.publish_eva://意见称述
                target = SuggestActivity.class;
                break;
            case R.id.yajin_ll://押金
                if (Utils.checkLogin(context)) {
                    // Started without a request code, so its 400 result is not read here; onResume
                    // still refreshes the amounts on return.
                    Intent intent2 = new Intent(context, YajinTixianActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.account_ll://个人账户
                if (Utils.checkLogin(context)) {
                    jumpToContainerActivity(WithdrawCashHistoryFragment.class);
                }
                break;
            case R.id.help_center://帮助中心
                needLogin = false;
                target = HelpActivity.class;
                break;
            default:
                break;
        }

        // Login is checked here once, for destinations set through target. Cases that launch inline
        // do their own check.
        if (target != null) {
            if (needLogin) {
                if (Utils.checkLogin(context)) {
                    intent.setClass(context, target);
                    startActivity(intent);
                }
            } else {
                intent.setClass(context, target);
                startActivity(intent);
            }
        }
    }

    /**
     * EasyPermissions runs this method again once the permission request with code 10001 is
     * granted.
     */
    @AfterPermissionGranted(10001)
    @SuppressLint("MissingPermission")
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
        //拨打电话
        startActivity(intent);

    }

    /**
     * Runs on the main thread because checkLoginState touches views. LOGIN and LOGINOUT both rerun
     * it, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean filter) {
        if ("LOGIN".equals(filter.type)) {//登录成功刷新页面
            checkLoginState();
        } else if ("LOGINOUT".equals(filter.type)) {//登出刷新token
            checkLoginState();
        }
    }

    /**
     * An empty token gives the logged-out view, with the default avatar and both amounts at
     * "0.00". A token plus a passing checkLogin() shows the name and fetches data. A token with a
     * failing check leaves the views as they were.
     */
    public void checkLoginState() {
        boolean isLogin = Utils.checkLogin();
        String uid = Utils.getToken();
        if (TextUtils.isEmpty(uid)) {//未登录状态
            logintv.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            avatarIv.setImageResource(R.drawable.user_avatar_default);
            blancePrice.setText("0.00");
            surePrice.setText("0.00");
        } else if (isLogin) {//已登录状态
            logintv.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
            getData();
        }

    }

    /**
     * @Description用户信息
     */
    private void getData() {
        // The token is sent as the only argument. Binding to DESTROY_VIEW disposes the call when
        // the view goes, before unbind clears the fields.
        RequestClient.getApiInstance().getUserInfo(Utils.getToken())
                .compose(RequestClient.getExceptionScheduler())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<BaseResultBean<UserInfoBean>>() {
                    @Override
                    public void onResult(BaseResultBean<UserInfoBean> result) {
                        GlideUtils.loadCircleImage(avatarIv, result.getData().getHeadimage(),
                                R.drawable.user_avatar_default);
                        userName.setText(result.getData().getName());
                        // A non-empty amount goes through BigDecimal so that toPlainString prints
                        // it without exponent form; for example "1E+3" shows as "1000". An empty
                        // or null value is shown as is.
                        if (!TextUtils.isEmpty(result.getData().getMoney())) {
                            BigDecimal money = new BigDecimal(result.getData().getMoney());
                            blancePrice.setText(money.toPlainString());
                        } else {
                            blancePrice.setText(result.getData().getMoney());
                        }
                        // The deposit label shows the sum of getOnedeposit and getPackagedeposit;
                        // for example 100 and 50 give 150. That same sum, when above zero, enables
                        // the deposit row below.
                        surePrice.setText(BigDecimalUtils.add(result.getData().getOnedeposit(), result.getData().getPackagedeposit()) + "");
                        if (BigDecimalUtils.add(result.getData().getOnedeposit(),
                                result.getData().getPackagedeposit()) > 0) {
                            yajin_ll.setEnabled(true);
                        } else {
                            yajin_ll.setEnabled(false);
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches after the profile screen closes whatever its result code, but only while still
        // logged in.
        if (requestCode == 200 && Utils.checkLogin()) {
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on every resume brings in changes made on other screens, such as logging in
        // or withdrawing.
        checkLoginState();
    }

}

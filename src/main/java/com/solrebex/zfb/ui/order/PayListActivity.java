/*
 * Shows an order's number and price, lets the user choose WeChat, Alipay or account balance, and
 * pays the order or a deposit through the server. The field payeType holds the choice and drives
 * both the selection icons and the paytype sent to the server. requestpay posts the order to one
 * of three endpoints, then passes the answer to the matching payment SDK, or treats a balance
 * payment as done at once. The Alipay outcome returns as a result map, the WeChat outcome arrives
 * later as an EventBus event, and every success sets result code 400 and closes the screen.
 */
package com.solrebex.zfb.ui.order;

import android.content.ComponentName;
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

import com.alipay.sdk.app.PayTask;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.zfb.App;
import com.solrebex.zfb.bean.PayResult;
import com.solrebex.zfb.bean.PayResultBean;
import com.solrebex.zfb.bean.UserInfoBean;
import com.solrebex.zfb.bean.WeixinPayBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayListActivity extends BaseActivity {

    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.order_ll)
    LinearLayout orderLl;
    @BindView(R.id.pay_weixin_iv)
    ImageView payWeixinIv;
    @BindView(R.id.pay_weixin_ll)
    LinearLayout payWeixinLl;
    @BindView(R.id.pay_alipay_iv)
    ImageView payAlipayIv;
    @BindView(R.id.pay_alipay_ll)
    LinearLayout payAlipayLl;
    @BindView(R.id.balance_iv)
    ImageView balanceIv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.balance_tv)
    TextView balance_tv;
    /**
     * Copied from intent extras once in processLogic; a missing extra leaves null, and an empty
     * orderid marks the screen as a deposit payment.
     */
    private String price;
    private String order;
    private String orderid;
    private String type;
    private String ordertype;
    /**
     * Account balance, 0 until getAccount answers, so before that the balance option is refused
     * for any price above 0.
     */
    private double blancemoney;

    //0微信，1支付宝，2余额
    private int payeType = 0;
    /**
     * Only the value "0" matters: with an orderid present it routes payment to indexpayDeposit
     * instead of payBalance.
     */
    private String form;
    @BindView(R.id.pay_des)
    TextView payDes;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_pay_list;
    }

    @Override
    protected void processLogic() {
        // Registration must come before a WeChat payment starts, because its outcome reaches this
        // screen only through onEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        price = getIntent().getStringExtra("price");
        order = getIntent().getStringExtra("order");
        orderid = getIntent().getStringExtra("orderid");
        type = getIntent().getStringExtra("type");
        form = getIntent().getStringExtra("form");
        ordertype = getIntent().getStringExtra("ordertype");
        // Without an order id there is no order to show, so the order row is hidden and the title
        // reads as a deposit payment.
        if (TextUtils.isEmpty(orderid)) {
            orderLl.setVisibility(View.GONE);
            setTopTitle("支付押金");
        } else {
            setTopTitle("支付");
        }
        orderNumber.setText(order);
        priceTv.setText(price);
        // Paints the default selection (payeType 0, WeChat) before the balance is known.
        setPayType();
        getAccount();
    }

    @OnClick({R.id.pay_weixin_ll, R.id.pay_alipay_ll, R.id.blacne_pay_ll, R.id.pay_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_weixin_ll:
                payeType = 0;
                setPayType();
                break;
            case R.id.pay_alipay_ll:
                payeType = 1;
                setPayType();
                break;
            case R.id.blacne_pay_ll:
                // The price extra is parsed on every tap and compared inclusively: price "30.5"
                // with balance 30.5 selects balance, with balance 20.0 shows the toast and keeps
                // the old choice.
                if (blancemoney >= Double.parseDouble(price)) {
                    payeType = 2;
                    setPayType();
                } else {
                    showToast("余额不足,请选择其他支付方式");
                }
                break;
            case R.id.pay_tv:
                requestpay();
                break;
        }
    }

    /**
     * Exactly one of the three icons gets register_sel; any value other than 0 or 1 counts as
     * balance.
     */
    private void setPayType() {
        if (payeType == 1) {
            payAlipayIv.setImageResource(R.drawable.register_sel);
            payWeixinIv.setImageResource(R.drawable.register_nor);
            balanceIv.setImageResource(R.drawable.register_nor);
        } else if (payeType == 0) {
            payWeixinIv.setImageResource(R.drawable.register_sel);
            payAlipayIv.setImageResource(R.drawable.register_nor);
            balanceIv.setImageResource(R.drawable.register_nor);
        } else {
            payWeixinIv.setImageResource(R.drawable.register_nor);
            payAlipayIv.setImageResource(R.drawable.register_nor);
            balanceIv.setImageResource(R.drawable.register_sel);
        }
    }

    /**
     * Fetches user info and parses its money string; the double is printed with Java's default
     * format, so "12" shows as "¥12.0".
     */
    private void getAccount() {
        RequestClient.getApiInstance().getUserInfo(Utils.getToken()).compose(RequestClient.getExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<UserInfoBean>>() {
                    @Override
                    public void onResult(BaseResultBean<UserInfoBean> result) {
                        blancemoney = Double.parseDouble(result.getData().getMoney());
                        balance_tv.setText("¥" + blancemoney);
                    }
                });
    }

    /**
     * The retry hook only reloads the balance.
     */
    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        getAccount();
    }

    /**
     * Endpoint choice: an orderid with form "0" goes to indexpayDeposit, an orderid with any other
     * form goes to payBalance, and no orderid goes to payDeposit with type added instead of
     * orderid.
     */
    private void requestpay() {
        Observable<BaseResultBean<PayResultBean>> observable;
        Map<String, String> map = UrlUtils.getRequestParams();
        // The server receives the same code as payeType: 0 WeChat, 1 Alipay, 2 balance. The answer
        // is handled for this method, even if the user taps another one before it comes.
        final int paytype = payeType;
        map.put("paytype", "" + paytype);
        map.put("ordertype", "" + ordertype);
        if (!TextUtils.isEmpty(orderid)) {
            map.put("orderid", orderid);
            if ("0".equals(form)){
                observable = RequestClient.getApiInstance().indexpayDeposit(map);
            }else{
                observable = RequestClient.getApiInstance().payBalance(map);
            }
        } else {
            map.put("type", "" + type);
            observable = RequestClient.getApiInstance().payDeposit(map);
        }
        observable
                .compose(RequestClient.getNoDataExceptionScheduler()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<PayResultBean>>() {
                    @Override
                    public void onResult(BaseResultBean<PayResultBean> result) {
                        // Balance payments (paytype 2) need no SDK step, so the server's answer
                        // counts as success at once.
                        if (paytype == 1) {
                            // Without the app installed nothing is sent to the SDK and the user
                            // only sees a toast.
                            if (checkAliPayInstalled()) {
                                alipay(result.getData().getAlipay_sign());
                            } else {
                                ToastUtils.showShort("您未安装支付宝~");
                            }
                        } else if (paytype == 0) {
                            weixinPay(result.getData().getParams());
                        } else {
                            onPaySuccess();
                        }
                    }
                });
    }

    /**
     * payV2 blocks until the payment UI ends, so it runs on the io scheduler and its map is
     * handled on the main thread.
     */
    private void alipay(final String orderinfo) {
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                PayTask alipay = new PayTask(PayListActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                // Emits one value and never completes; the empty onSubscribe and onComplete keep
                // the Observer contract.
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String, String> map) {
                // PayResult splits the raw SDK map into status and result strings.
                PayResult payResult = new PayResult(map);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    onPaySuccess();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    if (!TextUtils.isEmpty(resultInfo)) {
                        // Any status other than "9000" is a failure: the SDK's result text is
                        // shown when present, otherwise a cancel message.
                        onPayFailed(resultInfo);
                    } else {
                        onPayFailed("取消支付");
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // An exception from payV2 is shown as raw exception text.
                onPayFailed(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 判断是否安装了支付宝app
     *
     * @return true 为已安装
     */
    public static boolean checkAliPayInstalled() {
        // Asks the package manager whether any activity handles the "alipays" scheme; a non-null
        // component means installed. Static, so it uses the application context App.context.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(App.context.getPackageManager());
        return componentName != null;
    }

    /**
     * Copies the server's WeChat fields into a PayReq; packageValue comes from getBaoguo.
     */
    private void weixinPay(WeixinPayBean weixinPayBean) {
        final PayReq req = new PayReq();
        req.appId = weixinPayBean.getAppId();
        req.partnerId = weixinPayBean.getPartnerid();
        req.prepayId = weixinPayBean.getPrepay_id();
        req.nonceStr = weixinPayBean.getNonceStr();
        req.timeStamp = weixinPayBean.getTimeStamp();
        req.packageValue = weixinPayBean.getBaoguo();
        req.sign = weixinPayBean.getSign();
        req.extData = "1";

        // The install check comes first, then the API level check; either failing only shows a
        // toast.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, weixinPayBean.getAppId());
        boolean isInstalled = iwxapi.isWXAppInstalled();
        if (!isInstalled) {
            ToastUtils.showShort("您未安装微信~");
        } else {

            // 微信客户端支持支付的最低 API 版本
            boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= 570425345;
            if (isPaySupported) {
                // 将该app注册到微信
                iwxapi.registerApp(weixinPayBean.getAppId());
                // sendReq returns no payment outcome; this screen learns it only from the
                // WEIXIN_PAY event in onEvent.
                iwxapi.sendReq(req);
            } else {
                showToast("微信版本过低,请升级");
            }
        }

    }

    /**
     * Result code 400 tells the caller payment succeeded; AddCarActivity reads the same code as
     * success from its own child screens.
     */
    private void onPaySuccess() {
        showToast("支付成功");

        setResult(400);
        finish();
    }

    /**
     * Only a toast: the screen stays open so the user can pick another method and pay again.
     */
    private void onPayFailed(String msg) {

        showToast(msg);

    }

    /**
     * Other event types are ignored; the value is read as a WeChat error code, where 0 is success
     * and any other code, such as -2, is shown as a cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean filterBean) {
        if ("WEIXIN_PAY".equals(filterBean.type)) {
            int errCode = Integer.parseInt(filterBean.value.toString());
            if (errCode == 0) {
                onPaySuccess();
            } else {
                onPayFailed("取消支付");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super avoids events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

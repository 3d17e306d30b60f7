/*
 * Presents a full-window share sheet that turns the title, summary, image URL and link from the
 * launching Intent into share requests for QQ, Qzone, Weibo or WeChat, or copies the link.
 * onCreate runs a fixed chain: inflate and register on EventBus, look up views, attach the single
 * click handler, then read the extras and build the three SDK clients. Every click path relies on
 * those fields being set. Weibo and WeChat shares download the image on an RxJava io thread and
 * send on the main thread. QQ results arrive through listeners, Weibo results through onNewIntent,
 * and WeChat results through an EventBus event; QQ, Qzone and WeChat success closes the sheet.
 */
package com.solrebex.zfb.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iningke.jinhun.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.utils.ClipboardUtils;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.zfb.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 分享
 * Full-screen share sheet. hideLayout runs last in onCreate and hides the QQ, Qzone, Weibo and copy
 * rows, so only the WeChat friend and Moments rows stay visible.
 */
public class ShareActivity extends Activity implements WbShareCallback, View.OnClickListener {
    public static final String TAG = ShareActivity.class.getSimpleName();

    /**
     * Edge length in pixels of the square WeChat thumbnail; every image is scaled to 60x60
     * whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 60;

    private View view;

    private LinearLayout invite_qq, invite_qq_zone, invite_sina, invite_weixin, invite_weixin_circle, invite_copy;
    private TextView cancel_tv;
    private Context context;
    private IWXAPI api;

    String shareDesc;
    String shareImg;
    String shareThumb;
    String shareTitle;
    String shareURL;

    /**
     * Once processLogic runs, content and title are always replaced, either by the extra or by a
     * text built from the app name. imageurl and appurl keep these values only when the matching
     * extra is empty.
     */
    private String content = "助富宝";
    private String title = "助富宝";
    private String appname = "助富宝";
    private String imageurl = "http://app.example/template/wap/default/public/images/logo.png";
    private String appurl = "http://app.example/";
    /**
     * shareType and shareTypeQzone are passed unchanged as req_type to QQ and Qzone, and
     * mExtarFlag as cflag.
     */
    private int shareType = 1;
    private int shareTypeQzone = 0;//分享类型
    private int mExtarFlag = 0x00;
    /**
     * Kept apart from title because title is never empty after processLogic, while this field
     * still records whether the caller gave one; share2weixin checks it for Moments.
     */
    private String realTitle;//传入的标题(可以为空)，为空时分享到朋友圈用内容作标题

    private WbShareHandler wbShareHandler;
    public Tencent mTencent;

    public static void show(Context context, String title, String content, String imageurl, String appurl) {
        // Type 0 means a plain startActivity with no result expected.
        show(context, title, content, imageurl, appurl, 0);
    }

    /**
     * Any type other than 0 starts the sheet for a result with request code 200, so context must
     * then be an Activity or the cast throws.
     */
    public static void show(Context context, String title, String content, String imageurl, String appurl, int type) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("image", imageurl);
        intent.putExtra("url", appurl);
        intent.putExtra("type", type);
        if (type == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setListener needs the views found by findViewById, and hideLayout
        // needs them too, so swapping steps gives a NullPointerException.
        super.onCreate(savedInstanceState);
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        hideLayout();
    }

    //只显示微信分享
    private void hideLayout() {
        invite_qq.setVisibility(View.GONE);
        invite_qq_zone.setVisibility(View.GONE);
        invite_sina.setVisibility(View.GONE);
        invite_copy.setVisibility(View.GONE);
    }


    protected void loadViewLayout() {
        setContentView(R.layout.common_share_activity);
        // Registered here and unregistered in onDestroy; EventBus accepts the registration because
        // onEvent carries @Subscribe.
        EventBus.getDefault().register(this);
    }

    protected void findViewById() {
        view = findViewById(R.id.view);

        invite_qq = (LinearLayout) findViewById(R.id.invite_qq);
        invite_qq_zone = (LinearLayout) findViewById(R.id.invite_qq_zone);
        invite_sina = (LinearLayout) findViewById(R.id.invite_sina);
        invite_weixin = (LinearLayout) findViewById(R.id.invite_weixin);
        invite_weixin_circle = (LinearLayout) findViewById(R.id.invite_weixin_circle);
        invite_copy = (LinearLayout) findViewById(R.id.invite_copy);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);

    }

    protected void setListener() {
        view.setOnClickListener(this);

        invite_qq.setOnClickListener(this);
        invite_qq_zone.setOnClickListener(this);
        invite_sina.setOnClickListener(this);
        invite_weixin.setOnClickListener(this);
        invite_weixin_circle.setOnClickListener(this);
        invite_copy.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    protected void processLogic() {
        // The share paths use context for toasts, so it is set before anything can be clicked.
        context = this;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // The window is stretched to the full display size so the sheet covers the screen.
        p.width = d.getWidth();
        p.height = d.getHeight();
        setFinishOnTouchOutside(true);
        window.setAttributes(p);

        // appname is read before the fallbacks below, because both fallback texts embed it.
        appname = getResources().getString(R.string.app_name);

        String contentText = getIntent().getStringExtra("content");
        realTitle = getIntent().getStringExtra("title");
        String imageurlText = getIntent().getStringExtra("image");
        String appurlText = getIntent().getStringExtra("url");

        // Example: a null or "" content extra gives content = "来自" + appname + "APP的分享"; a
        // non-empty one is used as is.
        if (!TextUtils.isEmpty(contentText)) {
            content = contentText;
        } else {
            content = "来自" + appname + "APP的分享";
        }

        if (!TextUtils.isEmpty(realTitle)) {
            title = realTitle;
        } else {
            title = "来自" + appname + "APP的分享";
        }
        if (!TextUtils.isEmpty(imageurlText)) {
            imageurl = imageurlText;
        }
        if (!TextUtils.isEmpty(appurlText)) {
            appurl = appurlText;
        }

        // The QQ client, the Weibo handler and the WeChat API are built once per activity instance
        // and must exist before any share row is clicked.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(context, authInfo);
        wbShareHandler = new WbShareHandler(this);
        wbShareHandler.registerApp();

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The WeChat API is registered with the same id it was created with before any sendReq.
        api.registerApp("YOUR_WECHAT_APP_ID");

    }

    /**
     * qq分享
     */
    private void doShareToQQ() {
        // Built with the Tencent SDK's parameter names. The outcome reaches qqShareListener,
        // possibly via onActivityResult with request code 10103.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("appName", appname);
        params.putInt("req_type", shareType);
        params.putString("imageUrl", imageurl);
        params.putInt("cflag", mExtarFlag);
        params.putString("targetUrl", appurl);
        params.putString("summary", content);
        mTencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * qq空间分享
     */
    private void doShareToQzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", shareTypeQzone);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", appurl);
        // Qzone takes image URLs as a list, so the single imageurl is wrapped in a one-element
        // list.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageurl);
        params.putStringArrayList("imageUrl", imageUrls);

        mTencent.shareToQzone(this, params, qZoneShareListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo reports a share result by delivering a new Intent here; doResultIntent parses it
        // and calls the onWbShare methods on this activity.
        wbShareHandler.doResultIntent(intent, this);
    }

    /**
     * The share's picture, read on the calling (io) thread; the stream is closed after reading.
     */
    private Bitmap loadImage() throws IOException {
        // Try-with-resources closes the stream even if decoding throws. A malformed URL or a
        // network error surfaces as an IOException. Data that is not an image makes decodeStream
        // return null, so both Rx chains end in shareFailed.
        try (InputStream in = new URL(imageurl).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * A picture that could not be had: nothing is shared, and the sheet stays for another try.
     */
    private final Consumer<Throwable> shareFailed = new Consumer<Throwable>() {
        // Used as the error consumer by both the Weibo and the WeChat chains; observeOn makes it
        // run on the main thread.
        @Override
        public void accept(Throwable throwable) {
            ToastUtils.showShort("分享失败");
        }
    };

    /**
     * sina分享
     */
    private void sendMultiMessage() {

        // The image is fetched on the io scheduler because network access on the main thread is
        // refused. The share itself is issued on the main thread. If the download throws, nothing
        // is shared and a toast says the share failed.
        Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter< Bitmap > e) throws Exception {
                        // If loadImage returns null, RxJava rejects the null onNext as an error,
                        // so shareFailed runs instead of the share.
                        e.onNext(loadImage());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer< Bitmap >() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                        WebpageObject mediaObject = new WebpageObject();
                        // Each message gets a fresh GUID as its identify. The result returns
                        // through onNewIntent to the WbShareCallback methods.
                        mediaObject.identify = Utility.generateGUID();
                        mediaObject.title = title;
                        mediaObject.description = content;
                        mediaObject.setThumbImage(bitmap);
                        mediaObject.actionUrl = appurl;
                        mediaObject.defaultText = "Webpage 默认文案";
                        weiboMessage.mediaObject = mediaObject;
                        wbShareHandler.shareMessage(weiboMessage, false);
                    }
                }, shareFailed);

    }

    //微信分享：朋友，朋友圈
    private void share2weixin(boolean sharetocircle) {
        // Without WeChat installed, only a toast is shown and no download or request is started.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            Observable
                    .create(new ObservableOnSubscribe< SendMessageToWX.Req >() {
                        @Override
                        public void subscribe(ObservableEmitter< SendMessageToWX.Req > e) throws Exception {
                            // All of the message building, including the download and scaling,
                            // runs inside this subscribe, which is on the io thread.
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = appurl;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            // Example: Moments with no title extra gets msg.title = content. A
                            // friend chat with no title extra gets the fallback "来自…" title.
                            if (sharetocircle && TextUtils.isEmpty(realTitle)) {//如果是朋友圈，且没有传入title字段，那么就 用content 的字段
                                msg.title = content;
                            } else {
                                msg.title = title;
                            }

                            msg.description = content;
                            Bitmap bmp = loadImage();
                            // Only the 60x60 copy is sent, so the full-size bitmap is recycled as
                            // soon as it has been scaled, unless it already was 60x60 and is that copy.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                            if (thumbBmp != bmp) {
                                bmp.recycle();
                            }
                            // thumbData holds bytes, so the scaled bitmap is converted before it
                            // is attached.
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds serves as the transaction id, so
                            // requests made in different milliseconds differ.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            // The flag picks the scene: true posts to Moments (WXSceneTimeline),
                            // false to a chat (WXSceneSession).
                            req.scene = sharetocircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                            e.onNext(req);

                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer< SendMessageToWX.Req >() {
                        @Override
                        public void accept(SendMessageToWX.Req req) throws Exception {
                            // Runs on the main thread after the download. A WEIXIN_SHARE event
                            // later reports the outcome to onEvent.
                            api.sendReq(req);
                        }
                    }, shareFailed);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_qq://qq分享
                doShareToQQ();
                break;

            case R.id.invite_qq_zone://qq空间
                doShareToQzone();
                break;

            case R.id.invite_sina://新浪微博
                sendMultiMessage();
                break;

            case R.id.invite_weixin://微信朋友
                // The friend branch closes the sheet at once, but the subscription is not
                // disposed, so the request is still sent when the download ends. The Moments
                // branch keeps the sheet open until a success event or cancel.
                share2weixin(false);
                finish();
                break;

            case R.id.invite_weixin_circle://微信朋友圈
                share2weixin(true);
                break;

            case R.id.invite_copy: //复制分享链接
                ClipboardUtils.copyText(appurl);
                ToastUtils.showShort("已复制到剪贴板");
                finish();
                break;

            case R.id.cancel_tv:
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * qq分享回调
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.showShort("取消分享");
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.showShort("分享成功");
            onShareSuccess();
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShort(e.errorMessage);
        }

    };

    /**
     * qq空间分享回调
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.showShort("取消分享");
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShort(e.errorMessage);
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.showShort("分享成功");
            onShareSuccess();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: QQ 分享结果, 10104: QQ 空间分享结果
        if (requestCode == 10103) {
            // The result is routed to the listener for the same share kind; any other request code
            // is ignored here.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qZoneShareListener);
        }


    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied on every closing path, including cancel and
        // onShareSuccess.
        overridePendingTransition(R.anim.exit, 0);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in loadViewLayout, so the sheet receives no events after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean filter) {
        if ("WEIXIN_SHARE".equals(filter.type)) {
            String value = (String) filter.value;
            if ("0".equals(value)) {
                onShareSuccess();
            }
        }

    }

    /**
     * The single closing point for QQ, Qzone and WeChat success. Weibo success only shows a toast.
     */
    private void onShareSuccess() {
        finish();
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showShort("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showShort("取消分享");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showShort("分享失败");
    }
}

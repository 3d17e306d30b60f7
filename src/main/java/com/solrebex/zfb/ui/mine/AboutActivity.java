/*
 * Shows the app's version on an about screen and quietly asks the server whether a newer version
 * exists, caching the reply in bean. processLogic binds the views, fills in the installed version
 * name and starts checkUpdateSilent. The reply then drives both the status text and what a tap on
 * the version row does. Tapping that row opens UpdateActivity with an ApkUpdate built from the
 * cached reply, or shows a toast when no usable update is known. onRetryLoad runs the same check
 * again.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.library.update.ApkUpdate;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.PhoneUtils;
import com.solrebex.zfb.bean.UpdateBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.UpdateActivity;
import com.solrebex.zfb.ui.common.WebViewActivity;
import com.solrebex.zfb.ui.dialog.TipDlialog;
import com.solrebex.zfb.utils.UrlUtils;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.version_tv)
    TextView versionTv;

    @BindView(R.id.version_tv_des)
    TextView versionTvDes;


    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_about;
    }

    @Override
    protected void processLogic() {
        setTopTitle("关于");
        // Binding must happen before versionTv is touched on the next line, otherwise the view
        // fields are still null.
        ButterKnife.bind(this);
        versionTv.setText("V" + PhoneUtils.getAppVersionName());

        // The check is asynchronous, so bean stays null until the reply arrives and any tap before
        // then takes the "already the latest version" branch.
        checkUpdateSilent();

    }


    @OnClick({R.id.version_ll, R.id.server_ll, R.id.version_des_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.version_ll: {
                // Any of these counts as no update: no reply yet, updateType "noUpdate", no
                // appInfo, or an appInfo state other than 1. This is the same test as in onResult,
                // so the toast always agrees with the status label.
                if (bean == null || "noUpdate".equals(bean.getUpdateType()) || bean.getAppInfo() == null || bean.getAppInfo().getState() != 0x01) {
                    showToast("已是最新版本");
                } else {
                    UpdateBean.AppInfoBean infoBean = bean.getAppInfo();

                    ApkUpdate apkUpdate = new ApkUpdate();
                    apkUpdate.setApk(infoBean.getDownloadUrl());
                    // Updates started from this screen are never forced; the ApkUpdate carries the
                    // download URL, release notes and version name into UpdateActivity.
                    apkUpdate.setForceUpdate(false);
                    apkUpdate.setRemark(infoBean.getUpdDesc());
                    apkUpdate.setVersionNo(infoBean.getVersionName());

                    Intent intent = new Intent(this, UpdateActivity.class);
                    intent.putExtra("apkUpdate", apkUpdate);
                    startActivity(intent);

                }
            }
            break;

            case R.id.server_ll: {
                WebViewActivity.show(this, "", UrlUtils.url("http://203.0.113.10/jh/html/getHtml?id=1"));
            }
            break;

            case R.id.version_des_ll: {
                // The release-notes dialog opens only once a reply with appInfo has been cached;
                // before that the tap does nothing.
                if (bean != null && bean.getAppInfo() != null)
                    TipDlialog.newInstance(bean.getAppInfo().getUpdDesc()).show(getSupportFragmentManager());
            }
            break;


        }
    }

    /**
     * Last update reply from the server; written only in onResult and read by the click handler.
     */
    private UpdateBean bean;

    private void checkUpdateSilent() {
        RequestClient.getApiInstance()
                .getUpdate(UrlUtils.url("https://203.0.113.20:7070/APP/api/app/getAppVersion?appId=YOUR_APP_ID"), PhoneUtils.getAppVersionCode())
                .compose(bindToLifecycle())
                .compose(RequestClient.getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<UpdateBean>>(this, BaseObserver.LOADING_TYPE.VIEW_LOADING) {
                    @Override
                    public void onResult(BaseResultBean<UpdateBean> result) {
                        // The reply is stored before it is tested, so later taps act on exactly
                        // the data the label was built from.
                        bean = result.getData();
                        if ("noUpdate".equals(bean.getUpdateType()) || bean.getAppInfo() == null || bean.getAppInfo().getState() != 0x01) {
                            versionTvDes.setText("已是最新版本");
                        } else {
                            // Label reads "found new version V" plus the server's version name,
                            // for example "发现新版V2.1".
                            versionTvDes.setText("发现新版V" + bean.getAppInfo().getVersionName());
                        }
                    }
                });

    }


    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        checkUpdateSilent();
    }

}

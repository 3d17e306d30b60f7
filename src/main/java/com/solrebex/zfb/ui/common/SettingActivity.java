/*
 * Runs the settings screen, which shows the current cache size and offers cache clearing, a
 * version check and logout. processLogic binds the views and fills in the cache size, and
 * onViewClicked routes each tap by view id. Cache clearing waits for a confirm dialog, does its
 * work on an IO thread and refreshes the size on the main thread. The version check sends the
 * platform name and the app version code, then either shows a toast or opens UpdateActivity with
 * the update details.
 */
package com.solrebex.zfb.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.library.update.ApkUpdate;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.DataCleanManage;
import com.solrebex.toolslibrary.utils.PhoneUtils;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.App;
import com.solrebex.zfb.bean.VersionBean;
import com.solrebex.zfb.net.RequestClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.clear_cache)
    RelativeLayout clearCache;
    @BindView(R.id.sign_layout)
    LinearLayout signLayout;
    @BindView(R.id.setting_cache)
    TextView settingCache;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.update_name)
    TextView updateName;
    @BindView(R.id.help_name)
    TextView helpName;
    /**
     * Keeps the cache-clear dialog so the subscriber can dismiss it once clearing ends, while the
     * logout case uses a local variable of the same name that hides this field.
     */
    private MyDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_setting;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("设置");
        setCatcheDate();


    }


    @OnClick({R.id.clear_cache, R.id.contact_layout, R.id.update_layout, R.id.help_layout, R.id.about_ll, R.id.user_exit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_layout:
                getData();
                break;
            case R.id.clear_cache:
                dialog = new MyDialog(SettingActivity.this, "确认清除缓存?") {
                    @Override
                    public void onRight() {
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                // Glide's clearDiskCache has to run off the main thread, which is
                                // why the work is wrapped in an Observable on Schedulers.io().
                                Glide.get(SettingActivity.this).clearDiskCache();
                                DataCleanManage.cleanApplicationData(SettingActivity.this);
                                // A single item only signals that clearing finished, and its value
                                // is ignored.
                                e.onNext("s");
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                setCatcheDate();
                                showToast("已清除缓存");
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });


                        // Runs right away, without waiting for the background clearing to finish.
                        super.onRight();
                    }
                };
                dialog.show();
                break;

            case R.id.user_exit_btn:
                MyDialog dialog = new MyDialog(SettingActivity.this, "是否退出当前账号?") {
                    @Override
                    public void onRight() {
                        App.loginOut(false);
                        super.onRight();
                    }
                };
                dialog.show();
                break;
        }
    }


    /**
     * On failure the stack trace is printed and the label keeps its previous text.
     */
    private void setCatcheDate() {
        try {
            settingCache.setText(DataCleanManage.getTotalCacheSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void getData() {

        // bindToLifecycle ties the request to this activity's lifecycle before the shared
        // exception scheduler is applied.
        RequestClient.getApiInstance().update("android", PhoneUtils.getAppVersionCode()).compose(bindToLifecycle())
                .compose(RequestClient.getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<VersionBean>>() {
                    @Override
                    public void onResult(BaseResultBean<VersionBean> result) {
                        VersionBean data = result.getData();
                        // An isUpdate of 0 means no update, and any other value opens
                        // UpdateActivity, which is forced only when forceUpdate equals 1.
                        if (data.getIsUpdate() == 0) {
                            showToast("已经是最新版本");
                        } else {
                            ApkUpdate apk = new ApkUpdate();
                            apk.setApk(data.getUrl());
                            apk.setForceUpdate(data.getForceUpdate() == 1 ? true : false);
                            apk.setRemark(data.getUpdateDescription());
                            apk.setVersionNo(data.getNewVersion());
                            Intent intent = new Intent(SettingActivity.this, UpdateActivity.class);
                            // The ApkUpdate object travels to UpdateActivity as the "apkUpdate"
                            // extra.
                            intent.putExtra("apkUpdate", apk);
                            startActivity(intent);
                        }
                    }
                });
    }
}

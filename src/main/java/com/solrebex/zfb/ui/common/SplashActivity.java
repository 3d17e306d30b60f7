/*
 * Builds the launch screen, which first asks for the storage and fine-location permissions in pers
 * under request code 10001. Only once all of them are granted does main set up paths, window flags
 * and views, store a fixed default city and hand off on the next main-loop turn. A stored "count"
 * preference picks the target: when it is 0 it is set to 1 and GuideActivity opens, otherwise
 * MainActivity opens. A denial loops through an explanation dialog, a fresh request or the system
 * settings screen, and onActivityResult re-checks on return. Declining at the last dialog ends the
 * process.
 */
package com.solrebex.zfb.ui.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.utils.PathUtils;
import com.solrebex.toolslibrary.utils.PermissionsNameHelp;
import com.solrebex.toolslibrary.utils.PhoneUtils;
import com.solrebex.toolslibrary.utils.SizeUtils;
import com.solrebex.toolslibrary.utils.StatusBarUtils;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.App;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.ui.MainActivity;
import com.solrebex.zfb.utils.LocationHelper;
import com.solrebex.zfb.utils.Utils;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description: 启动页
 * Launch screen. After storage and location permissions are granted, it opens GuideActivity on the
 * first launch and MainActivity afterwards.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    public static final int SPLASH_SHOW_TIME_TICK = 1000;
    public static final int SPLASH_SHOW_TIME_ERROR = 100;
    private TextView mTvCountTime;
    private LinearLayout mLlSkip;
    private String mIvUrl;
    private CountDownTimer mCountDownTimer;
    private ImageView mIvSplash;
    private LocationHelper helper;
    private TextView mTvSkip;
    private LinearLayout half_ll;
    private ImageView half_image;
    private int mShowTime = 500;
    private Context context;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets destruction go ahead when no location helper was created.
        if (helper != null) {
            helper.destroyLocation();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_splash_activity;
    }

    @Override
    protected void processLogic() {
        // Nothing else on screen is set up here; main runs only through hasPer or the settings
        // return path in onActivityResult.
        context=this;
        requsetPerMission(10001, pers);
    }


    /**
     * EasyPermissions calls this annotated method once every permission asked for under request
     * 10001 is granted.
     */
    @AfterPermissionGranted(10001)
    private void hasPer() {
        main();
    }

    private void main() {
        // Paths are set up first, before anything that might use the app's file locations.
        PathUtils.initPath(App.getInstance().getAppFileName());

        setImage(this);
        PhoneUtils.getAppVersionName();
        initViews();
        // A fixed city (name and code as written) is saved as the location before leaving, so the
        // next screen always has one.
        RegionsBean city = new RegionsBean();
        city.setName("临沂市");
        city.setCitycode("0539");
        Utils.saveCityLocation(city);
        toMainActivity("");
    }

    public void setImage(Activity activity) {
        // On API 21+ the translucent-status flag is cleared and the status bar is coloured
        // transparent, which setStatusBarColor needs. Older versions fall back to the
        // translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    protected void initViews() {
        half_ll = (LinearLayout) findViewById(R.id.half_ll);
        half_image = (ImageView) findViewById(R.id.half_image);
        mIvSplash = (ImageView) findViewById(R.id.iv_splash);
        mIvSplash.setOnClickListener(this);
        mTvCountTime = (TextView) findViewById(R.id.tv_count_time);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mLlSkip = (LinearLayout) findViewById(R.id.ll_skip);
        mLlSkip.setOnClickListener(this);
        setStatusBar(mLlSkip);

    }

    /**
     * 设置状态栏位置
     *
     * @param view
     */
    protected void setStatusBar(final View view) {
        // Matches setImage, where content draws under the status bar only from API 21. The margin
        // is applied only there, so skip stays below the bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            final int statusHeight = StatusBarUtils.getStatusBarHeight();
            // post defers the change until the view is laid out so its params exist; the cast
            // needs a RelativeLayout parent.
            view.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // Example: a 72px status bar and 15dp = 45px at 3x density give a top margin
                    // of 117px and a right margin of 45px.
                    params.setMargins(0, statusHeight + SizeUtils.dp2px(15), SizeUtils.dp2px(15), 0);
                    view.setLayoutParams(params);
                }
            });
        }


    }

    /**
     * 进入主界面
     */
    private void toMainActivity(String adslinl) {

        // Posting defers the switch until the current main-thread work ends. The timer is
        // cancelled first so it cannot fire after the screen has been left.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Missing key reads as 0. Example: a first run stores 1 and opens GuideActivity;
                // every later run reads 1 and opens MainActivity.
                int count = (int) SharePreferencesUtils.get("count", 0);
                if (count == 0){
                    SharePreferencesUtils.put("count",1);
                    Intent intent = new Intent(context, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

    }

    /**
     * 有广告链接时进入主界面
     */
    private void toWebActivity() {
        // Does nothing while mIvUrl is empty.
        if (!TextUtils.isEmpty(mIvUrl))
            toMainActivity(mIvUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.half_image:
                toWebActivity();
                break;

            case R.id.ll_skip:
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
                toMainActivity("");

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The same array is requested in processLogic and re-checked in onActivityResult, so the two
     * stay in step.
     */
    String pers[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        String message = PermissionsNameHelp.getPermissionsMulti(list);

        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale(message).setNegativeButton("暂不").setPositiveButton("设置").setThemeResId(R.style.AlertDialogTheme).build().show();
        }else{

            // The raw list entries are turned into strings because requestPermissions takes a
            // String array of only the denied permissions.
            final String[] checkPerms = new String[ list.size() ];
            for (int i = 0; i < list.size(); i++) {
                checkPerms[i] = String.valueOf(list.get(i));
            }
            new AlertDialog.Builder(context ,R.style.AlertDialogTheme)
                    .setCancelable(false).setTitle("权限申请")
                    .setMessage(message)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        // Activity.requestPermissions exists only from API 23.
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(checkPerms,10001);
                        }
                    }).setNegativeButton("暂不",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calling onActivityResult directly with the settings request code runs the
                    // same re-check as returning from settings, without leaving the app.
                    onActivityResult(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE,1005,null);
                }
            }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // A non-null result lists the permissions still missing.
            final String[] checkPerms = hasPermissions(this, pers);
            if (checkPerms == null) {//权限已全部允许
                main();
            } else {
                String msg = PermissionsNameHelp.getPermissionsMulti(checkPerms);
                // The left button retries and the right button quits; the dialog cannot be
                // dismissed otherwise.
                MyDialog dialog = new MyDialog(this, msg + "将会关闭应用程序,确定不开启吗?") {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onLeft() {
                        super.onLeft();
                        final List<String> list = Arrays.asList(checkPerms);
                        // Permanently denied permissions can only be changed in settings, whose
                        // return comes back to this method; the others are requested again under
                        // 10001.
                        if (EasyPermissions.somePermissionPermanentlyDenied(SplashActivity.this, list)) {
                            String message = PermissionsNameHelp.getPermissionsMulti(list);
                            new AppSettingsDialog.Builder(SplashActivity.this).setTitle("权限申请").setRationale(message).setNegativeButton("暂不").setPositiveButton("设置").build().show();
                        }else{
                            requestPermissions(checkPerms,10001);
                        }
                    }

                    @Override
                    public void onRight() {
                        super.onRight();

                        finish();
                        // The process is killed and the VM exited, which ends the whole app and
                        // not just this activity.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                };
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }
}

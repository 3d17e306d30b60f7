/*
 * Hosts four bottom tabs, each backed by a fragment already declared in the layout. processLogic
 * wires the tab buttons to setFragmentShow, which hides all four fragments, shows the chosen one
 * and moves the highlight; the third tab is shown only after a login check passes. The activity
 * also reacts to logout and tab-change events on the EventBus and silently checks for a newer app
 * version, opening UpdateActivity when one exists. It also tags the device with the push service
 * and needs a second back press within two seconds to exit.
 */
package com.solrebex.zfb.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.base.BaseFmt;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.toolslibrary.library.update.ApkUpdate;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.LogUtils;
import com.solrebex.toolslibrary.utils.PhoneUtils;
import com.solrebex.toolslibrary.utils.StatusBarUtils;
import com.solrebex.toolslibrary.widget.NativeTabButton;
import com.solrebex.zfb.bean.UpdateBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.UpdateActivity;
import com.solrebex.zfb.ui.publish.ChoseTypeActivity;
import com.solrebex.zfb.utils.Utils;
import com.solrebex.zfb.utils.UrlUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private Context context;

    /**
     * Indexed 0 to 3 in the same order as mTabButtons and the title and image arrays, since
     * setFragmentShow indexes all of them with the same tab number.
     */
    private Fragment mFragments[];
    private NativeTabButton[] mTabButtons;
    /**
     * Each per-tab array must have exactly this many entries, because initView loops up to it.
     */
    private static final int tabCount = 4;
    private int[] title = new int[]{R.string.tab_1_title, R.string.tab_2_title, R.string.tab_3_title, R.string.tab_4_title};
    private int[] unCheckImage = new int[]{R.drawable.common_tab_1_nor, R.drawable.common_tab_2_nor, R.drawable.common_tab_3_nor, R.drawable.common_tab_4_nor};
    private int[] checkImage = new int[]{R.drawable.common_tab_1_sel, R.drawable.common_tab_2_sel, R.drawable.common_tab_3_sel, R.drawable.common_tab_4_sel};

    /**
     * Index of the tab currently shown; it starts at -1 so the very first setFragmentShow never
     * counts as a repeat tap.
     */
    private int currentIndex = -1;


    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_main;
    }

    @Override
    protected void processLogic() {
       StatusBarUtils.setStatusBarAlpha(this,0);
        context = this;
        // Registered before any event can arrive and unregistered in onDestroy; without the
        // unregister the bus would keep holding the destroyed activity.
        EventBus.getDefault().register(this);

        // Must run before anything calls setFragmentShow, because that method dereferences
        // mFragments and mTabButtons.
        initView();

        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        // initView has already selected tab 0, so currentIndex is 0 here and this second call also
        // triggers reshData on the first fragment.
        setFragmentShow(0);
        publish_iv=(ImageView) findViewById(R.id.publish_iv);
        publish_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Utils.checkLogin returns false, the publish screen is not started.
                if(Utils.checkLogin(MainActivity.this)){
                    Intent intent=new Intent(context, ChoseTypeActivity.class);
                    startActivity(intent);
                }

            }
        });


        checkUpdateSilent();

        PushAgent mPushAgent = PushAgent.getInstance(this);

        // Adds the tag "yonghu" for this device; the callback only logs the outcome.
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                LogUtils.e("issuccess",isSuccess+result.toString());
            }
        }, "yonghu");



    }

    private void initView() {
        mFragments = new Fragment[tabCount];
        mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_1);
        mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_2);
        mFragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_3);
        mFragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragment_4);

        mTabButtons = new NativeTabButton[tabCount];
        mTabButtons[0] = (NativeTabButton) findViewById(R.id.tab_button_1);
        mTabButtons[1] = (NativeTabButton) findViewById(R.id.tab_button_2);
        mTabButtons[2] = (NativeTabButton) findViewById(R.id.tab_button_3);
        mTabButtons[3] = (NativeTabButton) findViewById(R.id.tab_button_4);

        for (int i = 0; i < tabCount; i++) {
            mTabButtons[i].setTitle(getString(title[i]));
            mTabButtons[i].setIndex(i);
            mTabButtons[i].setSelectColor(com.solrebex.basicres.R.color.primaryColor);
            mTabButtons[i].setUnselectColor(com.solrebex.basicres.R.color.deepColor);
            mTabButtons[i].setSelectedImage(checkImage[i]);
            mTabButtons[i].setUnselectedImage(unCheckImage[i]);
            // Each button reports its own index through showIndex, so a tap goes to
            // setFragmentShow with that tab's number.
            mTabButtons[i].setOnTabClick(new NativeTabButton.OnTabClick() {
                @Override
                public void showIndex(int dex) {
                    setFragmentShow(dex);
                }
            });

        }
        setFragmentShow(0);
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always warns.
     */
    private long mExitTime;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean filter) {
        if ("LOGIN".equals(filter.type)) {

        } else if ("LOGINOUT".equals(filter.type)) {
            Utils.clearUserData();
        } else if ("TAB_CHANGE".equals(filter.type)) {
            // filter.value is turned into text and parsed, so it must hold a tab number from 0 to
            // 3.
            setFragmentShow(Integer.parseInt(filter.value + ""));
            // When switching to the second tab, a non-empty tag is forwarded as a CHANGESIGN
            // event; an empty tag sends nothing.
            if ("1".equals(filter.value)) {
                if (!TextUtils.isEmpty(filter.tag)) {
                    EventUtils.postEvent("CHANGESIGN", filter.tag);
                }
            }

        }
    }

    /**
     * Hides all four fragments and shows the chosen one in a single transaction, then moves the
     * highlight. commitAllowingStateLoss lets this run after state is saved, but such a change can
     * be lost when the activity is restored. Picking the tab already shown asks its fragment to
     * reshData; for example, currentIndex 1 and which 1 refresh fragment 1.
     */
    public void setFragmentShow(int which) {
        // the third tab requires login
        if (which == 2) {
            // When the login check fails nothing changes: currentIndex and the highlighted button
            // stay on the previous tab.
            if (Utils.checkLogin(context)) {
                getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]).
                        show(mFragments[which]).commitAllowingStateLoss();
                if (currentIndex == which) {
                    // The cast requires every tab fragment to extend BaseFmt.
                    BaseFmt fragment = (BaseFmt) mFragments[which];
                    fragment.reshData();
                }
                mTabButtons[0].setSelectedButton(false);
                mTabButtons[1].setSelectedButton(false);
                mTabButtons[2].setSelectedButton(false);
                mTabButtons[3].setSelectedButton(false);
                // currentIndex is updated only after the refresh check, so that check compares
                // against the previously shown tab.
                currentIndex = which;
                mTabButtons[which].setSelectedButton(true);
            }

        } else {

            getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]).
                    show(mFragments[which]).commitAllowingStateLoss();
            if (currentIndex == which) {
                BaseFmt fragment = (BaseFmt) mFragments[which];
                fragment.reshData();
            }
            mTabButtons[0].setSelectedButton(false);
            mTabButtons[1].setSelectedButton(false);
            mTabButtons[2].setSelectedButton(false);
            mTabButtons[3].setSelectedButton(false);
            currentIndex = which;
            mTabButtons[which].setSelectedButton(true);
        }
    }

    private void checkUpdateSilent() {
        String url = UrlUtils.url("https://203.0.113.10:7070/APP/api/app/getAppVersion?appId=YOUR_APP_ID");
        // The installed version code is sent with the request. bindToLifecycle ties the call to
        // this activity so a result is not delivered after it goes away.
        RequestClient.getApiInstance().getUpdate(url, PhoneUtils.getAppVersionCode())
                .compose(this.<BaseResultBean<UpdateBean>>bindToLifecycle())
                .compose(RequestClient.<BaseResultBean<UpdateBean>>getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<UpdateBean>>() {

                    @Override
                    public void onResult(BaseResultBean<UpdateBean> result) {
                        UpdateBean bean = result.getData();
                        // An update is offered whenever the type is anything but noUpdate and app
                        // info is present; it is never forced.
                        if (!"noUpdate".equals(bean.getUpdateType()) && bean.getAppInfo() != null) {
                            //有更新
                            UpdateBean.AppInfoBean infoBean = bean.getAppInfo();
                            ApkUpdate apkUpdate = new ApkUpdate();
                            apkUpdate.setApk(infoBean.getDownloadUrl());
                            apkUpdate.setForceUpdate(false);
                            apkUpdate.setRemark(infoBean.getUpdDesc());
                            apkUpdate.setVersionNo(infoBean.getVersionName());

                            Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
                            intent.putExtra("apkUpdate", apkUpdate);
                            startActivity(intent);
                        }


                    }


                });
    }

    @Override
    public void onBackPressed() {
        //做双击退出
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showToast("再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    private ImageView publish_iv;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}

/*
 * Builds the home tab: a scrolling page with a banner, a recommended grid, a featured grid, a
 * package list that also drives a horizontal card carousel with a blurred backdrop, and a second
 * recommended list shown both as a grid and as a horizontal strip. processLogic binds the views
 * and builds every adapter over lists the fragment owns. It then makes sure a city is stored and
 * calls getData, which fires two requests filtered by that city's code and refills the lists in
 * place. A new city, whether from the location helper or the city picker, is saved and broadcast
 * as LOCATION_CHANGE, and onEvent reloads the page on it. COLLECTION_CHANGE and LOGIN events also
 * update the lists or trigger a reload, and each item's collection icon toggles through a
 * login-gated request.
 */
package com.solrebex.zfb.ui.home;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseFmt;
import com.solrebex.toolslibrary.base.BaseFmtStateAdapter;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullGridView;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullListView;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullViewAdapter;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullViewHolder;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.ErrorMsgBean;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.EmptyUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.toolslibrary.utils.RxView;
import com.solrebex.toolslibrary.utils.SizeUtils;
import com.solrebex.toolslibrary.utils.StatusBarUtils;
import com.solrebex.zfb.bean.HomeBean;
import com.solrebex.zfb.bean.HomeCarBean;
import com.solrebex.zfb.bean.HomeImageBean;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.detail.CarActivity;
import com.solrebex.zfb.ui.detail.CarDetailMultiActivity;
import com.solrebex.zfb.ui.detail.CarDetailSignActivity;
import com.solrebex.zfb.ui.detail.TuijianBean;
import com.solrebex.zfb.ui.system.SystemNotifyFragment;
import com.solrebex.zfb.ui.user.ChoseCityListActivity;
import com.solrebex.zfb.utils.GlideImageLoader;
import com.solrebex.zfb.utils.LocationHelper;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;
import com.solrebex.zfb.widgets.ObservableScrollView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.view.jameson.library.CardScaleHelper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * Besides the Butter Knife bindings, this class keeps three data lists that its adapters read by
 * reference, so every refresh mutates them in place with clear and addAll and never reassigns
 * them.
 */
public class HomeFragment extends BaseFmt implements CardAdapter.OnSelectClickListener {

    @BindView(R.id.home_system_tv)
    TextView homeSystemTv;
    @BindView(R.id.home_select_tv)
    TextView homeSelectTv;
    @BindView(R.id.home_taocan_tv)
    TextView homeTaocanTv;
    @BindView(R.id.home_activity_tv)
    TextView homeActivityTv;
    @BindView(R.id.home_banner_ll)
    Banner homeBannerLl;

    //tehui 多图+指示器view
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.dots_indicator)
    DotsIndicator dotsIndicator;

    //推荐
    @BindView(R.id.tuijian_ll)
    LinearLayout tuijianLl;
    @BindView(R.id.recommend_more_iv)
    TextView recommendMoreIv;
    @BindView(R.id.recommend_more_tv)
    TextView recommendMoreTv;

    //套餐
    @BindView(R.id.taocan_ll)
    LinearLayout taocanLl;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.taocan_more_iv)
    TextView taocanMoreIv;
    @BindView(R.id.taocan_more_tv)
    TextView taocanMoreTv;
    @BindView(R.id.tehui_more_iv)
    ImageView tehuiMoreIv;
    @BindView(R.id.nest_gridview)
    NestFullGridView nestGridview;
    @BindView(R.id.nest_listivew)
    NestFullListView nestListivew;
    @BindView(R.id.guanggao_iv)
    ImageView guanggaoIv;


    @BindView(R.id.blurView)
    ImageView mBlurView;
    /**
     * Set in processLogic and released in onDestroyView, so it is only valid between those two
     * calls.
     */
    Unbinder unbinder;
    private CardScaleHelper mCardScaleHelper = null;
    /**
     * Position of the card whose image was last loaded into the blurred backdrop. The starting
     * value of -1 matches no real position, so the first notifyBackgroundChange with data always
     * loads an image.
     */
    private int mLastPos = -1;

    private NestFullViewAdapter gridAdapter;
    private NestFullViewAdapter listAdapter;
    /**
     * Built over tuijianList, the same list that zjAdapter shows in the horizontal strip, so both
     * views always show the same items.
     */
    private NestFullViewAdapter tuijianAdapter;
    //推荐
    private List<TuijianBean.ResultBean> tuijianList = new ArrayList<>();

    /**
     * Featured items from the "one" part of the getAllReleaseList response, shown by nestGridview.
     */
    private List<HomeCarBean> gridList = new ArrayList<>();
    /**
     * Package items; listAdapter, cardAdapter and the blur loader all read this one list, so a
     * change here has to be followed by updateUI on nestListivew and notifyDataSetChanged on
     * cardAdapter.
     */
    private List<HomeCarBean> list = new ArrayList<>();
    /**
     * Created lazily by startLocation and dropped after the first successful fix, so each new
     * location request starts with a fresh helper.
     */
    private LocationHelper locationHelper;

    //top view
    @BindView(com.solrebex.basicres.R.id.top_title)
    TextView topTitle;
    @BindView(com.solrebex.basicres.R.id.top_view)
    FrameLayout topView;
    @BindView(R.id.top_bk_iv)
    ImageView topBkIv;
    /**
     * Status bar height, used to shorten the scroll range over which the top bar fades in; it
     * stays 0 below KITKAT, where no margin is added.
     */
    private int statusHeight;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.zuojiaView)
    RecyclerView zuojiaView;
    @BindView(R.id.tuijian_gridview)
    NestFullGridView tuijianGridview;
    @BindView(R.id.tuijian_ll_new)
    LinearLayout tuijianLlnew;
    @BindView(R.id.home_scrollview)
    ObservableScrollView homeScrollview;
    @BindView(R.id.top_left_tv)
    TextView topLeftTv;
    ZuojiaAdapter zjAdapter;
    private CardAdapter cardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_tab;
    }

    /**
     * Order matters here: views must be bound before any init method touches them, and init must
     * create cardAdapter before getData's response calls notifyDataSetChanged on it.
     */
    @Override
    protected void processLogic() {
        // Registered here and unregistered in onDestroyView, so the subscription lasts exactly as
        // long as this view.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        init();
        initTopStatus();
        //推荐
        initTuijian();
        initGridView();
        initListView();
        // getData and getTuijianData read the city code without a null check, so a default city is
        // saved first whenever none is stored yet.
        RegionsBean regionsBean = Utils.getCityLocation();
        if (regionsBean == null) {
            RegionsBean city = new RegionsBean();
            city.setName("临沂");
            city.setCitycode("0539");
            Utils.saveCityLocation(city);
            regionsBean = city;
        }
        topLeftTv.setText(regionsBean.getName());
        getData();

        // Pull-to-refresh reruns the full load, and getData's success handler stops the spinner.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // The horizontal strip shares tuijianList with the recommended grid and is notified by
        // getTuijianData whenever that list is replaced.
        zjAdapter = new ZuojiaAdapter(getContext(), tuijianList);
        zuojiaView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        zuojiaView.setAdapter(zjAdapter);
        // Nested scrolling is off so the horizontal strip does not compete with the outer
        // ObservableScrollView for vertical scrolling.
        zuojiaView.setNestedScrollingEnabled(false);
    }

    //申请权限
    @AfterPermissionGranted(10001)
    private void hasPer() {
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    /**
     * On success the fix is saved as the current city and LOCATION_CHANGE is posted, which onEvent
     * uses to reload. The helper is then destroyed and nulled, so a later call builds a new one.
     * On failure a retryable error view is shown, and onRetryLoad decides what to retry.
     */
    private void startLocation() {
        //获取地址
        if (locationHelper == null) {
            locationHelper = new LocationHelper(new LocationHelper.LocationListener() {
                @Override
                public void getLocationSuccess(LocationHelper.LocationBean bean, AMapLocation aMapLocation) {
                    onSuccess();
                    RegionsBean city = new RegionsBean();
                    city.setName(bean.getCityName());
                    city.setCitycode(bean.cityCode);
                    Utils.saveCityLocation(city);
                    EventUtils.postEvent("LOCATION_CHANGE");
                    if (locationHelper != null) {
                        locationHelper.destroyLocation();
                        locationHelper = null;
                    }
                }

                @Override
                public void getLocationFailed() {
                    showToast("获取地址位置失败");
                    ErrorMsgBean errorMsgBean = new ErrorMsgBean();
                    errorMsgBean.setCanRetry(true);
                    errorMsgBean.setErrorMsg("获取地址位置失败");
                    onReLoadErrorShow(errorMsgBean);
                }
            });
        }
        locationHelper.startLocation();

    }


    //初始化顶部栏
    private void initTopStatus() {
        //调整与状态栏等同高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.addMarginTopEqualStatusBarHeight(topTitle);
            statusHeight = StatusBarUtils.getStatusBarHeight();
        }
        // The background starts almost fully transparent and the title invisible. mutate gives
        // this view its own drawable, so changing the alpha does not affect other views that share
        // the same background resource.
        topView.getBackground().mutate().setAlpha(1);
        topTitle.setAlpha(0);
        topTitle.setText("喜拉拉");
        homeScrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The fade spans 235dp minus the status bar. For example, with dp2px(235) = 705
                // and statusHeight = 75, lHeight is 630; at y = 315 the rate is 0.5 and the
                // background alpha is (int)(255 * 0.5) = 127. From y = 630 on, the bar is fully
                // opaque and the back image is hidden.
                int lHeight = SizeUtils.dp2px(235) - statusHeight;
                if (y < lHeight) {
                    float rate = Math.abs(y) / (float) lHeight;
                    int alpha = (int) (255 * rate);
                    topView.getBackground().mutate().setAlpha(alpha);
                    topTitle.setAlpha(rate);
                    topBkIv.setVisibility(View.VISIBLE);
                } else {
                    topBkIv.setVisibility(View.INVISIBLE);
                    topView.getBackground().mutate().setAlpha(255);
                    topTitle.setAlpha(1);
                }
            }
        });
    }

    //初始化banner
    private void initSlideData(List<HomeImageBean> pictures) {
        // The banner view may already be unbound when a late response arrives, hence the null
        // check.
        if (homeBannerLl != null) {
            List<String> pic;
            if (pictures == null || pictures.isEmpty()) {
                pic = new ArrayList<>();
            } else {
                pic = new ArrayList<>();
                for (int i = 0; i < pictures.size(); i++) {
                    pic.add(pictures.get(i).getImage());
                }
            }
            // With no image URLs the banner is hidden instead of being started empty; otherwise it
            // is restarted with the new URL list on every load.
            if (pic.isEmpty()) {
                homeBannerLl.setVisibility(View.GONE);
            } else {
                homeBannerLl.setVisibility(View.VISIBLE);
                //banner
                homeBannerLl.setImages(pic)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                            }
                        }).start();
            }
        }
    }

    //初始化viewpager
    private void initViewPager() {
        // Builds four identical special-price pages with empty titles. The adapter is set before
        // the dots indicator is attached, so the indicator has pages to count.
        List<BaseFmt> list = new ArrayList<>();
        list.add(new HomeSpecialPriceItemFragment());
        list.add(new HomeSpecialPriceItemFragment());
        list.add(new HomeSpecialPriceItemFragment());
        list.add(new HomeSpecialPriceItemFragment());
        List<String> listString = new ArrayList<>();
        listString.add("");
        listString.add("");
        listString.add("");
        listString.add("");
        BaseFmtStateAdapter adapter = new BaseFmtStateAdapter(getChildFragmentManager(), list, listString);
        viewpager.setAdapter(adapter);

        dotsIndicator.setViewPager(viewpager);
    }

    //初始化推荐车辆
    private void initTuijian() {
        tuijianAdapter = new NestFullViewAdapter<TuijianBean.ResultBean>(R.layout.home_gird_item_recommend, tuijianList) {
            @Override
            public void onBind(int pos, TuijianBean.ResultBean item, NestFullViewHolder holder) {
                ImageView imageview = (ImageView) holder.getView(R.id.imageview);
                TextView description_tv = (TextView) holder.getView(R.id.description_tv);
                TextView title_name = (TextView) holder.getView(R.id.title_name);
                TextView price_tv = (TextView) holder.getView(R.id.price_tv);
                ImageView hotTag = (ImageView) holder.getView(R.id.hot_tag);
                ImageView collection_iv = (ImageView) holder.getView(R.id.collection_iv);

                GlideUtils.loadImage(imageview, item.getImage());
                description_tv.setText(item.getTitle());
                price_tv.setText(item.getPrice());
                // An item without an othercar value falls back to a fixed label in place of a car
                // name.
                if (TextUtils.isEmpty(item.getOthercar())) {
                    title_name.setText("套餐");
                } else {
                    title_name.setText(item.getOthercar());
                }

                // Collection state 0 shows the unselected icon and any other value shows the
                // selected one.
                collection_iv.setImageResource(item.getCollectionstate() == 0 ? R.drawable.home_gride_collection_nor : R.drawable.home_gride_collection_sel);
                // The tap sends the item's current state as "type". Only after the server accepts
                // does the local state flip between 0 and 1, and then the icon is updated directly
                // without rebinding the whole grid. The request is bound to the fragment
                // lifecycle, and nothing is sent unless checkLogin passes.
                RxView.setOnClickListeners(new RxView.Action1<View>() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.checkLogin(context)) {
                            Map<String, String> params = UrlUtils.getRequestParams();
                            params.put("releaseid", item.getId());
                            params.put("type", item.getCollectionstate() + "");
                            RequestClient.getApiInstance().collection(params)
                                    .compose(RequestClient.getExceptionScheduler())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BaseObserver<BaseResultBean>() {
                                        @Override
                                        public void onResult(BaseResultBean result) {
                                            int state = item.getCollectionstate();
                                            if (state == 0) {
                                                item.setCollectionstate(1);
                                            } else {
                                                item.setCollectionstate(0);
                                            }
                                            collection_iv.setImageResource(item.getCollectionstate() == 0 ? R.drawable.home_gride_collection_nor : R.drawable.home_gride_collection_sel);
                                        }
                                    });
                        }

                    }
                }, collection_iv);
            }
        };
        tuijianGridview.setAdapter(tuijianAdapter);
        tuijianGridview.setOnItemClickListener(new NestFullGridView.OnGirdItemClickListener() {
            @Override
            public void onItemClick(NestFullGridView parent, View view, int position) {
                // Recommended items open their detail page through jumpToDeatil2, because they are
                // a different bean type from HomeCarBean.
                jumpToDeatil2(tuijianList.get(position));
            }

            @Override
            public void onLongItemClick(NestFullGridView parent, View view, int position) {

            }
        });
    }

    //精选车辆
    private void initGridView() {
        gridAdapter = new NestFullViewAdapter<HomeCarBean>(R.layout.home_gird_item_recommend, gridList) {
            @Override
            public void onBind(int pos, HomeCarBean item, NestFullViewHolder holder) {
                ImageView imageview = (ImageView) holder.getView(R.id.imageview);
                TextView description_tv = (TextView) holder.getView(R.id.description_tv);
                TextView title_name = (TextView) holder.getView(R.id.title_name);
                TextView price_tv = (TextView) holder.getView(R.id.price_tv);
                ImageView hotTag = (ImageView) holder.getView(R.id.hot_tag);
                ImageView collection_iv = (ImageView) holder.getView(R.id.collection_iv);

                GlideUtils.loadImage(imageview, item.getImage());
                description_tv.setText(item.getTitle());
                price_tv.setText(item.getPrice());
                title_name.setText(item.getCar());
                // The collection toggle works exactly as in the recommended grid: send the current
                // state, then flip it locally and update only this icon on success.
                collection_iv.setImageResource(item.getCollectionstate() == 0 ? R.drawable.home_gride_collection_nor : R.drawable.home_gride_collection_sel);
                RxView.setOnClickListeners(new RxView.Action1<View>() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.checkLogin(context)) {
                            Map<String, String> params = UrlUtils.getRequestParams();
                            params.put("releaseid", item.getId());
                            params.put("type", item.getCollectionstate() + "");
                            RequestClient.getApiInstance().collection(params)
                                    .compose(RequestClient.getExceptionScheduler())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BaseObserver<BaseResultBean>() {
                                        @Override
                                        public void onResult(BaseResultBean result) {
                                            int state = item.getCollectionstate();
                                            if (state == 0) {
                                                item.setCollectionstate(1);
                                            } else {
                                                item.setCollectionstate(0);
                                            }
                                            collection_iv.setImageResource(item.getCollectionstate() == 0 ? R.drawable.home_gride_collection_nor : R.drawable.home_gride_collection_sel);
                                        }
                                    });
                        }

                    }
                }, collection_iv);
            }
        };
        nestGridview.setAdapter(gridAdapter);
        nestGridview.setOnItemClickListener(new NestFullGridView.OnGirdItemClickListener() {
            @Override
            public void onItemClick(NestFullGridView parent, View view, int position) {
                jumpToDeatil(gridList.get(position));
            }

            @Override
            public void onLongItemClick(NestFullGridView parent, View view, int position) {

            }
        });
    }

    //套餐
    private void initListView() {
        listAdapter = new NestFullViewAdapter<HomeCarBean>(R.layout.home_list_item_taocan2, list) {
            @Override
            public void onBind(int pos, HomeCarBean item, NestFullViewHolder holder) {
                ImageView image_iv = (ImageView) holder.getView(R.id.image_iv);
                TextView description_tv = (TextView) holder.getView(R.id.description_tv);
                TextView title_name = (TextView) holder.getView(R.id.title_name);
                TextView price_tv = (TextView) holder.getView(R.id.price_tv);
                ImageView collection_iv = (ImageView) holder.getView(R.id.collection_iv);

                // The package row shows how many people have paid for the item where the other
                // layouts show a description.
                description_tv.setText(" " + item.getNumber() + "人付款");
                GlideUtils.loadImage(image_iv, item.getImage());
                title_name.setText(item.getTitle());
                price_tv.setText(item.getPrice());
                collection_iv.setImageResource(item.getCollectionstate() == 0 ? R.drawable.home_taocan_collection_nor : R.drawable.home_taocan_collection_sel);
                // This uses the same toggle flow as the grids but with the package-style icons, so
                // any change to the request has to be made in all three adapters.
                RxView.setOnClickListeners(new RxView.Action1<View>() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.checkLogin(context)) {
                            Map<String, String> params = UrlUtils.getRequestParams();
                            params.put("releaseid", item.getId());
                            params.put("type", item.getCollectionstate() + "");
                            RequestClient.getApiInstance().collection(params)
                                    .compose(RequestClient.getExceptionScheduler())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BaseObserver<BaseResultBean>() {
                                        @Override
                                        public void onResult(BaseResultBean result) {
                                            int state = item.getCollectionstate();
                                            if (state == 0) {
                                                item.setCollectionstate(1);
                                            } else {
                                                item.setCollectionstate(0);
                                            }
                                            collection_iv.setImageResource(item.getCollectionstate() == 0 ? R.drawable.home_taocan_collection_nor : R.drawable.home_taocan_collection_sel);
                                        }
                                    });
                        }

                    }
                }, collection_iv);

            }
        };
        nestListivew.setAdapter(listAdapter);
        nestListivew.setOnItemClickListener(new NestFullListView.OnItemClickListener() {
            @Override
            public void onItemClick(NestFullListView parent, View view, int position) {
                jumpToDeatil(list.get(position));
            }

            @Override
            public void onLongItemClick(NestFullListView parent, View view, int position) {

            }
        });
    }

    /**
     * Tapping the city label opens the picker with request code 300, and onActivityResult reads
     * the choice back. The featured buttons post TAB_CHANGE with "1" and the package buttons post
     * it with "2", matching the section each button belongs to.
     */
    @OnClick({R.id.home_system_tv, R.id.home_select_tv, R.id.home_taocan_tv, R.id.home_activity_tv, R.id.tehui_more_iv, R.id.recommend_more_iv, R.id.recommend_more_tv, R.id.taocan_more_iv, R.id.taocan_more_tv, R.id.carBtn, R.id.guanggao_iv, R.id.top_left_tv})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.top_left_tv:
                intent.setClass(context, ChoseCityListActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.carBtn:
                intent.setClass(context, CarActivity.class);
                startActivity(intent);
                break;
            case R.id.home_system_tv:
                if (Utils.checkLogin(context)) {
                    // The system notification page is opened only for a logged-in user.
                    jumpToContainerActivity(SystemNotifyFragment.class);
                }
                break;
            case R.id.home_select_tv:
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "1", "1"));
                //跳精选
                break;
            case R.id.home_taocan_tv:
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "2", "1"));
                //跳套餐
                break;
            case R.id.home_activity_tv:
                jumpToContainerActivity(HomeSpeacilPriceFragment.class);
                //跳特惠
                break;
            case R.id.tehui_more_iv:
                jumpToContainerActivity(HomeSpeacilPriceFragment.class);
                break;
            case R.id.recommend_more_iv:
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "1", "1"));
                break;
            case R.id.recommend_more_tv:
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "1", "1"));
                break;
            case R.id.taocan_more_iv:
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "2", "1"));
                break;
            case R.id.taocan_more_tv:
                EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "2", "1"));
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unbinding here releases the bound views; callbacks that arrive later find null fields,
        // which is why initSlideData checks for null.
        unbinder.unbind();
    }

    /**
     * Runs on the main thread because every branch updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean filter) {
        if ("LOCATION_CHANGE".equals(filter.type)) {
            //城市修改成功 刷新数据
            RegionsBean city = Utils.getCityLocation();
            topLeftTv.setText(city.getName());
            getData();
        } else if ("COLLECTION_CHANGE".equals(filter.type)) {
            //收藏状态修改
            int tag = Integer.parseInt(filter.tag);
            String id = filter.value.toString();
            for (HomeCarBean item : gridList
                    ) {
                if (item.getId().equals(id)) {
                    item.setCollectionstate(tag);
                    nestGridview.updateUI();
                    break;
                }
            }
            for (HomeCarBean item : list) {
                if (item.getId().equals(id)) {
                    item.setCollectionstate(tag);
                    nestListivew.updateUI();
                    break;
                }
            }
        } else if ("LOGIN".equals(filter.type)) {
            // A login can change per-user data such as collection states, so the whole page is
            // reloaded.
            getData();
        }
    }

    /**
     * Starts the recommended request and the main release request side by side, both filtered by
     * the stored city's code. The main request is dropped when the view is destroyed.
     */
    private void getData() {
        getTuijianData();
        Map<String, String> map = UrlUtils.getRequestParams();
        map.put("city", Utils.getCityLocation().getCitycode());
        RequestClient.getApiInstance().getAllReleaseList(map)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RequestClient.getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<HomeBean>>() {
                    @Override
                    public void onResult(BaseResultBean<HomeBean> result) {
                        // Both lists are cleared before refilling, so a section with no data
                        // disappears instead of keeping old entries.
                        refresh.setRefreshing(false);
                        initSlideData(result.getData().getImage());
                        gridList.clear();
                        list.clear();
                        if (EmptyUtils.isNotEmpty(result.getData().getOne())) {
                            gridList.addAll(result.getData().getOne());
                            nestGridview.updateUI();
                            tuijianLl.setVisibility(View.VISIBLE);
                        } else {
                            tuijianLl.setVisibility(View.GONE);
                        }
                        if (EmptyUtils.isNotEmpty(result.getData().getPackageX())) {
                            list.addAll(result.getData().getPackageX());
                            nestListivew.updateUI();
                            taocanLl.setVisibility(View.VISIBLE);
                            // The carousel shares list with nestListivew, so it is notified here
                            // and the blurred backdrop is pointed at the current card.
                            cardAdapter.notifyDataSetChanged();
                            notifyBackgroundChange();
                        } else {
                            taocanLl.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * The horizontal package carousel uses CardScaleHelper, starting at position 0, to track the
     * centered card, and that position chooses the blurred backdrop image.
     */
    private void init() {
        //init recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        cardAdapter = new CardAdapter(list, this, getContext());
        mRecyclerView.setAdapter(cardAdapter);
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.setCurrentItemPos(0);
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);
        initBlurBackground();
    }

    private void initBlurBackground() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The backdrop only changes once scrolling settles, not for every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyBackgroundChange();
                }
            }
        });
    }

    /**
     * Returns early when there are no packages or the centered card has not changed. Otherwise any
     * pending load is cancelled and a new one is posted after 50 ms, so quick successive calls end
     * with a single image load for the final position.
     */
    private void notifyBackgroundChange() {
        if (list.size() <= 0)
            return;
        if (mLastPos == mCardScaleHelper.getCurrentItemPos())
            return;
        mLastPos = mCardScaleHelper.getCurrentItemPos();
        mBlurView.removeCallbacks(mBlurRunnable);
        mBlurRunnable = new Runnable() {
            @Override
            public void run() {
                // The position is read again when the runnable runs, so the image matches the card
                // centered at that moment.
                GlideUtils.loadImage(mBlurView, list.get(mCardScaleHelper.getCurrentItemPos()).getImage());
            }
        };
        mBlurView.postDelayed(mBlurRunnable, 50);
    }

    private Runnable mBlurRunnable;

    /**
     * Fetches the recommended list with a separate xUtils GET, sending the user token and city
     * code as parameters, and parses the JSON with Gson. The list is replaced only when the
     * response reports success; errors and cancellation leave the current list and views as they
     * are. Both the grid and the horizontal strip are refreshed from the same list.
     */
    private void getTuijianData() {
        String urlPath = "user/getAllReleaseList";
        RequestParams params = new RequestParams(UrlUtils.url("https://203.0.113.10/jh/api/") + urlPath);
        params.addBodyParameter("userid", Utils.getToken());
        params.addBodyParameter("city", Utils.getCityLocation().getCitycode());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("1111112222222", result);
                TuijianBean bean = new Gson().fromJson(result, TuijianBean.class);
                if (bean.isSuccess()) {
                    tuijianList.clear();
                    if (EmptyUtils.isNotEmpty(bean.getResult())) {
                        tuijianList.addAll(bean.getResult());
                        tuijianGridview.updateUI();
                        tuijianLlnew.setVisibility(View.VISIBLE);
                    } else {
                        tuijianLlnew.setVisibility(View.GONE);
                    }
                    zjAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRetryLoad() {
        // With no stored city the failed step was locating, so locating is retried; otherwise only
        // the data load is retried.
        if (Utils.getCityLocation() == null) {
            startLocation();
        } else {
            getData();
        }
    }

    @Override
    protected int getStatusViewMarginTop() {
        return 0;
    }

    @Override
    public void onSelectClick(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 400 comes from the city picker. The city is saved and LOCATION_CHANGE is
        // posted only when no city was stored or the new city code differs, so choosing the same
        // city again does not reload the page.
        if (resultCode == 400) {
            RegionsBean bean = data.getParcelableExtra("city");
            RegionsBean old = Utils.getCityLocation();
            if (old == null || !bean.getCitycode().equals(old.getCitycode())) {
                Utils.saveCityLocation(bean);
                EventUtils.postEvent("LOCATION_CHANGE");
            }
        }
    }

    /**
     * Type 0 opens the single-item detail page and any other type opens the multi-item page; both
     * receive the item id as the "id" extra.
     */
    private void jumpToDeatil(HomeCarBean bean) {
        Intent intent = new Intent();
        intent.putExtra("id", bean.getId());
        intent.setClass(context, bean.getType() == 0 ? CarDetailSignActivity.class : CarDetailMultiActivity.class);
        startActivity(intent);
    }

    private void jumpToDeatil2(TuijianBean.ResultBean bean) {
        Intent intent = new Intent();
        intent.putExtra("id", bean.getId());
        intent.setClass(context, bean.getType() == 0 ? CarDetailSignActivity.class : CarDetailMultiActivity.class);
        startActivity(intent);
    }
}

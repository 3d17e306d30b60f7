/*
 * Shows a pull-to-refresh list of car listings from the search endpoint and lets the user narrow
 * it with a bar of four sort buttons: a filter or follow-car count, price order, county, and
 * find-same. Each control writes one or more fields (filter, the filter bean's selections,
 * priceSort, countyCode, sameId, keyWord) and then asks the list helper to reload. The helper's
 * getObservable reads all of those fields to build the request map, so those fields are the state
 * shared between the controls and the request. isSign switches between two modes that change the
 * button titles, which filters are sent and the "type" parameter. City changes arrive as a
 * LOCATION_CHANGE event, and a mode switch arrives either as a CHANGESIGN event or from the search
 * page's result.
 */
package com.solrebex.zfb.ui.search;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.solrebex.toolslibrary.base.IListview;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.solrebex.toolslibrary.library.refresh.PtrFrameLayout;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.toolslibrary.utils.StatusBarUtils;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.zfb.bean.HomeCarBean;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.bean.SearchFilterBean;
import com.solrebex.zfb.net.ListRequestHelper;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.detail.CarDetailMultiActivity;
import com.solrebex.zfb.ui.detail.CarDetailSignActivity;
import com.solrebex.zfb.ui.dialog.BottomListDialog;
import com.solrebex.zfb.ui.dialog.SearchFilterDilog;
import com.solrebex.zfb.ui.user.ChoseCityListActivity;
import com.solrebex.zfb.utils.Utils;
import com.solrebex.zfb.widgets.NativeSortButton;
import com.solrebex.zfb.widgets.NativeTwoSortButton;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IListview so the ListRequestHelper can reach the refresh layout, recycler view,
 * layout manager and adapter through the getters at the end of the class.
 */
public class SearchFragment extends BaseFmt implements IListview {

    private LinearLayoutManager     manager;
    private RecyclerAdapter         adapter;
    @BindView(R.id.top_left_tv)
    TextView                        topLeftTv;
    @BindView(R.id.sam_tv_des)
    TextView                        sam_tv_des;
    @BindView(R.id.search_ll)
    LinearLayout                    searchLl;
    @BindView(R.id.topview)
    LinearLayout                    topview;
    @BindView(R.id.sort_1)
    NativeSortButton                sort1;
    @BindView(R.id.sort_2)
    NativeTwoSortButton             sort2;
    @BindView(R.id.sort_3)
    NativeSortButton                sort3;
    @BindView(R.id.sort_4)
    NativeSortButton                sort4;
    @BindView(R.id.close_same_ll)
    LinearLayout                    closeSameLl;
    @BindView(R.id.recyclerView)
    RecyclerView                    recyclerView;
    @BindView(R.id.keywordtv)
    TextView                        keywordtv;
    @BindView(R.id.ptrlayout)
    PtrClassicFrameLayout           ptrlayout;
    /**
     * The adapter is built over this list, and row clicks index into it by adapter position, so it
     * must hold exactly the rows on screen.
     */
    private List<HomeCarBean>       list = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Also picks the request "type" ("0" when true, "1" when false) and which filter branch
     * getObservable sends.
     */
    private boolean isSign = true;                  //true标品  false多件
    private ListRequestHelper helper;
    private String                  filter = "";        // 筛选条件
    /**
     * Holds sort2's last index as a string and is sent as "orderby"; "0" is the reset value.
     */
    private String                  priceSort = "0";
    private String                  countyCode = "";    // 地址
    /**
     * When not empty, it is sent as "releaseid" so the results are limited to matches of that
     * listing.
     */
    private String                  sameId = "";        //找同款ID
    /**
     * While true, the next row tap picks that row for find-same instead of opening its detail
     * page.
     */
    private boolean                 isFindSame;         //是否选列表中 找同款
    private String                  keyWord = "";       //搜索关键词
    public boolean isSign() {
        return isSign;
    }
    public void setSign(boolean sign) {
        isSign = sign;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_tab_sign;
    }

    @Override
    protected void processLogic() {
        // Views must be bound before anything below touches them; this bind and the EventBus
        // registration are undone in onDestroyView.
        unbinder = ButterKnife.bind(this,rootView);
        EventBus.getDefault().register(this);
        // On API 19 and up, the top bar gets a top margin equal to the status bar height so it is
        // not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= 19){
            StatusBarUtils.addMarginTopEqualStatusBarHeight(topview);
        }
        // initRecycleView creates the helper, so it has to run before anything calls
        // helper.getData().
        initRecycleView();
        initSortDefault();
        initSortBarListener();
        // Prefetches the filter options without opening the dialog, so the first tap on sort1 in
        // sign mode can show it at once.
        getFilterData(false);
        // The first page and the county list load only when a city is saved, because both requests
        // read the city code from it; otherwise the list waits for a LOCATION_CHANGE event.
        RegionsBean regionsBean = Utils.getCityLocation();
        if (regionsBean != null){
            getCityData(false);
            helper.getData();
        }
    }

    /**
     * 初始化recycleview
     */
    private void initRecycleView() {
        manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new RecyclerAdapter<HomeCarBean>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.search_list_item_sign;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, HomeCarBean item, int position) {
                ImageView image_iv = (ImageView) holder.findViewById(R.id.image_iv);
                TextView title_name = (TextView) holder.findViewById(R.id.title_name);
                TextView same_tv = (TextView) holder.findViewById(R.id.same_tv);
                TextView price_tv = (TextView) holder.findViewById(R.id.price_tv);
                TextView user_location = (TextView) holder.findViewById(R.id.user_location);
                TextView username = (TextView) holder.findViewById(R.id.username);
                // The label is visible only while picking a row and no listing has been picked
                // yet; once sameId is set, every row hides it.
                same_tv.setText(isSign ? "找同款" : "找相似");
                if (isFindSame && TextUtils.isEmpty(sameId)){
                    same_tv.setVisibility(View.VISIBLE);
                }else{
                    same_tv.setVisibility(View.INVISIBLE);
                }
                username.setText(item.getNickname());
                GlideUtils.loadImage(image_iv,item.getImage());
                title_name.setText(item.getTitle());
                price_tv.setText(item.getPrice());
                user_location.setText(item.getCountyname());
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // In picking mode, a tap stores the row's id as sameId, leaves picking mode, turns
                // sort4 into a cancel button, hides the hint bar and reloads with "releaseid".
                if (isFindSame){
                    sameId = list.get(pos).getId();
                    isFindSame = false;
                    sort4.setTitle(isSign ? "取消找同款" : "取消找相似");
                    sort4.setArrow(R.drawable.search_sort_close);
                    sort4.setSelectedButton(true);
                    closeSameLl.setVisibility(View.GONE);
                    helper.getData();
                }else {
                    jumpToDeatil(list.get(pos));
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        // getObservable is called for each request and rebuilds the parameters from the current
        // field values, so a reload picks up every control's latest setting.
        helper = new ListRequestHelper<HomeCarBean>(this) {
            @Override
            public Observable<BaseResultBean<ResultListBean<HomeCarBean>>> getObservable(@NonNull Map<String, String> map) {
                map.put("userid",Utils.getToken());
                map.put("city",Utils.getCityLocation().getCitycode());
                if (!TextUtils.isEmpty(countyCode)){
                    map.put("county",countyCode);
                }
                // In sign mode, each filter selection is an index into the bean's option lists,
                // with -1 meaning none; for example, colorselect 2 sends the color of the third
                // carcolor entry. Otherwise a non-empty count filter is sent as "maxothernumber".
                if (isSign && bean != null){
                    if (bean.getColorselect() != -1)
                        map.put("color",bean.getCarcolor().get(bean.getColorselect()).getColor());
                    if (bean.getTypeselect() != -1)
                        map.put("carclass", bean.getCarclass().get(bean.getTypeselect()).getName());
                    if (bean.getCarselect() != -1)
                        map.put("car", bean.getHotcar().get(bean.getCarselect()).getCar());
                }else if (!TextUtils.isEmpty(filter)){
                    map.put("maxothernumber", filter);
                }
                if (!TextUtils.isEmpty(sameId)){
                    map.put("releaseid",sameId);
                }
                map.put("type",isSign ? "0" : "1");
                if (!TextUtils.isEmpty(keyWord)){
                    map.put("keyword",keyWord);
                }
                map.put("orderby",priceSort);
                return RequestClient.getApiInstance().search(map);
            }
            @Override
            public void onRefreshSuccess() {
                super.onRefreshSuccess();
                // After a refresh, the list jumps back to the first row so a new result set is not
                // shown mid-scroll.
                manager.scrollToPositionWithOffset(0,0);
            }
        };
    }

    /**
     * 初始化默认的筛选状态
     */
    private void initSortDefault() {
        // Resets the button titles and every filter field; it runs at start and on each mode
        // switch, so no filter from the old mode reaches a request in the new one.
        sort1.setTitle(isSign ? "筛选" :"车数量");
        sort1.setSelectedButton(false);
        sort2.setTitle("价格");
        sort2.setDefalt();
        sort3.setTitle("所在地");
        sort3.setSelectedButton(false);
        sort4.setTitle(isSign ? "找同款车" :"相似套餐");
        sort4.setArrow(R.drawable.search_sort_bottm_nor);
        sort4.setSelectedButton(false);

        filter = "";// 车数量
        // bean is null until getFilterData returns; otherwise all three selections go back to -1,
        // which getObservable treats as unset.
        if (bean != null){
            bean.setColorselect(-1);
            bean.setTypeselect(-1);
            bean.setCarselect(-1);
        }
        priceSort = "0";
        countyCode = "";    // 所在地
        sameId = "";        //找同款ID
        isFindSame = false;//是否选列表中 找同款
        closeSameLl.setVisibility(View.GONE);
    }

    /**
     * 初始化筛选栏的监听
     */
    private void initSortBarListener() {
        sort1.setListener(new NativeSortButton.onSortClikLister() {
            @Override
            public void onSortClikLister(int mIndex) {
                // This local list shadows the adapter's list field and only feeds the dialog.
                List<String> list = new ArrayList<>();
                // In sign mode, the filter dialog opens at once if the options are loaded;
                // otherwise it fetches them with jump=true so the dialog opens when they arrive.
                if (isSign){
                    if (bean != null){
                        showFilter();
                    }else
                    getFilterData(true);
                }else {
                    list.add("默认数量");
                    // The list holds 29 entries: "默认数量" at position 0, then "1+3", "1+4" … "1+30"
                    // built from i = 3..30.
                    for (int i = 3; i < 31; i++) {
                        list.add("1+" + i);
                    }
                    BottomListDialog.newInstance(list).setOnItemListClick(new BottomListDialog.onItemListClick() {
                        @Override
                        public void onListItemClick(int position, String selectText) {
                            sort1.setTitle(selectText);
                            if (position != 0){
                                // Sends the follow-car count i of the label: position p gives p + 2.
                                // For example, position 1 sends "3" and position 28 sends "30".
                                // Position 0 clears the filter.
                                filter = String.valueOf(position + 2);
                                sort1.setSelectedButton(true);
                            } else {
                                filter = ""; // 车数量
                                sort1.setSelectedButton(false);
                            }
                            helper.getData();
                        }
                    }).setShowBottom(true).show(getChildFragmentManager());
                }
            }
        });
        sort2.setListener(new NativeTwoSortButton.onSortClikLister() {
            @Override
            public void onSortClikLister(int mIndex) {
                // The button's index is passed through unchanged as the order value.
                priceSort = "" + mIndex;
                helper.getData();
            }
        });
        sort3.setListener(new NativeSortButton.onSortClikLister() {
            @Override
            public void onSortClikLister(int mIndex) {
                openCityDialog();
            }
        });
        sort4.setListener(new NativeSortButton.onSortClikLister() {
            @Override
            public void onSortClikLister(int mIndex) {
                // Works as a toggle: when unselected it only enters picking mode, shows the hint
                // and redraws the rows to show their labels, with no reload. When selected (a
                // sameId is active) it restores the default look, clears sameId and reloads.
                if (!sort4.isSelect()){
                    isFindSame = true;
                    sam_tv_des.setText(isSign ? "请选择一辆车找同款" : "请选择一个套餐来找相似");
                    closeSameLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }else {
                    sort4.setTitle(isSign ? "找同款车" :"相似套餐");
                    sort4.setArrow(R.drawable.search_sort_bottm_nor);
                    sort4.setSelectedButton(false);
                    isFindSame = false;
                    adapter.notifyDataSetChanged();
                    sameId = "";
                    helper.getData();
                }
            }
        });
    }
    /**
     * Runs on the main thread because both branches update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean filter) {
        // The county list and countyCode belong to the old city, so the list is refetched and the
        // county filter is reset before the listings reload; the null check covers an event that
        // arrives before processLogic has created the helper.
        if ("LOCATION_CHANGE".equals(filter.type)){
            //  监听到选择的城市发生了改变
            RegionsBean city = Utils.getCityLocation();
            topLeftTv.setText(city.getName());
            getCityData(false);
            countyCode = "";
            sort3.setTitle("所在地");
            sort3.setSelectedButton(false);
            if (helper != null)
                helper.getDataNoAuto();
        } else if ("CHANGESIGN".equals(filter.type)){
            // A value of "1" means sign mode; the keyword and all filters are cleared so nothing
            // from the previous mode is sent.
            boolean nowSign = "1".equals(filter.value.toString());
            keyWord = "";
            keywordtv.setText(keyWord);
            isSign = nowSign;
            initSortDefault();
            helper.getDataNoAuto();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration and bind in processLogic; unbinding nulls the view fields,
        // so no view must be touched after this.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @OnClick({R.id.top_left_tv, R.id.close_same_ll, R.id.search_ll})
    public void onViewClicked(View view) {
        // One Intent serves both screens; the request codes 200 and 300 are matched in
        // onActivityResult.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.top_left_tv:
                intent.setClass(context, ChoseCityListActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.close_same_ll:
                // Closing the hint bar only leaves picking mode; sameId and the current results
                // stay as they are, so there is no reload.
                isFindSame = false;
                closeSameLl.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.search_ll:
                intent.setClass(context, SearchHomeActivity.class);
                intent.putExtra("keyWord",keyWord);
                intent.putExtra("sign",isSign);
                startActivityForResult(intent,200);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 400 is acted on; any other result leaves the state unchanged.
        if (resultCode == 400){
            if (requestCode == 200){
                // A missing "sign" extra counts as sign mode.
                boolean nowSign = data.getBooleanExtra("sign",true);
                keyWord = data.getStringExtra("keyWord");
                keywordtv.setText(keyWord);
                // A mode change resets every filter. In the same sign mode, a new keyword drops
                // the type and car selections but keeps the colour, and sort1's highlight shows
                // whether the colour remains. For example, colour 1 plus car 3 with keyword "x"
                // then sends only color and keyword.
                if (nowSign != isSign) {
                    //  表示 切换了状态
                    isSign = nowSign;
                    initSortDefault();
                }else {
                    if (isSign && !TextUtils.isEmpty(keyWord)) {
                        //  在标品情况下添加了搜索关键词
                        if (bean != null){
                            bean.setTypeselect(-1);
                            bean.setCarselect(-1);
                            if (bean.getColorselect() != -1)
                                sort1.setSelectedButton(true);
                            else sort1.setSelectedButton(false);
                        }
                    }
                }

                // The list reloads after every accepted search result, whether or not the mode
                // changed.
                helper.getData();
            }else if (requestCode == 300){
                // This local bean shadows the filter bean field.
                RegionsBean bean = data.getParcelableExtra("city");
                RegionsBean old = Utils.getCityLocation();
                // The city is saved and announced only if none was stored or its code differs;
                // this fragment's own onEvent then reloads the counties and the listings.
                if (old == null || !bean.getCitycode().equals(old.getCitycode())){
                    Utils.saveCityLocation(bean);
                    EventUtils.postEvent("LOCATION_CHANGE");
                }
            }
        }

    }

    /**
     * County entries for the current city; openCityDialog maps dialog position p to entry p - 1.
     */
    private List<RegionsBean> cityList = new ArrayList<>();
    /**
     * When openDialog is true, the county dialog opens after the list arrives, but only if the
     * list is not empty.
     */
    private void getCityData(final boolean openDialog) {
        Map<String,String> map = new HashMap<>();
        map.put("type","2");
        map.put("citycode",Utils.getCityLocation().getCitycode());
        RequestClient.getApiInstance().getcity(map).compose(RequestClient.getExceptionScheduler()).compose(bindToLifecycle()).
                subscribe(new BaseObserver<BaseResultBean<List<RegionsBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<RegionsBean>> result) {
                        cityList.clear();
                        cityList.addAll(result.getData());
                        if (openDialog && !cityList.isEmpty()){
                            openCityDialog();
                        }
                    }
                });
    }
    private void openCityDialog() {
        // With no counties loaded, it shows a toast if no city is saved, or else fetches the
        // counties and reopens itself. An empty reply opens nothing, which keeps this from
        // looping.
        if (cityList.isEmpty()){
            if (Utils.getCityLocation() == null){
                ToastUtils.showShort("未获取到城市定位信息");
            }else
                getCityData(true);
            return;
        }
        List<String> list = new ArrayList<>();
        // The "不限" entry sits at position 0, so a tap at position 3 picks cityList index 2 and its
        // adcode; position 0 clears countyCode.
        list.add("不限");
        for (RegionsBean bean : cityList) {
            list.add(bean.getName());
        }
        BottomListDialog.newInstance(list).setOnItemListClick(new BottomListDialog.onItemListClick() {
            @Override
            public void onListItemClick(int position, String selectText) {
                if (position == 0){
                    sort3.setSelectedButton(false);
                    sort3.setTitle("所在地");
                    countyCode = "";
                }else {
                    sort3.setSelectedButton(true);
                    sort3.setTitle(selectText);
                    countyCode = cityList.get(position -1).getAdcode();
                }
                helper.getData();
            }
        }).setShowBottom(true).show(getChildFragmentManager());
    }

    /**
     * 获取筛选的条件
     */
    private void getFilterData(final boolean jump) {
        // Stores the returned options and selections in bean; jump is true only when a sort1 tap
        // is waiting for them.
        RequestClient.getApiInstance().getSearch().compose(this.<BaseResultBean<SearchFilterBean>>bindToLifecycle())
                .compose(RequestClient.<BaseResultBean<SearchFilterBean>>getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<SearchFilterBean>>() {
                    @Override
                    public void onResult(BaseResultBean<SearchFilterBean> result) {
                        bean = result.getData();
                        if (jump)
                            showFilter();
                    }
                });
    }
    /**
     * Holds both the filter option lists and the current selections as indexes, with -1 meaning
     * none.
     */
    private SearchFilterBean bean;
    private void showFilter() {
        // The dialog's result replaces bean. sort1 is highlighted if any selection is not -1, and
        // picking a car model clears the keyword before reloading.
        SearchFilterDilog.newInstance(bean).setOnItemListClick(selectedBean -> {
            bean = selectedBean;
            if (bean.getCarselect() ==-1 &&
                    bean.getColorselect() == -1 && bean.getTypeselect() == -1)
                sort1.setSelectedButton(false);
            else sort1.setSelectedButton(true);
            if (bean.getCarselect() != -1){
                keyWord = "";
                keywordtv.setText(keyWord);
            }
            helper.getData();

        }).show(getChildFragmentManager());
    }

    /**
     * These four getters give the list helper its views and adapter.
     */
    @NonNull
    @Override
    public PtrFrameLayout getPtr() {
        return ptrlayout;
    }

    @NonNull
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    @Override
    public LinearLayoutManager getLayoutManager() {
        return manager;
    }

    @NonNull
    @Override
    public RecyclerAdapter getAdapter() {
        return adapter;
    }
    /**
     * Type 0 opens the sign detail screen and any other type opens the multi detail screen; both
     * receive the listing id as "id".
     */
    private void jumpToDeatil(HomeCarBean bean) {
        Intent intent = new Intent();
        intent.putExtra("id",bean.getId());
        intent.setClass(context,bean.getType() == 0 ? CarDetailSignActivity.class : CarDetailMultiActivity.class);
        startActivity(intent);
    }
}

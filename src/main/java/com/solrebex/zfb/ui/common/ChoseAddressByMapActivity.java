/*
 * Runs a screen where the user picks an address by dragging the map under a fixed center pin, or
 * by picking a row from a list of nearby places, and returns the chosen PoiItem to the caller.
 * When the camera stops moving, the center point is reverse geocoded into a synthetic first row
 * (firstItem), then a 2000 m nearby POI search fills the rows after it, page by page. The flag
 * isItemClickAction and the fields searchLatlonPoint, page, list and selectPosition are shared by
 * the camera, geocoder, search and list callbacks. A choice from SearchAddressByMapActivity
 * replaces firstItem and reruns the nearby search directly, skipping reverse geocoding.
 */
package com.solrebex.zfb.ui.common;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.solrebex.toolslibrary.library.refresh.PtrDefaultHandler;
import com.solrebex.toolslibrary.library.refresh.PtrFrameLayout;
import com.solrebex.toolslibrary.library.refresh.loadmore.OnLoadMoreListener;
import com.solrebex.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.solrebex.toolslibrary.net.ErrorMsgBean;
import com.solrebex.toolslibrary.utils.EmptyUtils;
import com.solrebex.toolslibrary.utils.LogUtils;
import com.solrebex.toolslibrary.utils.SizeUtils;
import com.solrebex.toolslibrary.widget.RecycleViewDivider;
import com.solrebex.zfb.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择地址页面
 */
public class ChoseAddressByMapActivity extends BaseActivity implements LocationSource, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {
    MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate or onRetryLoad, and destroyed and set to null in deactivate and
     * onDestroy, so each start of locating after a pause builds a new helper.
     */
    private LocationHelper locationHelper;

    private GeocodeSearch geocoderSearch;//坐标转换成地址
    /**
     * Set to true just before the camera is moved in code (a list tap or a search result), so that
     * the next onCameraChangeFinish keeps the current rows instead of reverse geocoding again;
     * that callback always resets it to false.
     */
    private boolean isItemClickAction;
    /**
     * Pin pinned to screen pixels rather than a coordinate; it stays null until the map has
     * loaded, which startJumpAnimation checks for.
     */
    private Marker locationMarker;

    @BindView(R.id.ptrlayout)
    PtrClassicFrameLayout ptrlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    /**
     * Rows shown by the adapter: index 0 holds firstItem once a page-0 search returns, followed by
     * the POIs of every page loaded so far.
     */
    private List<PoiItem> list = new ArrayList<>();
    private LatLonPoint searchLatlonPoint;
    private LinearLayoutManager manager;
    /**
     * Zero-based page of the nearby search; reset to 0 for each new center and raised by
     * load-more.
     */
    private int page = 0;
    /**
     * A page holding exactly this many POIs is taken to mean more may follow; a shorter page ends
     * load-more.
     */
    private int pagesize = 25;
    private PoiResult result;
    /**
     * Optional city passed by the caller; when set, the confirm button rejects a row whose city
     * name differs.
     */
    private String city;//限定城市
    private PoiItem firstItem;
    /**
     * Index into list of the checked row; reset to 0 after each page-0 search, so the
     * reverse-geocoded point is selected by default.
     */
    private int selectPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_chose_address;
    }

    /**
     * Forwards onCreate to the map view with the saved state; the other lifecycle overrides below
     * forward onResume, onPause, onSaveInstanceState and onDestroy in the same way.
     */
    @Override
    public void beforeProcessLogic(@Nullable Bundle savedInstanceState) {
        // 获取地图控件引用
        mapView = findViewById(R.id.mapview);
        // 此方法必须重写
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void processLogic() {
        city = getIntent().getStringExtra("city");
        ButterKnife.bind(this);
        // Confirm action: does nothing while the list is empty; otherwise returns the selected row
        // under the extra "poiitem" with result code 400, the same code onActivityResult expects
        // from the search screen.
        setTopTitle("位置", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.size() > 0) {
                    PoiItem item = list.get(selectPosition);
                    if (!TextUtils.isEmpty(city)) {
                        String cityNow = item.getCityName();
                        // With city "X", a row whose getCityName() is "Y" shows a toast and keeps
                        // the screen open.
                        if (!cityNow.equals(city)) {
                            showToast("请选择" + city + "内的区域");
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("poiitem", item);
                    setResult(400, intent);
                    finish();
                }
            }
        });
        init();
        initView();
    }

    //初始化地图
    private void init() {
        // The map and its settings are set up only the first time; the listeners below are
        // registered on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The new camera target always becomes the search center, even after a code-driven
                // move, so that load-more searches around the place now shown.
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                // Only a user drag (flag false) triggers reverse geocoding, which then runs a
                // fresh page-0 search, plus the pin bounce.
                if (!isItemClickAction) {
                    geoAddress();
                    startJumpAnimation();
                }

                isItemClickAction = false;
            }
        });
        // The pin is added only after the map has loaded, because its screen position comes from
        // projecting the camera target.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // 在屏幕中心添加marker
                addMarkerInScreenCenter(null);
            }
        });
    }


    /**
     * Registers this activity as the location source and turns on the location layer, so the map
     * calls activate to start locating.
     */
    private void setUpMap() {
        // 如果要设置定位的默认状态，可以在此处进行设置
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置是否显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // LOCATE mode positions the view on the location once instead of following it, so the user
        // can drag freely afterwards.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
    }


    private void addMarkerInScreenCenter(LatLng locationLatLng) {
        LatLng latLng = aMap.getCameraPosition().target;
        // Converts the camera target to pixels so the pin can sit at that fixed screen point; the
        // anchor of 0.5, 0.5 centers the icon on it.
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(1);
    }

    /**
     * Builds the geocoder and the list, which uses only load-more: pull-to-refresh is switched off
     * because checkCanDoRefresh always returns false.
     */
    private void initView() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        ptrlayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        // Load-more is ignored until a center point exists; the page callback lowers page again if
        // the next page comes back empty.
        ptrlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (searchLatlonPoint != null) {
                    page++;
                    initSearch();
                }
            }
        });
        adapter = new RecyclerAdapter<PoiItem>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.common_list_item_poiaddress;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, PoiItem item, int position) {
                holder.setText(R.id.poiname, item.getTitle());
                String snippet = item.getSnippet();
                // When the snippet just repeats the district name it is left out, so the address
                // reads city plus district once instead of twice.
                if (!TextUtils.isEmpty(snippet) && snippet.equals(item.getAdName())) {
                    holder.setText(R.id.address, item.getCityName() + item.getAdName());
                } else {
                    holder.setText(R.id.address, item.getCityName() + item.getAdName() + item.getSnippet());
                }
                //地址间距
                TextView address = holder.findViewById(R.id.address);
                // Row 0 is the reverse-geocoded point, whose title already holds the address text,
                // so its second line is hidden.
                if (position == 0) {
                    address.setVisibility(View.GONE);
                } else {
                    address.setVisibility(View.VISIBLE);
                }
                ImageView check_iv = holder.findViewById(R.id.check_iv);
                ImageView check_arrow = holder.findViewById(R.id.check_arrow);
                check_arrow.setVisibility(View.GONE);
                // Only the row at selectPosition shows the check mark; the adapter is fully
                // refreshed on selection, so the previous mark is cleared.
                if (position == selectPosition) {
                    check_iv.setVisibility(View.VISIBLE);
                } else {
                    check_iv.setVisibility(View.GONE);
                }
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Tapping the already selected row does nothing. Otherwise the camera is moved to
                // that POI at the current zoom, with the flag set so the list and selection are
                // not rebuilt by the camera callback.
                if (selectPosition != pos) {
                    isItemClickAction = true;
                    PoiItem poiItem = list.get(pos);
                    LatLng curLatlng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, aMap.getCameraPosition().zoom));
                    selectPosition = pos;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        RecyclerAdapterWithHF mAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Starts an asynchronous nearby search with no keyword or type for the current page, within
     * 2000 m of searchLatlonPoint; results arrive in onPoiSearched. searchLatlonPoint must be
     * non-null, as the load-more listener checks.
     */
    private void initSearch() {
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(pagesize);// 设置每页最多返回多少条poiitem
        query.setPageNum(page);//设置查询页码
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 2000));//设置周边搜索的中心点以及半径
        poiSearch.searchPOIAsyn();//异步搜索
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Stopping location here also clears mListener, so location results that arrive while paused
     * are not passed to the map.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Releases the location helper if deactivate has not already done so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationHelper != null) {
            locationHelper.destroyLocation();
        }
        locationHelper = null;
    }

    /**
     * Opens the text search screen; a result with request code 200 and result code 400 is handled
     * in onActivityResult.
     */
    @OnClick(R.id.search_edt)
    public void onViewClicked() {
        Intent intent = new Intent(ChoseAddressByMapActivity.this, SearchAddressByMapActivity.class);
        startActivityForResult(intent, 200);
    }

    /**
     * Reverse geocoding callback: on code 1000 with a formatted address, builds firstItem at the
     * searched point, with the shortened address as its title and the township as its snippet,
     * then starts a page-0 nearby search. Any other code only shows the code in a toast and leaves
     * the list unchanged.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                String address = regeocodeAddress.getFormatAddress();
                // Strips everything up to and including the province, city, district and township
                // from the formatted address, falling back to the same prefix without the province.
                // For example, with the prefix "A省B市C区D街道", "A省B市C区D街道E路1号" becomes "E路1号".
                String prefix = regeocodeAddress.getProvince() + regeocodeAddress.getCity() + regeocodeAddress.getDistrict() + regeocodeAddress.getTownship();
                int index = address.indexOf(prefix);
                if (index == -1) {
                    prefix = regeocodeAddress.getCity() + regeocodeAddress.getDistrict() + regeocodeAddress.getTownship();
                    index = address.indexOf(prefix);
                }
                // If neither prefix is found, index stays -1 and the full formatted address is
                // kept.
                if (index >= 0) {
                    address = address.substring(index + prefix.length(), address.length());
                }
                // Carries city, city code, ad code, province and district so the confirm button's
                // city check and the row's address line work for this synthetic item as for real
                // POIs.
                firstItem = new PoiItem("regeo", searchLatlonPoint, address, regeocodeAddress.getTownship());
                firstItem.setCityName(result.getRegeocodeAddress().getCity());
                firstItem.setCityCode(result.getRegeocodeAddress().getCityCode());
                firstItem.setAdCode(result.getRegeocodeAddress().getAdCode());
                firstItem.setProvinceName(regeocodeAddress.getProvince());
                firstItem.setAdName(regeocodeAddress.getDistrict());
                page = 0;
                initSearch();
            }
        } else {
            showToast("error code is " + rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /***
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Called by the map when the location layer is enabled. The first fix moves the camera to
        // zoom 16, and since the flag is false, that move leads to reverse geocoding and a nearby
        // search.
        mListener = listener;
        if (locationHelper == null) {
            locationHelper = new LocationHelper(new LocationHelper.LocationListener() {
                @Override
                public void getLocationSuccess(LocationHelper.LocationBean locationBean, AMapLocation aMapLocation) {
                    if (mListener != null && aMapLocation != null) {
                        mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                        LatLng curLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        searchLatlonPoint = new LatLonPoint(curLatlng.latitude, curLatlng.longitude);
                        // searchLatlonPoint is set here as well as in the camera callback, so
                        // load-more has a center even before the camera settles.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 16));
                    }
                }

                @Override
                public void getLocationFailed() {
                    showToast("获取地址位置失败");
                    ErrorMsgBean errorMsgBean = new ErrorMsgBean();
                    errorMsgBean.setCanRetry(false);
                    errorMsgBean.setErrorMsg("获取地址位置失败");
                    onReLoadErrorShow(errorMsgBean);
                }
            });
        }
        locationHelper.startLocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener makes any late fix from the helper a no-op in getLocationSuccess.
        mListener = null;
        if (locationHelper != null) {
            locationHelper.destroyLocation();
        }
        locationHelper = null;
    }

    /**
     * Does nothing without a center point; the answer arrives in onRegeocodeSearched.
     */
    public void geoAddress() {
        if (searchLatlonPoint != null) {
            RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 500, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        }
    }


    /**
     * The outcome is judged only by whether the result holds POIs. On page 0 the list is rebuilt
     * with firstItem in front; on later pages POIs are appended.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        result = poiResult;
        if (page == 0) {
            ptrlayout.refreshComplete();
            list.clear();
            if (result != null && EmptyUtils.isNotEmpty(result.getPois())) {
                list.addAll(result.getPois());
                ptrlayout.setLoadMoreEnable(true);
                // With 25 per page, 25 results leave load-more available and 12 results end it; an
                // empty or null page 0 disables load-more entirely.
                if (result.getPois().size() < pagesize) {
                    ptrlayout.loadMoreComplete(false);
                } else {
                    ptrlayout.loadMoreComplete(true);
                }
            } else {
                ptrlayout.loadMoreComplete(false);
                ptrlayout.setLoadMoreEnable(false);
            }
            // firstItem is inserted after the POIs are added, so it is row 0 even when the search
            // found nothing.
            selectPosition = 0;
            list.add(0, firstItem);
            adapter.notifyDataSetChanged();
            // Jumps back to the top so the newly selected row 0 is visible after a new center.
            manager.scrollToPositionWithOffset(0, 0);
        } else {
            if (result != null && EmptyUtils.isNotEmpty(result.getPois())) {
                list.addAll(result.getPois());
                adapter.notifyDataSetChanged();
                if (result.getPois().size() < pagesize) {
                    ptrlayout.loadMoreComplete(false);
                } else {
                    ptrlayout.loadMoreComplete(true);
                }
            } else {
                // Rolls back the increment made in loadMore, so a later attempt asks for the same
                // page again.
                page--;
                ptrlayout.loadMoreComplete(false);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    /**
     * 屏幕中心marker 弹跳
     */
    public void startJumpAnimation() {
        // Projects the pin's position to pixels and targets the point 125 dp higher on screen,
        // converted back to a coordinate, so the jump height is the same at any zoom.
        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= SizeUtils.dp2px(125);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // The interpolator rises to 0.5 at mid-time and falls back to 0: input 0
                        // gives 0, 0.25 gives 0.375, 0.5 gives 0.5, 0.75 gives about 0.067 and 1
                        // gives 0. The pin therefore moves up halfway toward the target and
                        // returns to rest within 600 ms.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            locationMarker.setAnimation(animation);
            //开始动画
            locationMarker.startAnimation();

        } else {
            LogUtils.e("ama", "screenMarker is null");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search screen's PoiItem becomes row 0 directly. A page-0 search is started around it
        // before the camera is moved, and the flag stops the resulting camera callback from
        // replacing firstItem by reverse geocoding.
        if (requestCode == 200 && resultCode == 400) {
            firstItem = data.getParcelableExtra("poiitem");
            searchLatlonPoint = firstItem.getLatLonPoint();
            isItemClickAction = true;
            page = 0;
            initSearch();
            // Keeps the current zoom, unlike the first location fix, which zooms to 16.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchLatlonPoint.getLatitude(), searchLatlonPoint.getLongitude()), aMap.getCameraPosition().zoom));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Retry after a failed location attempt: restarts locating with a helper that behaves like the
     * one in activate, except that a fix moves the camera without changing the zoom.
     */
    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        if (locationHelper == null) {
            locationHelper = new LocationHelper(new LocationHelper.LocationListener() {
                @Override
                public void getLocationSuccess(LocationHelper.LocationBean locationBean, AMapLocation aMapLocation) {
                    if (mListener != null && aMapLocation != null) {
                        mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                        LatLng curLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        searchLatlonPoint = new LatLonPoint(curLatlng.latitude, curLatlng.longitude);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(curLatlng));
                    }
                }

                @Override
                public void getLocationFailed() {
                    showToast("获取地址位置失败");
                    ErrorMsgBean errorMsgBean = new ErrorMsgBean();
                    errorMsgBean.setCanRetry(false);
                    errorMsgBean.setErrorMsg("获取地址位置失败");
                    onReLoadErrorShow(errorMsgBean);
                }
            });
        }
        locationHelper.startLocation();
    }
}

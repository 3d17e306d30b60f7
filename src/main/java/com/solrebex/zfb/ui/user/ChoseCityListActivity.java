/*
 * Lists cities, or the districts under a city when a "citycode" extra is present, fetched from the
 * server, sorted by pinyin and indexed by a letter bar. A choice can come from a list row or from
 * the located-city row above the list. Either way the activity returns result code 400 with the
 * RegionsBean under "city" and finishes. In city mode, once the list has loaded, location
 * permission is requested. When it is granted, LocationHelper reports a city name, and the first
 * list entry with exactly that name becomes the current city. onDestroy releases the helper if one
 * was created.
 */
package com.solrebex.zfb.ui.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.PinyinUtils;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.toolslibrary.widget.AlphabetInviteScrollBar;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.user.adapter.UserChoseCityAdapter;
import com.solrebex.zfb.utils.LocationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * 选择城市
 */
public class ChoseCityListActivity extends BaseActivity implements View.OnClickListener {
    private TextView top_title;
    private ImageView top_left;
    private ListView listView;
    private UserChoseCityAdapter myAdapter;

    /**
     * Shared by the adapter, the letter bar and the location match, all of which rely on its
     * sorted order and its indexes.
     */
    private List<RegionsBean> listCity = new ArrayList<RegionsBean>();

    private AlphabetInviteScrollBar bar;
    private TextView city_tv_now;
    /**
     * Stays null until a location result matches a listed name. Tapping the current-city row while
     * it is null only shows a toast.
     */
    private RegionsBean cityNowBean;
    private LinearLayout location_ll;

    private Context context;
    /**
     * Null or empty means city mode; any other value means district mode for that code.
     */
    private String citycode;
    /**
     * Created only in getCity after permission is granted, so it can still be null when the
     * activity is destroyed.
     */
    private LocationHelper locationHelper;

    protected void findViewById() {
        location_ll = (LinearLayout) findViewById(R.id.location_ll);
        bar = (AlphabetInviteScrollBar) findViewById(R.id.bar);
        bar.setTextView((TextView) findViewById(R.id.select));
        city_tv_now = (TextView) findViewById(R.id.city_tv_now);
        top_left = (ImageView) findViewById(com.solrebex.basicres.R.id.top_left);
        top_left.setVisibility(View.VISIBLE);
        top_title = (TextView) findViewById(com.solrebex.basicres.R.id.top_title);
        listView = (ListView) findViewById(R.id.listview);

    }

    protected void setListener() {
        city_tv_now.setOnClickListener(this);
        top_left.setOnClickListener(this);
        bar.setOnTouchBarListener(new AlphabetInviteScrollBar.OnTouchBarListener() {
            @Override
            public void onTouch(String letter) {
                for (int i = 0; i < listCity.size(); i++) {
                    // Scans from the top, so it lands on the first row of a letter group only
                    // because listCity is sorted. If no row matches, the list stays where it is.
                    if (listCity.get(i).getPyName().substring(0, 1).compareToIgnoreCase(letter) == 0) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onselectcity(listCity.get(position));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_chose_city;
    }

    @Override
    protected void processLogic() {
        citycode = getIntent().getStringExtra("citycode");
        findViewById();
        setListener();
        context = this;
        // TextUtils.isEmpty treats both a missing extra and an empty string as city mode.
        if (TextUtils.isEmpty(citycode)) {
            location_ll.setVisibility(View.VISIBLE);
            top_title.setText("城市列表");
        } else {
            top_title.setText("区县列表");
            location_ll.setVisibility(View.GONE);
        }
        getCityList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.solrebex.basicres.R.id.top_left:
                finish();
                break;

            case R.id.city_tv_now:
                if (cityNowBean == null) {
                    ToastUtils.showShort("暂无定位信息!");
                } else {
                    onselectcity(cityNowBean);
                }

                break;

            default:
                break;
        }
    }

    private void getCityList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        if (!TextUtils.isEmpty(citycode)) {
            map.put("citycode", citycode);
        }
        RequestClient.getApiInstance().
                getcity(map)
                .compose(RequestClient.getExceptionScheduler())
                .compose(this.<BaseResultBean<List<RegionsBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<List<RegionsBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<RegionsBean>> result) {
                        for (RegionsBean bean : result.getData()) {
                            String name = bean.getName();
                            // Names starting with this character get the fixed key CHONG instead
                            // of the converter's output, which files them under C. The rest of the
                            // name is left out of the key, so ties among such names keep their
                            // server order.
                            if (name.startsWith("重")) {
                                bean.setPyName("CHONG");
                            } else {
                                bean.setPyName(PinyinUtils.ccs2Pinyin(name));
                            }
                            listCity.add(bean);
                        }
                        // Must be sorted before the adapter is built and before the location
                        // match, which stops at the first equal name.
                        Collections.sort(listCity, new Compre());

                        myAdapter = new UserChoseCityAdapter(context, listCity);

                        listView.setAdapter(myAdapter);
                        // Location is looked up only in city mode, and only after the list exists,
                        // because the located name is matched against listCity.
                        if (TextUtils.isEmpty(citycode)) {
                            getCityNow();
                        }
                    }

                });
    }

    private void getCityNow() {
        // The request code 10010 must match the @AfterPermissionGranted value on getCity, so that
        // EasyPermissions calls it once permission is held.
        requsetPerMission(10010, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @AfterPermissionGranted(10010)
    private void getCity() {
        locationHelper = new LocationHelper(new LocationHelper.LocationListener() {
            @Override
            public void getLocationSuccess(LocationHelper.LocationBean locationBean, AMapLocation aMapLocation) {
                for (RegionsBean bean : listCity) {
                    // The names must be exactly equal. If nothing matches, cityNowBean keeps its
                    // earlier value and the row text does not change.
                    if (locationBean.getCityName().equals(bean.getName())) {
                        cityNowBean = bean;
                        city_tv_now.setText(cityNowBean.getName());
                        break;
                    }
                }
            }

            @Override
            public void getLocationFailed() {

            }
        });
        locationHelper.startLocation();

    }

    /**
     * The region is returned whole under "city", whether it came from a list row or from the
     * location row.
     */
    private void onselectcity(RegionsBean bean) {
        Intent intent = new Intent();
        intent.putExtra("city", bean);
        setResult(400, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.destroyLocation();
        }
    }

    public class Compre implements Comparator<RegionsBean> {
        @Override
        public int compare(RegionsBean lhs, RegionsBean rhs) {
            String hs1 = lhs.getPyName();
            String hs2 = rhs.getPyName();
            return hs1.compareToIgnoreCase(hs2);
        }

    }

}

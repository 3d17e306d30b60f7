package com.solrebex.zfb.ui.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.amap.api.services.core.PlatformGeocoder;
import com.iningke.jinhun.R;
import com.solrebex.zfb.bean.CarBrandBean;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.ui.user.ChoseBrandListActivity;
import com.solrebex.zfb.ui.user.ChoseCityListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 choosing what to publish and J14 publishing a single car, with its pickers and checks. */
public class PublishSingleCarTest extends PublishTestCase {

    @Test
    public void choseTypeOpensSingleOrPackage() {
        loginAsNewUser();
        ChoseTypeActivity chose = launch(ChoseTypeActivity.class);
        click(chose, R.id.multi_ll);
        started(PublishMutilCarActivity.class);
        assertTrue(chose.isFinishing());
        chose = launch(ChoseTypeActivity.class);
        click(chose, R.id.single_ll);
        started(PublishSingleCarActivity.class);
    }

    @Test
    public void publishSingleCarWithPickers() {
        loginAsNewUser();
        locateIn("临沂市");
        PublishSingleCarActivity publish = launch(PublishSingleCarActivity.class);
        assertEquals("添加", text(publish, R.id.add_tv));

        click(publish, R.id.car_band_tv);
        Intent brandRequest = started(ChoseBrandListActivity.class);
        ChoseBrandListActivity brands = launch(ChoseBrandListActivity.class, new Intent(brandRequest));
        ListView brandList = listOf(brands);
        tapRow(brandList, "奥迪");
        Intent modelRequest = started(ChoseBrandListActivity.class);
        ChoseBrandListActivity models = launch(ChoseBrandListActivity.class, new Intent(modelRequest));
        tapRow(listOf(models), "A6L");
        returnResult(brands, modelRequest, models);
        returnResult(publish, brandRequest, brands);
        assertEquals("奥迪A6L", text(publish, R.id.car_band_tv));

        click(publish, R.id.car_color_tv);
        pickInListDialog(publish, "黑色");
        click(publish, R.id.car_people_num);
        pickInListDialog(publish, "5");
        assertEquals("5", text(publish, R.id.car_people_num));
        type(publish, R.id.car_number_et, "鲁q12345");
        click(publish, R.id.fast_ll);
        waitFor("description", () -> !text(publish, R.id.car_description_et).isEmpty());

        click(publish, R.id.city_tv);
        Intent cityRequest = started(ChoseCityListActivity.class);
        ChoseCityListActivity cities = launch(ChoseCityListActivity.class, new Intent(cityRequest));
        waitFor("located city", () -> text(cities, R.id.city_tv_now).equals("临沂市"));
        click(cities, R.id.city_tv_now);
        returnResult(publish, cityRequest, cities);
        click(publish, R.id.area_tv);
        Intent areaRequest = started(ChoseCityListActivity.class);
        assertEquals("0539", areaRequest.getStringExtra("citycode"));
        ChoseCityListActivity areas = launch(ChoseCityListActivity.class, new Intent(areaRequest));
        tapRow(listOf(areas), "兰山区");
        returnResult(publish, areaRequest, areas);
        assertEquals("兰山区", text(publish, R.id.area_tv));

        click(publish, R.id.add_tv);
        waitFor("fill data screen", publish::isFinishing);
        String id = started(FillDataActivity.class).getStringExtra("id");
        JSONObject detail = detail(id);
        assertEquals("奥迪|A6L|黑色|5|鲁Q12345|0539|371302|0", String.join("|", detail.optString("car"), detail.optString("cartype"),
                detail.optString("color"), detail.optString("number"), detail.optString("carnumber"), detail.optString("citycode"),
                detail.optString("adcode"), detail.optString("state")));
    }

    @Test
    public void singleCarChecks() {
        PublishSingleCarActivity publish = launch(PublishSingleCarActivity.class);
        click(publish, R.id.add_tv);
        assertEquals("请选择品牌型号", lastToast());
        click(publish, R.id.car_band_tv);
        CarBrandBean brand = new CarBrandBean();
        brand.setCar("宝马");
        CarBrandBean model = new CarBrandBean();
        model.setCar("7系");
        shadowOf(publish).receiveResult(started(ChoseBrandListActivity.class), 400,
                new Intent().putExtra("brand", brand).putExtra("type", model));
        click(publish, R.id.add_tv);
        assertEquals("请选择颜色", lastToast());
        click(publish, R.id.car_color_tv);
        pickInListDialog(publish, "白色");
        // the seat count starts at 4, so the plate is asked for next
        click(publish, R.id.add_tv);
        assertEquals("请填写车牌号", lastToast());
        for (String bad : new String[]{"鲁Q1234", "鲁QI2345", "AQ12345", "鲁Q123456"}) {
            type(publish, R.id.car_number_et, bad);
            click(publish, R.id.add_tv);
            assertEquals(bad, "请输入正确的车牌号", lastToast());
        }
        type(publish, R.id.car_number_et, "京AD12345");
        click(publish, R.id.add_tv);
        assertEquals("请填写爱车描述", lastToast());
        type(publish, R.id.car_description_et, "婚车");
        click(publish, R.id.area_tv);
        assertEquals("请选择城市", lastToast());
        click(publish, R.id.add_tv);
        assertEquals("请选择城市", lastToast());
        click(publish, R.id.city_tv);
        shadowOf(publish).receiveResult(started(ChoseCityListActivity.class), 400, new Intent().putExtra("city", region("济南市", "0531", "")));
        click(publish, R.id.add_tv);
        assertEquals("请选择地区", lastToast());
    }

    /** A region as the city picker hands it back. */
    static RegionsBean region(String name, String citycode, String adcode) {
        RegionsBean bean = new RegionsBean();
        bean.setName(name);
        bean.setCitycode(citycode);
        bean.setAdcode(adcode);
        return bean;
    }

    /** The list of a picker once the server's answer has filled it. */
    static ListView listOf(android.app.Activity picker) {
        ListView list = (ListView) picker.findViewById(R.id.listview);
        waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Puts the device in this city: location allowed, a last known fix, and the place the geocoder gives for it. */
    static void locateIn(String city) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.05);
        fix.setLongitude(118.35);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setLocality(city);
        place.setLatitude(35.05);
        place.setLongitude(118.35);
        shadowOf(PlatformGeocoder.get(app)).setFromLocation(Collections.singletonList(place));
    }
}

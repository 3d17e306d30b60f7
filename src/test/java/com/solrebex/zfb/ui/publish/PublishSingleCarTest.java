/*
 * Exercises publishing one car against the test server, from choosing the listing type to reading
 * the saved listing back with detail. Each picker screen is opened with openFrom and its result
 * delivered with back, child before parent, so nested pickers unwind innermost first.
 * singleCarChecks instead feeds picker results straight into the form and walks its checks in
 * order, each tap of the add button stopping at the first failing one.
 */
package com.solrebex.zfb.ui.publish;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PlatformGeocoder;
import com.iningke.jinhun.R;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.ui.user.ChoseBrandListActivity;
import com.solrebex.zfb.ui.user.ChoseCityListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing what to publish and publishing a single car, with its pickers and checks. */
public class PublishSingleCarTest extends PublishTestCase {

    @Test
    public void choseTypeOpensSingleOrPackage() {
        loginAsNewUser();
        ChoseTypeActivity chose = launch(ChoseTypeActivity.class);
        click(chose, R.id.multi_ll);
        started(PublishMutilCarActivity.class);
        assertTrue(chose.isFinishing());
        // The multi option finishes the chooser, so a fresh one is launched before the single
        // option is tried.
        chose = launch(ChoseTypeActivity.class);
        click(chose, R.id.single_ll);
        started(PublishSingleCarActivity.class);
    }

    @Test
    public void publishSingleCarWithPickers() throws Exception {
        loginAsNewUser();
        // Must run before the launch so the form's location lookup finds the fix and the geocoder
        // answer that the city picker later shows as the current city.
        locateIn("临沂市");
        PublishSingleCarActivity publish = launch(PublishSingleCarActivity.class);
        assertEquals("添加", text(publish, R.id.add_tv));

        ChoseBrandListActivity brands = openFrom(publish, R.id.car_band_tv, ChoseBrandListActivity.class);
        ListView brandList = listOf(brands);
        // A row carries its letter only when it starts that letter's group, so 宝马 shows B while
        // 保时捷, 奔驰, 别克 and 宾利 show none.
        assertEquals("A奥迪 B宝马 保时捷 奔驰 别克 宾利 F法拉利 H红旗 K凯迪拉克 L兰博基尼 劳斯莱斯 林肯 M玛莎拉蒂 T特斯拉", index(brandList));
        View bar = brands.findViewById(R.id.bar);
        bar.layout(0, 0, 20, 260);
        // 'L' - 'A' is 11, so the touch lands at y = 115, the middle of the twelfth 10-pixel band
        // of the 260-pixel bar laid out above, and must select L.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10 * ('L' - 'A') + 5, 0));
        assertEquals("L", text(brands, R.id.select));
        // The list must be measured and laid out before getFirstVisiblePosition means anything;
        // 兰博基尼, the first L row, is position 9 (奥迪 is 0, 凯迪拉克 is 8).
        brandList.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        brandList.layout(0, 0, 400, 100);
        assertEquals(9, brandList.getFirstVisiblePosition());
        tapRow(brandList, "奥迪");
        // Tapping a brand opens a second ChoseBrandListActivity for its models, so models are
        // handed back into brands before brands into the form.
        ChoseBrandListActivity models = opened(ChoseBrandListActivity.class);
        tapRow(listOf(models), "A6L");
        back(brands, models);
        back(publish, brands);
        assertEquals("奥迪A6L", text(publish, R.id.car_band_tv));

        pick(publish, R.id.car_color_tv, "黑色");
        pick(publish, R.id.car_people_num, "5");
        assertEquals("5", text(publish, R.id.car_people_num));
        // Typed in lower case; the stored listing is expected to hold 鲁Q12345.
        type(publish, R.id.car_number_et, "鲁q12345");
        click(publish, R.id.fast_ll);
        waitFor("description", () -> !text(publish, R.id.car_description_et).isEmpty());

        ChoseCityListActivity cities = openFrom(publish, R.id.city_tv, ChoseCityListActivity.class);
        assertEquals("B北京市 C重庆市 J济南市 L临沂市 Q青岛市 S上海市", index(listOf(cities)));
        waitFor("located city", () -> text(cities, R.id.city_tv_now).equals("临沂市"));
        click(cities, R.id.city_tv_now);
        back(publish, cities);
        ChoseCityListActivity areas = openFrom(publish, R.id.area_tv, ChoseCityListActivity.class);
        // The area picker is started with the citycode of the city just picked, so the city must
        // be chosen first.
        assertEquals("0539", areas.getIntent().getStringExtra("citycode"));
        tapRow(listOf(areas), "兰山区");
        back(publish, areas);
        assertEquals("兰山区", text(publish, R.id.area_tv));

        click(publish, R.id.add_tv);
        // Adding finishes the form and starts FillDataActivity with the new listing's id.
        waitFor("fill data screen", publish::isFinishing);
        String id = started(FillDataActivity.class).getStringExtra("id");
        assertEquals("奥迪|A6L|黑色|5|鲁Q12345|0539|371302|0",
                detail(id, "car", "cartype", "color", "number", "carnumber", "citycode", "adcode", "state"));
    }

    @Test
    public void editSingleCarFromFillData() throws Exception {
        String id = TestData.publishSingleCar(loginAsNewUser());
        FillDataActivity fill = open(id);
        PublishSingleCarActivity edit = openFrom(fill, R.id.base_ll, PublishSingleCarActivity.class);
        assertEquals("保存|奥迪A6L|鲁Q12345|兰山区", String.join("|", text(edit, R.id.add_tv), text(edit, R.id.car_band_tv),
                text(edit, R.id.car_number_et), text(edit, R.id.area_tv)));
        type(edit, R.id.car_number_et, "鲁Q54321");
        click(edit, R.id.add_tv);
        back(fill, edit);
        assertEquals("鲁Q54321", detail(id, "carnumber"));
    }

    @Test
    public void singleCarChecks() {
        // No login here: every tap of add stops at the first failing check, so the toasts come in
        // the screen's check order.
        PublishSingleCarActivity publish = launch(PublishSingleCarActivity.class);
        click(publish, R.id.add_tv);
        assertEquals("请选择品牌型号", lastToast());
        click(publish, R.id.car_band_tv);
        // The brand picker is started but never launched; its result goes straight to the form.
        shadowOf(publish).receiveResult(started(ChoseBrandListActivity.class), 400, brandPicked("宝马", "7系"));
        click(publish, R.id.add_tv);
        assertEquals("请选择颜色", lastToast());
        pick(publish, R.id.car_color_tv, "白色");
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
        // An empty adcode leaves the area unchosen, so the city passes and the area check fails.
        shadowOf(publish).receiveResult(started(ChoseCityListActivity.class), 400, region("济南市", "0531", ""));
        click(publish, R.id.add_tv);
        assertEquals("请选择地区", lastToast());
    }

    /** The list of a picker once the server's answer has filled it. */
    static ListView listOf(android.app.Activity picker) {
        ListView list = (ListView) picker.findViewById(R.id.listview);
        waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The rows of a picker, each with its letter when it heads a letter's group. */
    private static String index(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so rows that are not laid out are
            // covered too.
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = (TextView) row.findViewById(com.solrebex.basiclib.R.id.title);
            rows.append(i == 0 ? "" : " ").append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "")
                    .append(((TextView) row.findViewById(R.id.city)).getText());
        }
        return rows.toString();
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
        // Any reverse lookup then answers with this single Address, whose locality is the name the
        // screens show.
        shadowOf(PlatformGeocoder.get(app)).setFromLocation(Collections.singletonList(place));
    }
}

package com.solrebex.zfb.ui.order;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlatformGeocoder;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.iningke.jinhun.R;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.detail.CarActivity;
import com.solrebex.zfb.bean.OrderDto;
import com.solrebex.zfb.bean.SignCarDetailBean;
import com.solrebex.zfb.ui.common.ChoseAddressByMapActivity;
import com.solrebex.zfb.ui.common.SearchAddressByMapActivity;
import com.solrebex.zfb.ui.dialog.TipDlialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J30 order one listing (CheckOrderActivity with its route screens) and the checks it makes. */
public class PlaceOrderTest extends OrderTestCase {
    private Deal deal;

    @Before
    public void setUp() {
        deal = new Deal();
        login(deal.user, "abc123");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The extra the detail screen's "order now" gives: its detail bean, the date, 4 h / 50 km, prices of 800 with 30% deposit. */
    private CheckOrderActivity open(int daysAhead, int usetime) {
        OrderDto dto = new OrderDto();
        dto.setCarDetailBean(new Gson().fromJson(data(TestServer.post("index/getReleaseDetails", "releaseid", deal.rid)),
                SignCarDetailBean.class));
        dto.setReleaseid(deal.rid);
        dto.setTime(day(daysAhead));
        dto.setUsetime(usetime);
        dto.setUsedistance(50);
        dto.setAllprice(800);
        dto.setDingprice(240);
        dto.setLeftprice(560);
        CheckOrderActivity check = launch(CheckOrderActivity.class, new Intent().putExtra("dto", dto));
        waitFor("contact", () -> deal.user.equals(text(check, R.id.order_phone)));
        return check;
    }

    private static Address place(String name, String street, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setThoroughfare(street);
        a.setAdminArea("山东省");
        a.setLocality("临沂市");
        a.setSubLocality("兰山区");
        a.setAddressLine(0, "山东省临沂市兰山区" + street);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    /** Taps the wheel that many rows below its middle. */
    private static void turn(View wheel, int rows) {
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
        float y = wheel.getHeight() / 2f + rows * row;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** One route point through ChoseTimeActivity: the hour on the wheel (6 + rows), the place by the map or its keyword search. */
    private void pickPoint(CheckOrderActivity check, int row, int hourRows, String keyword) {
        click(check, row);
        Intent toTime = Shadows.shadowOf(check).getNextStartedActivityForResult().intent;
        ChoseTimeActivity time = launch(ChoseTimeActivity.class, toTime);
        click(time, R.id.time);
        DialogFragment dialog = null;
        for (Fragment f : time.getSupportFragmentManager().getFragments()) {
            dialog = (DialogFragment) f;
        }
        turn(dialog.getDialog().findViewById(R.id.wheel_hour), hourRows);
        dialog.getDialog().findViewById(R.id.sure_tv).performClick();
        idle();
        assertEquals((6 + hourRows) + ":00", text(time, R.id.time));

        click(time, R.id.address_detail);
        Intent toMap = Shadows.shadowOf(time).getNextStartedActivityForResult().intent;
        ChoseAddressByMapActivity map = launch(ChoseAddressByMapActivity.class, toMap);
        // my location → camera → reverse geocode of the centre (row 0) + nearby places
        waitFor("nearby places", () -> rows(map, R.id.recyclerView) == 3);
        if (keyword != null) {
            click(map, R.id.search_edt);
            Intent toSearch = Shadows.shadowOf(map).getNextStartedActivityForResult().intent;
            SearchAddressByMapActivity search = launch(SearchAddressByMapActivity.class, toSearch);
            ((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
            waitFor("search", () -> rows(search, R.id.recyclerView) == 1);
            RecyclerView list = search.findViewById(R.id.recyclerView);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            list.getChildAt(0).performClick();
            Shadows.shadowOf(map).receiveResult(toSearch, 400, result(search, 400));
            idle();
        }
        click(map, com.solrebex.basicres.R.id.top_right);
        Shadows.shadowOf(time).receiveResult(toMap, 400, result(map, 400));
        click(time, R.id.save_tv);
        Shadows.shadowOf(check).receiveResult(toTime, 400, result(time, 400));
    }

    @Test
    public void ordersOneListingThroughTheRouteScreens() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.05);
        here.setLongitude(118.35);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Shadows.shadowOf(PlatformGeocoder.get(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(
                place("人民广场", "沂蒙路1号", 35.05, 118.35), place("滨河酒店", "滨河路8号", 35.051, 118.351)));

        CheckOrderActivity check = open(30, 4);
        assertTrue("deposit only, 30 days ahead", shown(check.findViewById(R.id.yu_ll)));
        assertEquals("240.0", text(check, R.id.order_price));

        pickPoint(check, R.id.order_begin_ll, 0, null);
        pickPoint(check, R.id.order_mid_ll, 1, null);
        pickPoint(check, R.id.order_end_ll, 2, "滨河");
        assertEquals("6:00", text(check, R.id.order_begin_time));
        assertEquals("8:00", text(check, R.id.order_end_time));
        assertTrue(text(check, R.id.order_end_address), text(check, R.id.order_end_address).contains("滨河酒店"));

        click(check, R.id.order_pay_tv);
        waitFor("pay screen", check::isFinishing);
        Intent pay = nextStarted();
        assertEquals(PayListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("240", pay.getStringExtra("price").replace(".00", ""));
        assertEquals("0", pay.getStringExtra("form"));
        deal.orderid = pay.getStringExtra("orderid");
        assertEquals(1, deal.state(deal.userToken).get("state").getAsInt());
    }

    /** Gives the screen what ChoseTimeActivity returns for the point of this row: the hour (":00") and a place. */
    private static void point(android.app.Activity check, int row, String hour) {
        click(check, row);
        Intent asked = Shadows.shadowOf(check).getNextStartedActivityForResult().intent;
        PoiItem poi = new PoiItem("p", new LatLonPoint(35.05, 118.35), "人民广场", "沂蒙路1号");
        Shadows.shadowOf(check).receiveResult(asked, 400, new Intent().putExtra("hour", hour).putExtra("min", "00")
                .putExtra("poi", poi).putExtra("type", asked.getIntExtra("type", -1)));
    }

    private static void payExpecting(android.app.Activity check, String toast) {
        click(check, R.id.order_pay_tv);
        assertEquals(toast, lastToast());
    }

    @Test
    public void routeChecksStopTheOrder() {
        CheckOrderActivity check = open(30, 4);
        payExpecting(check, "请选择集合点");
        point(check, R.id.order_begin_ll, "8");
        payExpecting(check, "请接亲点");
        point(check, R.id.order_mid_ll, "8");
        payExpecting(check, "接亲时间不能在集合点时间之前");
        point(check, R.id.order_mid_ll, "9");
        payExpecting(check, "请选择终点");
        point(check, R.id.order_end_ll, "9");
        payExpecting(check, "集合点时间不能再终点时间之前");
        point(check, R.id.order_end_ll, "13");
        click(check, R.id.order_pay_tv);
        TipDlialog tip = (TipDlialog) check.getSupportFragmentManager().getFragments().get(0);
        assertEquals("您填写的行程用时5小时,超过了您选择的4小时的用车要求.请缩短行车用时或者返回重新选择用车公里小时数",
                text(tip.getDialog(), R.id.description_tv));
        assertFalse(check.isFinishing());
        assertEquals(0, data(TestServer.postAs(deal.userToken, "index/orderList", "type", "0")).getAsJsonArray("list").size());
    }

    @Test
    public void depositOnlyWhenTheWeddingIsMoreThan15DaysAway() {
        CheckOrderActivity far = open(16, 4);
        assertTrue(shown(far.findViewById(R.id.yu_ll)));
        assertEquals("240.0", text(far, R.id.pay_price));

        CheckOrderActivity near = open(15, 4);
        assertFalse(shown(near.findViewById(R.id.yu_ll)));
        assertEquals("合计", text(near, R.id.price_total_tv_des));
        assertEquals("800.0", text(near, R.id.pay_price));
        point(near, R.id.order_begin_ll, "6");
        point(near, R.id.order_mid_ll, "7");
        point(near, R.id.order_end_ll, "10");
        click(near, R.id.order_pay_tv);
        waitFor("pay screen", near::isFinishing);
        assertEquals("800.00", nextStarted().getStringExtra("price"));
    }

    /** J31: the cart (CarActivity) → CheckOrder2Activity with the cart's sums → one placeOrder for every car. */
    @Test
    public void ordersTheWholeCart() {
        String other = TestData.publishSingleCar(registerOnServer());
        TestServer.postAs(deal.userToken, "catOrder/addToCart", "releaseId", deal.rid, "marriageDate", day(30), "purpose", "1");
        TestServer.postAs(deal.userToken, "catOrder/addToCart", "releaseId", other, "marriageDate", day(30), "purpose", "0");
        CarActivity cart = launch(CarActivity.class);
        waitFor("cart", () -> ((ListView) cart.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        click(cart, R.id.jiesuanBtn);
        CheckOrder2Activity check = launch(CheckOrder2Activity.class, nextStarted());
        waitFor("contact", () -> deal.user.equals(text(check, R.id.order_phone)));
        assertEquals("780.0元", text(check, R.id.price_all_ding));
        assertEquals("1820.0元", text(check, R.id.price_all_yu));
        assertEquals("2", text(check, R.id.car_count));
        assertEquals("780.0", text(check, R.id.pay_price));
        point(check, R.id.order_begin_ll, "6");
        point(check, R.id.order_mid_ll, "7");
        point(check, R.id.order_end_ll, "8");
        click(check, R.id.order_pay_tv);
        waitFor("pay screen", check::isFinishing);
        Intent pay = nextStarted();
        assertEquals(PayListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("ordertype"));
        assertEquals("780.00", pay.getStringExtra("price"));
        assertEquals(2, data(TestServer.postAs(deal.userToken, "index/orderList", "type", "0")).getAsJsonArray("list").size());
    }
}

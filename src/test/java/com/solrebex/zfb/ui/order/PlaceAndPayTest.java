/*
 * Orders are placed through CheckOrderActivity or CheckOrder2Activity, filling the three route
 * points either through the real time and map screens or by handing back the result
 * ChoseTimeActivity would give, then checking the pay screen's extras and the orders on the
 * server. The PayListActivity tests cover the balance, Alipay and WeChat paths; WeChat's behaviour
 * is set through WXAPIFactory's test switches, which the @After method resets. Each test starts
 * with a fresh Deal, logged in as its user with the location permission granted.
 */
package com.solrebex.zfb.ui.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.location.Address;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.iningke.jinhun.R;
import com.iningke.jinhun.wxapi.WXPayEntryActivity;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.bean.OrderDto;
import com.solrebex.zfb.bean.SignCarDetailBean;
import com.solrebex.zfb.ui.common.ChoseAddressByMapActivity;
import com.solrebex.zfb.ui.common.SearchAddressByMapActivity;
import com.solrebex.zfb.ui.detail.CarActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Order one listing (CheckOrderActivity with its route screens), order the cart, pay (PayListActivity: balance,
 * Alipay and WeChat through their stand-ins), and the checks they make.
 */
public class PlaceAndPayTest extends OrderTestCase {
    private Deal deal;

    @Before
    public void setUp() {
        // A fresh Deal per test gives new accounts, so balances and order counts start from
        // nothing.
        deal = new Deal();
        login(deal.user, "abc123");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** As the detail screen's "order now" opens it: the detail bean, the date, 4 h / 50 km, 800 with a 240 deposit. */
    private CheckOrderActivity open(int daysAhead) {
        OrderDto dto = new OrderDto();
        // The car detail is parsed from the server's own release details, as the detail screen
        // would pass it.
        dto.setCarDetailBean(new Gson().fromJson(data(TestServer.post("index/getReleaseDetails", "releaseid", deal.rid)),
                SignCarDetailBean.class));
        dto.setReleaseid(deal.rid);
        dto.setTime(day(daysAhead));
        dto.setUsetime(4);
        dto.setUsedistance(50);
        dto.setAllprice(800);
        dto.setDingprice(240);
        // The rest is 560, the 800 total minus the 240 deposit.
        dto.setLeftprice(560);
        CheckOrderActivity check = launch(CheckOrderActivity.class, new Intent().putExtra("dto", dto));
        // The contact phone showing the user's number means the profile has loaded.
        waitFor("contact", () -> deal.user.equals(text(check, R.id.order_phone)));
        return check;
    }

    /**
     * Only the latitude varies; the longitude stays at 118.35, and the address line joins the
     * city, the district and the street.
     */
    private static Address place(String name, String street, double lat) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setThoroughfare(street);
        a.setLocality("临沂市");
        a.setSubLocality("兰山区");
        a.setAddressLine(0, "临沂市兰山区" + street);
        a.setLatitude(lat);
        a.setLongitude(118.35);
        return a;
    }

    /** One route point through ChoseTimeActivity: the hour tapped on the wheel (6 + rows), the place from the map or its search. */
    private void pickPoint(CheckOrderActivity check, int row, int hourRows, String keyword) {
        // The point's row starts ChoseTimeActivity for a result, which is answered back at the
        // end.
        click(check, row);
        Intent toTime = asked(check);
        ChoseTimeActivity time = launch(ChoseTimeActivity.class, toTime);
        click(time, R.id.time);
        // The time picker is the activity's only fragment once the time is clicked.
        DialogFragment dialog = (DialogFragment) time.getSupportFragmentManager().getFragments().get(0);
        View wheel = dialog.getDialog().findViewById(R.id.wheel_hour);
        // A wheel row is taken as twice 18 sp in pixels; tapping that many rows below the centre
        // picks hour 6 + rows, for example 1 row gives 7:00.
        float rowHeight = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
        tap(wheel, 10, wheel.getHeight() / 2f + hourRows * rowHeight);
        dialog.getDialog().findViewById(R.id.sure_tv).performClick();
        idle();
        assertEquals((6 + hourRows) + ":00", text(time, R.id.time));

        click(time, R.id.address_detail);
        Intent toMap = asked(time);
        ChoseAddressByMapActivity map = launch(ChoseAddressByMapActivity.class, toMap);
        // my location → camera → the centre's address (row 0) + nearby places
        waitFor("nearby places", () -> rows(map, R.id.recyclerView) == 3);
        // A keyword sends the choice through the search screen; its one result comes back to the
        // map with code 400.
        if (keyword != null) {
            click(map, R.id.search_edt);
            Intent toSearch = asked(map);
            SearchAddressByMapActivity search = launch(SearchAddressByMapActivity.class, toSearch);
            type(search, R.id.search_edit, keyword);
            waitFor("search", () -> rows(search, R.id.recyclerView) == 1);
            RecyclerView list = search.findViewById(R.id.recyclerView);
            list.getChildAt(0).performClick();
            Shadows.shadowOf(map).receiveResult(toSearch, 400, result(search, 400));
            idle();
        }
        // Confirming the map's choice starts the chain of results back: map to time, time to the
        // order screen, each with code 400.
        click(map, com.solrebex.basicres.R.id.top_right);
        Shadows.shadowOf(time).receiveResult(toMap, 400, result(map, 400));
        click(time, R.id.save_tv);
        Shadows.shadowOf(check).receiveResult(toTime, 400, result(time, 400));
    }

    @Test
    public void ordersOneListingThroughTheRouteScreens() {
        // The second place, at 35.051, is the one the end point's search picks.
        hereWith(place("人民广场", "沂蒙路1号", 35.05), place("滨河酒店", "滨河路8号", 35.051));
        CheckOrderActivity check = open(30);
        // Thirty days ahead only the deposit is due, 240 of 800.
        assertTrue("deposit only, 30 days ahead", seen(check, R.id.yu_ll));
        assertEquals("240.0", text(check, R.id.order_price));

        // Wheel rows 0, 1, 2 set the points at 6:00, 7:00 and 8:00.
        pickPoint(check, R.id.order_begin_ll, 0, null);
        pickPoint(check, R.id.order_mid_ll, 1, null);
        pickPoint(check, R.id.order_end_ll, 2, "滨河");
        assertTrue(text(check, R.id.order_end_address).contains("滨河酒店"));

        click(check, R.id.order_pay_tv);
        // Placing the order finishes this screen and starts the pay screen, whose extras carry the
        // price and the new orderid.
        waitFor("pay screen", check::isFinishing);
        Intent pay = nextStarted();
        assertEquals(PayListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("240.00", pay.getStringExtra("price"));
        deal.orderid = pay.getStringExtra("orderid");
        // The order is placed but not paid, state 1.
        assertEquals(1, deal.state());
        // The end latitude stored on the server is the searched place's 35.051.
        assertEquals(35.051, deal.order(deal.userToken).get("endlatitude").getAsDouble(), 1e-9);
    }

    /** Gives the screen what ChoseTimeActivity returns for the point of this row: the hour (":00") and a place. */
    private static void point(Activity check, int row, String hour) {
        click(check, row);
        Intent asked = asked(check);
        PoiItem poi = new PoiItem("p", new LatLonPoint(35.05, 118.35), "人民广场", "沂蒙路1号");
        // The "type" of the request is echoed back so the order screen knows which point the
        // result fills; the minutes are always "00".
        Shadows.shadowOf(check).receiveResult(asked, 400, new Intent().putExtra("hour", hour).putExtra("min", "00")
                .putExtra("poi", poi).putExtra("type", asked.getIntExtra("type", -1)));
    }

    private static void payExpecting(Activity check, String toast) {
        click(check, R.id.order_pay_tv);
        // The check runs on the click itself, so the toast is there at once.
        assertEquals(toast, lastToast());
    }

    private int ordersOnServer() {
        // The orders the user has on the server under type "0".
        return data(TestServer.postAs(deal.userToken, "index/orderList", "type", "0")).getAsJsonArray("list").size();
    }

    @Test
    public void routeChecksStopTheOrder() {
        CheckOrderActivity check = open(30);
        // The checks run in a fixed order: gathering point, pick-up point and its time, end point
        // and its time, then the total time.
        payExpecting(check, "请选择集合点");
        point(check, R.id.order_begin_ll, "8");
        payExpecting(check, "请接亲点");
        point(check, R.id.order_mid_ll, "8");
        // A pick-up hour equal to the gathering hour, 8 and 8, is refused the same as an earlier
        // one.
        payExpecting(check, "接亲时间不能在集合点时间之前");
        point(check, R.id.order_mid_ll, "9");
        payExpecting(check, "请选择终点");
        point(check, R.id.order_end_ll, "9");
        payExpecting(check, "集合点时间不能再终点时间之前");
        // From 8:00 to 13:00 is 5 hours, more than the 4 booked, so a tip dialog appears and
        // nothing is placed.
        point(check, R.id.order_end_ll, "13");
        click(check, R.id.order_pay_tv);
        DialogFragment tip = (DialogFragment) check.getSupportFragmentManager().getFragments().get(0);
        assertEquals("您填写的行程用时5小时,超过了您选择的4小时的用车要求.请缩短行车用时或者返回重新选择用车公里小时数",
                text(tip.getDialog(), R.id.description_tv));
        assertFalse(check.isFinishing());
        assertEquals(0, ordersOnServer());
    }

    @Test
    public void fullPriceWhenTheWeddingIs15DaysAway() {
        // Fifteen days ahead the whole 800 is due, so the deposit section is hidden.
        CheckOrderActivity near = open(15);
        assertFalse(seen(near, R.id.yu_ll));
        assertEquals("合计", text(near, R.id.price_total_tv_des));
        assertEquals("800.0", text(near, R.id.pay_price));
        point(near, R.id.order_begin_ll, "6");
        point(near, R.id.order_mid_ll, "7");
        point(near, R.id.order_end_ll, "10");
        click(near, R.id.order_pay_tv);
        waitFor("pay screen", near::isFinishing);
        assertEquals("800.00", nextStarted().getStringExtra("price"));
    }

    /** The cart (CarActivity) → CheckOrder2Activity with the cart's sums → one placeOrder for every car. */
    @Test
    public void ordersTheWholeCart() {
        // A second car from another owner, so the cart holds two listings.
        String other = TestData.publishSingleCar(registerOnServer());
        TestServer.postAs(deal.userToken, "catOrder/addToCart", "releaseId", deal.rid, "marriageDate", day(30), "purpose", "1");
        TestServer.postAs(deal.userToken, "catOrder/addToCart", "releaseId", other, "marriageDate", day(30), "purpose", "0");
        CarActivity cart = launch(CarActivity.class);
        waitFor("cart", () -> ((ListView) cart.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        click(cart, R.id.jiesuanBtn);
        // The cart's settle button starts CheckOrder2Activity with the cart's contents.
        CheckOrder2Activity check = launch(CheckOrder2Activity.class, nextStarted());
        waitFor("contact", () -> deal.user.equals(text(check, R.id.order_phone)));
        assertEquals("780.0元", text(check, R.id.price_all_ding));
        // The cart's deposits come to 780 and its rests to 1820, 2600 in all for the two cars.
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
        // Ordertype "2" marks a cart payment, where a single order's pay screen gets "1".
        assertEquals("2", pay.getStringExtra("ordertype"));
        assertEquals("780.00", pay.getStringExtra("price"));
        // One placeOrder per car leaves two orders on the server.
        assertEquals(2, ordersOnServer());
    }

    /** The map's nearby places come 25 a page; scrolling to the end loads the next page. */
    @Test
    public void nearbyPlacesLoadPageByPage() {
        // Thirty places, 0.0001° of latitude apart, exceed one page of 25.
        Address[] places = new Address[30];
        for (int i = 0; i < places.length; i++) {
            places[i] = place("地点" + i, "沂蒙路" + i + "号", 35.05 + i * 0.0001);
        }
        hereWith(places);
        ChoseAddressByMapActivity map = launch(ChoseAddressByMapActivity.class);
        // The first page of 25 plus the centre's own row gives 26.
        waitFor("first page and the centre", () -> rows(map, R.id.recyclerView) == 26);
        ((RecyclerView) map.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
        waitFor("second page", () -> rows(map, R.id.recyclerView) == 31);
        SearchAddressByMapActivity search = launch(SearchAddressByMapActivity.class);
        type(search, R.id.search_edit, "地点");
        // The search list has no centre row, so it shows 25, then 30.
        waitFor("first page of the search", () -> rows(search, R.id.recyclerView) == 25);
        ((RecyclerView) search.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
        waitFor("second page of the search", () -> rows(search, R.id.recyclerView) == 30);
    }

    /** Dragging the map to another place: the centre row names the place at the new centre. */
    @Test
    public void draggedMapNamesTheNewCentre() {
        hereWith(place("人民广场", "沂蒙路1号", 35.05), place("滨河酒店", "滨河路8号", 35.051));
        ChoseAddressByMapActivity map = launch(ChoseAddressByMapActivity.class);
        RecyclerView list = map.findViewById(R.id.recyclerView);
        waitFor("my place", () -> list.getChildCount() > 0 && "沂蒙路1号".equals(text(list.getChildAt(0), R.id.poiname)));
        MapView view = map.findViewById(R.id.mapview);
        // The screen point of the second place.
        Point to = view.getMap().getProjection().toScreenLocation(new LatLng(35.051, 118.35));
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Moving the finger by the centre minus the target point, from (x, y) to (2x − to.x, 2y −
        // to.y), pulls the target to the centre.
        drag(view, x, y, 2 * x - to.x, 2 * y - to.y);
        waitFor("the new centre", () -> "滨河路8号".equals(text(list.getChildAt(0), R.id.poiname)));
    }

    /** Opened with the limit flag, a keyword typed before my position is known does not crash the screen. */
    @Test
    public void limitedSearchBeforeThePositionIsKnown() {
        // With needlimit set and no position yet, typing a keyword yields no rows.
        SearchAddressByMapActivity search = launch(SearchAddressByMapActivity.class, new Intent().putExtra("needlimit", true));
        type(search, R.id.search_edit, "滨河");
        idle();
        assertEquals(0, rows(search, R.id.recyclerView));
    }

    @After
    public void resetStandIns() {
        // The WeChat switches are set back so each test starts with the app reported installed and
        // the payment answer -2.
        WXAPIFactory.setTestWXApp(true, 0x28000000);
        WXAPIFactory.setTestPayResult(-2);
    }

    /** The screen as CheckOrderActivity opens it after placeOrder (the deposit, 240 of 800). */
    private PayListActivity payScreen(String balance) {
        // The extras CheckOrderActivity passes: order code, orderid, price 240.00, form "0" and
        // ordertype "1".
        PayListActivity pay = launch(PayListActivity.class, new Intent().putExtra("order", "JH1").putExtra("orderid", deal.orderid)
                .putExtra("price", "240.00").putExtra("form", "0").putExtra("ordertype", "1"));
        // Waiting for the balance label makes sure the account has loaded.
        waitFor("balance", () -> balance.equals(text(pay, R.id.balance_tv)));
        return pay;
    }

    @Test
    public void paysTheFirstPaymentFromTheBalance() {
        deal.order(30);
        // Crediting 1000 and paying 240 leaves 760.00, with the order paid, state 101.
        TestServer.get("/test/recharge?phone=" + deal.user + "&money=1000");
        PayListActivity pay = payScreen("¥1000.0");
        assertEquals("支付", text(pay, com.solrebex.basicres.R.id.top_title));
        assertEquals("240.00", text(pay, R.id.price_tv));
        payFromBalance(pay, "¥1000.0");
        assertEquals(101, deal.state());
        assertEquals("760.00", money(deal.userToken));
    }

    /** The answer of a WeChat payment goes to WeChat though the user picks the balance before it comes. */
    @Test
    public void payingGoesOnWithTheMethodTapped() {
        deal.order(30);
        TestServer.get("/test/recharge?phone=" + deal.user + "&money=1000");
        PayListActivity pay = payScreen("¥1000.0");
        // Pay is tapped before any method is picked; the test expects that to go to WeChat.
        click(pay, R.id.pay_tv);
        // Picking the balance while the answer is outstanding must not change where that answer
        // goes.
        click(pay, R.id.blacne_pay_ll);
        waitFor("answer", () -> pay.isFinishing() || Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        assertFalse(pay.isFinishing());
        assertEquals(WXPayEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The order stays unpaid, state 1, as nothing was paid.
        assertEquals(1, deal.state());
    }

    @Test
    public void checksBeforePaying() {
        deal.order(30);
        PayListActivity pay = payScreen("¥0.0");
        // With a zero balance the balance choice is refused with a toast, and its icon stays
        // unselected.
        click(pay, R.id.blacne_pay_ll);
        assertEquals("余额不足,请选择其他支付方式", lastToast());
        assertEquals(R.drawable.register_nor, icon(pay, R.id.balance_iv));

        // No app resolves Alipay's scheme here, so paying shows the "not installed" toast.
        click(pay, R.id.pay_alipay_ll);
        click(pay, R.id.pay_tv);
        waitForToast("您未安装支付宝~");

        click(pay, R.id.pay_weixin_ll);
        // The WeChat switch first reports the app missing, then present with another value, which
        // gives the "version too low" toast.
        WXAPIFactory.setTestWXApp(false, 0x28000000);
        click(pay, R.id.pay_tv);
        waitForToast("您未安装微信~");
        WXAPIFactory.setTestWXApp(true, 570425344);
        click(pay, R.id.pay_tv);
        waitForToast("微信版本过低,请升级");
        assertFalse(pay.isFinishing());
        assertEquals(1, deal.state());
    }

    /** The stand-ins answer unpaid (a toast, the screen stays); WeChat's answer 0 (test switch) closes it as paid. */
    @Test
    public void alipayAndWechatThroughTheirStandIns() {
        deal.order(30);
        // Registering an activity for Alipay's scheme lets the Alipay path go on; its answer is a
        // cancel toast.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        PayListActivity pay = payScreen("¥0.0");
        click(pay, R.id.pay_alipay_ll);
        click(pay, R.id.pay_tv);
        waitForToast("取消支付");

        click(pay, R.id.pay_weixin_ll);
        // Answer -2 leaves the screen open with a cancel toast; answer 0 closes it as paid.
        // Resetting the toasts makes lastToast read only this round.
        for (int answer : new int[]{-2, 0}) {
            ShadowToast.reset();
            WXAPIFactory.setTestPayResult(answer);
            click(pay, R.id.pay_tv);
            waitFor("WeChat", () -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
            launch(WXPayEntryActivity.class, nextStarted());
            assertEquals(answer == 0 ? "支付成功" : "取消支付", lastToast());
            assertEquals(answer == 0, pay.isFinishing());
        }
        // After the paid answer the screen has finished with code 400, yet the server still has
        // the order unpaid, state 1.
        result(pay, 400);
        assertEquals(1, deal.state());
    }
}

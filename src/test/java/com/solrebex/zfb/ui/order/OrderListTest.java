package com.solrebex.zfb.ui.order;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.iningke.jinhun.R;
import com.solrebex.zfb.TestServer;
import com.solrebex.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.solrebex.zfb.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J33 my orders: OrderFragment's tabs of OrderItemFragment, OrderDetailActivity with its mini map, OrderDetailMapActivity. */
@Config(qualifiers = "h2000dp")
public class OrderListTest extends OrderTestCase {

    /** The main screen on its orders tab, showing page `tab`. */
    static OrderFragment ordersTab(MainActivity main, int tab) {
        click(main, R.id.tab_button_3);
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_3);
        ((TabLayout) orders.getView().findViewById(R.id.mTabLayout)).getTabAt(tab).select();
        idle();
        return orders;
    }

    /** The list of page `tab`, once it shows `count` rows. */
    static RecyclerView page(OrderFragment orders, int tab, int count) {
        RecyclerView[] list = new RecyclerView[1];
        waitFor("orders of tab " + tab, () -> {
            for (Fragment f : orders.getChildFragmentManager().getFragments()) {
                if (String.valueOf(tab).equals(f.getArguments().getString("type")) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                    RecyclerView.Adapter a = list[0].getAdapter();
                    return a.getItemCount() - ((RecyclerAdapterWithHF) a).getFootSize() == count && list[0].getChildCount() >= count;
                }
            }
            return false;
        });
        return list[0];
    }

    /** The row of this order number. */
    static View row(RecyclerView list, String code) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (("订单号：" + code).equals(((TextView) row.findViewById(R.id.order_number)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + code);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Visible on screen: the view and all its parents. */
    static boolean seen(View v) {
        for (; v instanceof View; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void myOrdersListDetailAndMap() {
        Deal deal = new Deal().order(30).pay();
        String code = deal.state(deal.userToken).get("ordercode").getAsString();
        login(deal.user, "abc123");
        MainActivity main = launch(MainActivity.class);
        OrderFragment orders = ordersTab(main, 0);
        TabLayout tabs = orders.getView().findViewById(R.id.mTabLayout);
        assertEquals("已取消", tabs.getTabAt(3).getText().toString());
        View row = row(page(orders, 0, 1), code);
        assertEquals("待车主接单", text(row, R.id.order_status));
        assertEquals("¥800", text(row, R.id.order_price));
        assertTrue(seen(row.findViewById(R.id.order_cancle)));
        row.performClick();
        Intent toDetail = nextStarted();
        assertEquals("0", toDetail.getStringExtra("identity"));

        deal.accept().arrive("");
        OrderDetailActivity detail = launch(OrderDetailActivity.class, toDetail);
        waitFor("detail", () -> "已到达集合点".equals(text(detail, R.id.order_car_stutas)));
        assertEquals("人民广场", text(detail, R.id.order_begin_address));
        assertEquals("800元", text(detail, R.id.order_price_ying));
        assertEquals(deal.owner, text(detail, R.id.order_phone));
        assertTrue(seen(detail.findViewById(R.id.order_status_ll)));
        assertEquals(R.drawable.order_round_sel, dot(detail, R.id.mid_iv));
        assertEquals(R.drawable.order_round_nor, dot(detail, R.id.end_iv));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapView mini = detail.findViewById(R.id.mapView);
        tap(mini);
        Intent toMap = nextStarted();
        assertEquals(OrderDetailMapActivity.class.getName(), toMap.getComponent().getClassName());
        OrderDetailMapActivity map = launch(OrderDetailMapActivity.class, toMap);
        assertEquals("滨河酒店", text(map, R.id.end_address_tv));
        click(map, R.id.end_ll);
        MapView full = map.findViewById(R.id.order_map_view);
        assertEquals(35.07, full.getMap().getCameraPosition().target.latitude, 1e-6);
        assertFalse(seen(map.findViewById(R.id.order_cancle)));
    }

    static int dot(android.app.Activity a, int id) {
        return Shadows.shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** Orders of one user and owner in states 101, 2 (at the gathering point, with a photo), 201 and 300: {id, code} each. */
    static String[][] fourStates(Deal d) {
        String photo = TestServer.start() + "/img/E8465A.png";
        d.order(30).pay();
        String a = d.orderid;
        d.order(30).pay().accept().arrive(photo);
        String b = d.orderid;
        d.order(30).pay().accept().arrive("").arrive("").arrive("");
        String c = d.orderid;
        d.order(30).pay().accept().arrive("").arrive("").arrive("").complete();
        String[][] out = new String[4][];
        String[] ids = {a, b, c, d.orderid};
        for (int i = 0; i < 4; i++) {
            d.orderid = ids[i];
            out[i] = new String[]{ids[i], d.state(d.userToken).get("ordercode").getAsString()};
        }
        return out;
    }

    static OrderDetailActivity detail(String id, String identity, String status) {
        OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent().putExtra("id", id).putExtra("identity", identity));
        waitFor("detail " + status, () -> status.equals(text(detail, R.id.order_car_stutas)));
        return detail;
    }

    static void assertButton(View button, String label) {
        assertTrue(label, seen(button));
        assertEquals(label, ((TextView) button).getText().toString());
    }

    @Test
    public void userSeesEachStatesTextsAndButtons() {
        Deal deal = new Deal();
        String[][] o = fourStates(deal);
        login(deal.user, "abc123");
        MainActivity main = launch(MainActivity.class);
        View waiting = row(page(ordersTab(main, 0), 0, 1), o[0][1]);
        assertEquals("待车主接单", text(waiting, R.id.order_status));
        assertButton(waiting.findViewById(R.id.order_cancle), "取消订单");
        assertFalse(seen(waiting.findViewById(R.id.order_sure)));
        RecyclerView taken = page(ordersTab(main, 1), 1, 3);
        View serving = row(taken, o[1][1]);
        assertEquals("已到达集合点", text(serving, R.id.order_status));
        assertButton(serving.findViewById(R.id.order_sure), "集合点凭证");
        assertTrue(seen(serving.findViewById(R.id.order_phone_top)));
        assertButton(row(taken, o[2][1]).findViewById(R.id.order_sure), "确认完成");
        assertButton(row(taken, o[3][1]).findViewById(R.id.order_sure), "支付余款");
        assertButton(row(taken, o[3][1]).findViewById(R.id.order_refuse), "取消订单");

        OrderDetailActivity d = detail(o[0][0], "0", "待车主接单");
        assertButton(d.findViewById(R.id.btn_left), "取消订单");
        assertFalse(seen(d.findViewById(R.id.btn_right)));
        assertFalse(seen(d.findViewById(R.id.order_call_phone_iv)));
        d = detail(o[1][0], "0", "已到达集合点");
        assertButton(d.findViewById(R.id.btn_right), "集合点凭证");
        assertFalse(seen(d.findViewById(R.id.btn_left)));
        d = detail(o[2][0], "0", "车主已完成");
        assertButton(d.findViewById(R.id.btn_left), "申诉");
        assertButton(d.findViewById(R.id.btn_right), "确认完成");
        d = detail(o[3][0], "0", "待付尾款");
        assertTrue(seen(d.findViewById(R.id.order_price_pay)));
        assertEquals("560元", text(d, R.id.order_price_ying_blacne));
        assertButton(d.findViewById(R.id.btn_left), "取消订单");
    }

    @Test
    public void ownerSeesEachStatesTextsAndButtons() {
        Deal deal = new Deal();
        String[][] o = fourStates(deal);
        login(deal.owner, "abc123");
        MainActivity main = launch(MainActivity.class);
        View waiting = row(page(ordersTab(main, 0), 0, 1), o[0][1]);
        assertButton(waiting.findViewById(R.id.order_sure), "接受");
        assertButton(waiting.findViewById(R.id.order_refuse), "拒绝");
        RecyclerView taken = page(ordersTab(main, 1), 1, 3);
        assertButton(row(taken, o[1][1]).findViewById(R.id.order_sure), "到达接亲点");
        View done = row(taken, o[2][1]);
        assertEquals("待用户确认", text(done, R.id.order_status));
        assertFalse(seen(done.findViewById(R.id.order_sure)));
        View due = row(taken, o[3][1]);
        assertEquals("待用户付尾款", text(due, R.id.order_status));
        assertButton(due.findViewById(R.id.order_cancle), "取消订单");

        OrderDetailActivity d = detail(o[0][0], "1", "待接单");
        assertButton(d.findViewById(R.id.btn_right), "接受");
        assertButton(d.findViewById(R.id.btn_left), "拒绝");
        assertEquals(deal.user, text(d, R.id.order_phone));
        d = detail(o[1][0], "1", "已到达集合点");
        assertButton(d.findViewById(R.id.btn_right), "到达接亲点");
        assertButton(d.findViewById(R.id.btn_left), "取消订单");
        d = detail(o[2][0], "1", "待用户确认");
        assertFalse(seen(d.findViewById(R.id.order_manage)));
        d = detail(o[3][0], "1", "待用户付尾款");
        assertButton(d.findViewById(R.id.btn_left), "取消订单");
        assertFalse(seen(d.findViewById(R.id.order_price_pay)));
    }
}

package com.solrebex.zfb.ui.order;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.maps.MapView;
import com.iningke.jinhun.R;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J33 my orders (OrderFragment's tabs of OrderItemFragment, OrderDetailActivity, OrderDetailMapActivity): each state's texts and buttons for both sides. */
@Config(qualifiers = "h2000dp")
public class OrderListTest extends OrderTestCase {

    /** The list of the main screen's orders tab on page `tab`, once it shows `count` rows. */
    static RecyclerView page(MainActivity main, int tab, int count) {
        click(main, R.id.tab_button_3);
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_3);
        TabLayout tabs = orders.getView().findViewById(R.id.mTabLayout);
        assertEquals("已取消", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(tab).select();
        RecyclerView[] list = new RecyclerView[1];
        waitFor("orders of tab " + tab, () -> {
            for (Fragment f : orders.getChildFragmentManager().getFragments()) {
                if (String.valueOf(tab).equals(f.getArguments().getString("type")) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                    return rows(list[0]) == count && list[0].getChildCount() >= count;
                }
            }
            return false;
        });
        return list[0];
    }

    /** The row of this order number. */
    static View row(RecyclerView list, String code) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (("订单号：" + code).equals(text(list.getChildAt(i), R.id.order_number))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + code);
    }

    /** Orders of one user and owner in states 101, 2 (at the gathering point, with a photo), 201 and 300: {id, code} each. */
    static String[][] fourStates(Deal d) {
        String[] ids = new String[4];
        ids[0] = d.order(30).pay().orderid;
        ids[1] = d.order(30).pay().accept().arrive(TestServer.start() + "/img/E8465A.png").orderid;
        ids[2] = d.order(30).pay().accept().arrive("").arrive("").arrive("").orderid;
        ids[3] = d.order(30).pay().accept().arrive("").arrive("").arrive("").complete().orderid;
        String[][] out = new String[4][];
        for (int i = 0; i < 4; i++) {
            d.orderid = ids[i];
            out[i] = new String[]{ids[i], d.order(d.userToken).get("ordercode").getAsString()};
        }
        return out;
    }

    @Test
    public void userSeesEachStatesTextsAndButtons() {
        Deal deal = new Deal();
        String[][] o = fourStates(deal);
        login(deal.user, "abc123");
        MainActivity main = launch(MainActivity.class);
        View waiting = row(page(main, 0, 1), o[0][1]);
        assertEquals("待车主接单", text(waiting, R.id.order_status));
        assertEquals("¥800", text(waiting, R.id.order_price));
        assertButton(waiting.findViewById(R.id.order_cancle), "取消订单");
        assertFalse(seen(waiting.findViewById(R.id.order_sure)));
        RecyclerView taken = page(main, 1, 3);
        View serving = row(taken, o[1][1]);
        assertEquals("已到达集合点", text(serving, R.id.order_status));
        assertButton(serving.findViewById(R.id.order_sure), "集合点凭证");
        assertTrue(seen(serving.findViewById(R.id.order_phone_top)));
        assertButton(row(taken, o[2][1]).findViewById(R.id.order_sure), "确认完成");
        assertButton(row(taken, o[3][1]).findViewById(R.id.order_sure), "支付余款");
        assertButton(row(taken, o[3][1]).findViewById(R.id.order_refuse), "取消订单");

        serving.performClick();
        Intent toDetail = nextStarted();
        assertEquals("0", toDetail.getStringExtra("identity"));
        OrderDetailActivity d = detail(toDetail.getStringExtra("id"), "0", "已到达集合点");
        assertEquals("人民广场", text(d, R.id.order_begin_address));
        assertEquals("800元", text(d, R.id.order_price_ying));
        assertEquals(deal.owner, text(d, R.id.order_phone));
        assertButton(d.findViewById(R.id.btn_right), "集合点凭证");
        assertFalse(seen(d.findViewById(R.id.btn_left)));
        assertTrue(seen(d.findViewById(R.id.order_status_ll)));
        assertEquals(R.drawable.order_round_sel, icon(d, R.id.mid_iv));
        assertEquals(R.drawable.order_round_nor, icon(d, R.id.end_iv));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(d.findViewById(R.id.mapView), 5, 5);
        OrderDetailMapActivity map = launch(OrderDetailMapActivity.class, nextStarted());
        assertEquals("滨河酒店", text(map, R.id.end_address_tv));
        click(map, R.id.end_ll);
        assertEquals(35.07, ((MapView) map.findViewById(R.id.order_map_view)).getMap().getCameraPosition().target.latitude, 1e-6);
        assertFalse(seen(map.findViewById(R.id.order_cancle)));

        d = detail(o[0][0], "0", "待车主接单");
        assertButton(d.findViewById(R.id.btn_left), "取消订单");
        assertFalse(seen(d.findViewById(R.id.btn_right)));
        assertFalse(seen(d.findViewById(R.id.order_call_phone_iv)));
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
        View waiting = row(page(main, 0, 1), o[0][1]);
        assertButton(waiting.findViewById(R.id.order_sure), "接受");
        assertButton(waiting.findViewById(R.id.order_refuse), "拒绝");
        RecyclerView taken = page(main, 1, 3);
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

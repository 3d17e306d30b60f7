/*
 * Each test builds orders on the server through Deal, logs in as the user or the owner, and drives
 * the orders tab, OrderDetailActivity and the screens it starts, checking labels, buttons, and the
 * state and balances the server reports afterwards. Started screens are never run by the system: a
 * test takes the intent from the starting activity's shadow, launches the screen itself, and hands
 * its result back with receiveResult so the detail screen reloads. fourStates prepares one order
 * per stage, so a single login sees every list row and detail variant. The tall screen qualifier
 * lets every row and detail section be laid out at once, which page and row rely on.
 */
package com.solrebex.zfb.ui.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.picture.ImageBrowserActivity;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.bean.OrderBean;
import com.solrebex.zfb.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My orders (OrderFragment's tabs of OrderItemFragment, OrderDetailActivity, OrderDetailMapActivity): each state's texts and
 * buttons for both sides; the order's actions on the detail and the screens it opens, the state read back from the server. */
@Config(qualifiers = "h2000dp")
public class MyOrdersTest extends OrderTestCase {

    /** The list of the main screen's orders tab on page `tab`, once it shows `count` rows. */
    static RecyclerView page(MainActivity main, int tab, int count) {
        // The third bottom tab shows fragment_3, which must be the OrderFragment whose pager holds
        // one OrderItemFragment per order tab.
        click(main, R.id.tab_button_3);
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_3);
        TabLayout tabs = orders.getView().findViewById(R.id.mTabLayout);
        // Checking the label of tab index 3 makes a change in tab order fail here, instead of
        // silently selecting the wrong page by index below.
        assertEquals("已取消", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(tab).select();
        // A one-element array lets the polling lambda hand the found list back out, since a lambda
        // can only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("orders of tab " + tab, () -> {
            for (Fragment f : orders.getChildFragmentManager().getFragments()) {
                // Child fragments are told apart by their "type" argument, which equals the tab
                // index; a fragment whose view is not created yet is passed over.
                if (String.valueOf(tab).equals(f.getArguments().getString("type")) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                    // Both conditions are needed: the adapter count without its footer shows the
                    // data arrived, and at least that many laid-out children lets row find them
                    // with getChildAt. For page(main, 1, 3) this waits until three accepted orders
                    // are loaded and on screen.
                    return rows(list[0]) == count && list[0].getChildCount() >= count;
                }
            }
            // No fragment for this tab exists yet, so waitFor polls again.
            return false;
        });
        return list[0];
    }

    /** The row of this order number. */
    static View row(RecyclerView list, String code) {
        // Only laid-out children are searched, so an order scrolled out of view is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row label is the fixed prefix followed by the order code, compared exactly.
            if (("订单号：" + code).equals(text(list.getChildAt(i), R.id.order_number))) {
                return list.getChildAt(i);
            }
        }
        // No laid-out row carries this order code, so the test stops with the code in the message.
        throw new AssertionError("no row " + code);
    }

    /** The intent as the system hands it to the screen it starts: written to a parcel and read back. */
    static Intent parcelled(Intent intent) {
        // Writing to a parcel and reading back makes every extra go through its Parcelable code,
        // as the OrderBean read by the map screen must.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed; otherwise createFromParcel would start reading at the
        // end of what was written.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** Orders in states 101, 2 (at the gathering point, with a photo), 201 and 300: {id, code} each. */
    static String[][] fourStates(Deal d) {
        // Each d.order(30) replaces d.orderid, so every id is read right after its own chain. Only
        // the first accept pays the owner's security deposit, as Deal remembers it.
        String[] ids = new String[4];
        ids[0] = d.order(30).pay().orderid;
        ids[1] = d.order(30).pay().accept().arrive(TestServer.start() + "/img/E8465A.png").orderid;
        // Three arrivals without a photo carry this order past the last point, to the owner's
        // finish.
        ids[2] = d.order(30).pay().accept().arrive("").arrive("").arrive("").orderid;
        ids[3] = d.order(30).pay().accept().arrive("").arrive("").arrive("").complete().orderid;
        String[][] out = new String[4][];
        // Pointing d.orderid at each order in turn lets d.order read its code; after the loop
        // d.orderid is left at the fourth order.
        for (int i = 0; i < 4; i++) {
            d.orderid = ids[i];
            // The ordercode shown in list rows differs from the orderid that the detail screen is
            // opened with, so both are returned.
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
        // Tab 0 holds only the order the owner has not accepted yet, hence a count of 1.
        View waiting = row(page(main, 0, 1), o[0][1]);
        assertEquals("待车主接单", text(waiting, R.id.order_status));
        assertEquals("¥800", text(waiting, R.id.order_price));
        assertButton(waiting, R.id.order_cancle, "取消订单");
        assertFalse(seen(waiting, R.id.order_sure));
        // Tab 1 holds the three accepted orders, from the gathering point through balance due.
        RecyclerView taken = page(main, 1, 3);
        View serving = row(taken, o[1][1]);
        assertEquals("已到达集合点", text(serving, R.id.order_status));
        assertButton(serving, R.id.order_sure, "集合点凭证");
        assertTrue(seen(serving, R.id.order_phone_top));
        assertButton(row(taken, o[2][1]), R.id.order_sure, "确认完成");
        assertButton(row(taken, o[3][1]), R.id.order_sure, "支付余款");
        assertButton(row(taken, o[3][1]), R.id.order_refuse, "取消订单");

        // Clicking the row starts the detail; identity "0" marks the user's side, as the owner
        // tests use "1".
        serving.performClick();
        Intent toDetail = nextStarted();
        assertEquals("0", toDetail.getStringExtra("identity"));
        // The detail is launched afresh from the id in the started intent, not from the intent
        // itself.
        OrderDetailActivity d = detail(toDetail.getStringExtra("id"), "0", "已到达集合点");
        assertEquals("人民广场", text(d, R.id.order_begin_address));
        assertEquals("800元", text(d, R.id.order_price_ying));
        assertEquals(deal.owner, text(d, R.id.order_phone));
        assertButton(d, R.id.btn_right, "集合点凭证");
        assertFalse(seen(d, R.id.btn_left));
        assertTrue(seen(d, R.id.order_status_ll));
        // After one arrival the progress shows the middle point selected and the end still
        // unselected.
        assertEquals(R.drawable.order_round_sel, icon(d, R.id.mid_iv));
        assertEquals(R.drawable.order_round_nor, icon(d, R.id.end_iv));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A tap at (5, 5) inside the detail's map starts OrderDetailMapActivity, whose intent is
        // taken next.
        tap(d.findViewById(R.id.mapView), 5, 5);
        OrderDetailMapActivity map = launch(OrderDetailMapActivity.class, parcelled(nextStarted()));
        // The bean in the parcelled intent still carries the gathering photo address given to
        // arrive.
        assertEquals(TestServer.start() + "/img/E8465A.png", map.getIntent().<OrderBean>getParcelableExtra("bean").getGatherimage());
        assertEquals("滨河酒店", text(map, R.id.end_address_tv));
        // The end point's row moves the camera to the end latitude 35.07 that Deal.order places on
        // the route.
        click(map, R.id.end_ll);
        assertEquals(35.07, ((MapView) map.findViewById(R.id.order_map_view)).getMap().getCameraPosition().target.latitude, 1e-6);
        assertFalse(seen(map, R.id.order_cancle));

        d = detail(o[0][0], "0", "待车主接单");
        assertButton(d, R.id.btn_left, "取消订单");
        assertFalse(seen(d, R.id.btn_right));
        assertFalse(seen(d, R.id.order_call_phone_iv));
        // The third order, after three arrivals, shows the owner finished, with appeal on the left
        // and confirm on the right.
        d = detail(o[2][0], "0", "车主已完成");
        assertButton(d, R.id.btn_left, "申诉");
        assertButton(d, R.id.btn_right, "确认完成");
        tap(d.findViewById(R.id.mapView), 5, 5);
        Intent toMap = nextStarted();
        OrderDetailMapActivity completing = launch(OrderDetailMapActivity.class, toMap);
        // Confirming on the map screen finishes it; its result code is handed to the detail, which
        // reloads and then shows the balance due.
        click(completing, R.id.order_commplete);
        waitFor("completed on the map screen", completing::isFinishing);
        // The lambda needs an effectively final copy because d is reassigned below.
        OrderDetailActivity shown = d;
        Shadows.shadowOf(shown).receiveResult(toMap, Shadows.shadowOf(completing).getResultCode(), null);
        waitFor("detail reloaded", () -> "待付尾款".equals(text(shown, R.id.order_car_stutas)));
        d = detail(o[3][0], "0", "待付尾款");
        assertTrue(seen(d, R.id.order_price_pay));
        // The balance due is 560, the 800 price minus the 240 deposit already paid.
        assertEquals("560元", text(d, R.id.order_price_ying_blacne));
        assertButton(d, R.id.btn_left, "取消订单");
    }

    @Test
    public void ownerSeesEachStatesTextsAndButtons() {
        Deal deal = new Deal();
        String[][] o = fourStates(deal);
        // The same four orders seen by the owner get the owner's labels and actions.
        login(deal.owner, "abc123");
        MainActivity main = launch(MainActivity.class);
        View waiting = row(page(main, 0, 1), o[0][1]);
        assertButton(waiting, R.id.order_sure, "接受");
        assertButton(waiting, R.id.order_refuse, "拒绝");
        RecyclerView taken = page(main, 1, 3);
        assertButton(row(taken, o[1][1]), R.id.order_sure, "到达接亲点");
        View done = row(taken, o[2][1]);
        assertEquals("待用户确认", text(done, R.id.order_status));
        assertFalse(seen(done, R.id.order_sure));
        View due = row(taken, o[3][1]);
        assertEquals("待用户付尾款", text(due, R.id.order_status));
        assertButton(due, R.id.order_cancle, "取消订单");

        // Identity "1" opens the detail as the owner, who sees the user's phone instead of their
        // own.
        OrderDetailActivity d = detail(o[0][0], "1", "待接单");
        assertButton(d, R.id.btn_right, "接受");
        assertButton(d, R.id.btn_left, "拒绝");
        assertEquals(deal.user, text(d, R.id.order_phone));
        d = detail(o[1][0], "1", "已到达集合点");
        assertButton(d, R.id.btn_right, "到达接亲点");
        assertButton(d, R.id.btn_left, "取消订单");
        d = detail(o[2][0], "1", "待用户确认");
        assertFalse(seen(d, R.id.order_manage));
        d = detail(o[3][0], "1", "待用户付尾款");
        assertButton(d, R.id.btn_left, "取消订单");
        assertFalse(seen(d, R.id.order_price_pay));
    }

    /** Clicks the button of the last dialog that reads `label`. */
    private static void answer(String label) {
        // Only the latest dialog is searched, left button first, then right; idle runs the work
        // the click posts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.toolslib_dialog_left, R.id.toolslib_dialog_right}) {
            if (label.equals(text(dialog, id))) {
                dialog.findViewById(id).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void userCancelsAfterConfirming() {
        // The order is paid, state 101, so the user's left button offers cancelling.
        Deal deal = new Deal().order(30).pay();
        login(deal.user, "abc123");
        OrderDetailActivity d = detail(deal.orderid, "0", "待车主接单");
        click(d, R.id.btn_left);
        assertEquals("确认取消该订单", text(ShadowDialog.getLatestDialog(), R.id.toolslib_dialog_message));
        answer("确定");
        waitFor("cancelled", () -> "已取消".equals(text(d, R.id.order_car_stutas)));
        assertEquals(4, deal.state());
        // pay() credited 800 and took the 240 deposit; cancelling returns it, restoring 800.00.
        assertEquals("800.00", money(deal.userToken));
    }

    /** Error 129 opens the deposit payment; once paid there, accepting goes through. Rejecting refunds the user. */
    @Test
    public void ownerAcceptsOnceTheDepositIsPaidAndRejects() {
        // Two paid orders: the first one to accept, the second one to reject; orderid is reset to
        // the first so state() reads it.
        Deal deal = new Deal().order(30).pay();
        String first = deal.orderid;
        String second = deal.order(30).pay().orderid;
        deal.orderid = first;
        login(deal.owner, "abc123");
        OrderDetailActivity d = detail(first, "1", "待接单");
        // The owner has no security deposit yet, so accepting opens the deposit payment instead,
        // with price 500.
        click(d, R.id.btn_right);
        waitFor("deposit payment", () -> Shadows.shadowOf(d).peekNextStartedActivity() != null);
        Intent toPay = nextStarted();
        assertEquals("500", toPay.getStringExtra("price"));
        // The order is still 101, because the accept did not go through.
        assertEquals(101, deal.state());
        // Crediting the owner 500 lets the balance cover the deposit exactly, leaving 0.00.
        TestServer.get("/test/recharge?phone=" + deal.owner + "&money=500");
        PayListActivity pay = launch(PayListActivity.class, toPay);
        assertEquals("支付押金", text(pay, com.solrebex.basicres.R.id.top_title));
        assertFalse(seen(pay, R.id.order_ll));
        payFromBalance(pay, "¥500.0");
        assertEquals("0.00", money(deal.ownerToken));

        click(d, R.id.btn_right);
        // The second accept succeeds; the right button then offers the next step.
        waitFor("accepted", () -> "到达集合点".equals(text(d, R.id.btn_right)));
        assertEquals(2, deal.state());

        deal.orderid = second;
        OrderDetailActivity other = detail(second, "1", "待接单");
        click(other, R.id.btn_left);
        waitFor("rejected", () -> "已取消".equals(text(other, R.id.order_car_stutas)));
        assertEquals(4, deal.state());
        // The user was credited 800 twice and paid 240 twice, 1120; the rejection refunds 240,
        // giving 1360.00.
        assertEquals("1360.00", money(deal.userToken));
    }

    /** The owner reports the gathering point with a photo (picture dialog, OSS upload), the pick-up point without. */
    @Test
    public void ownerReportsArrivalWithAndWithoutPhoto() throws Exception {
        // An accepted order, state 2, whose first arrival is the gathering point.
        Deal deal = new Deal().order(30).pay().accept();
        login(deal.owner, "abc123");
        // My last known position is put at the gathering point's coordinates.
        hereWith();
        OrderDetailActivity d = detail(deal.orderid, "1", "服务中");
        click(d, R.id.btn_right);
        Intent toArrive = asked(d);
        ArrivePlaceaActivity arrive = launch(ArrivePlaceaActivity.class, toArrive);
        assertEquals("到达集合点", text(arrive, R.id.submit_tv));
        // Without location permission, submitting only shows a toast.
        click(arrive, R.id.submit_tv);
        assertEquals("请允许定位权限,上传真实位置", lastToast());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(arrive, R.id.icon);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.toolslib_dialog_list_container)).getChildAt(1).performClick();
        idle();
        Intent pick = asked(arrive);
        // An 8×8 PNG written to the cache directory is returned to the picker as a file URI.
        File image = new File(arrive.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(arrive).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The private "path" field, read by reflection, is set only once the upload is done, and
        // submitting waits for it.
        waitFor("photo uploaded", () -> ReflectionHelpers.getField(arrive, "path") != null);
        click(arrive, R.id.submit_tv);
        waitFor("arrived", arrive::isFinishing);
        Shadows.shadowOf(d).receiveResult(toArrive, 400, result(arrive, 400));
        String photo = deal.order(deal.ownerToken).get("gatherimage").getAsString();
        // The stored gatherimage address is fetched back from the server with its base stripped; a
        // non-empty body proves the upload landed.
        assertTrue(photo, TestServer.get(photo.substring(TestServer.start().length())).length() > 0);

        waitFor("next point", () -> "到达接亲点".equals(text(d, R.id.btn_right)));
        click(d, R.id.btn_right);
        toArrive = asked(d);
        ArrivePlaceaActivity second = launch(ArrivePlaceaActivity.class, toArrive);
        // Submitting with no photo asks first; choosing not to upload reports the point anyway.
        click(second, R.id.submit_tv);
        assertEquals("建议上传真实图片,避免日后纠纷", text(ShadowDialog.getLatestDialog(), R.id.toolslib_dialog_message));
        answer("不需要上传");
        waitFor("arrived without photo", second::isFinishing);
        // The server records this arrival with arrivetype 2 and an empty start image.
        assertEquals(2, deal.order(deal.ownerToken).get("arrivetype").getAsInt());
        assertEquals("", deal.order(deal.ownerToken).get("startimage").getAsString());
    }

    /** The user phones the owner, opens the proof photo; a point reached without one gives a toast. */
    @Test
    public void userPhonesTheOwnerAndViewsTheProofPhotos() {
        String photo = TestServer.start() + "/img/E8465A.png";
        // The first order stops at the gathering point with a photo; the second also reaches the
        // pick-up point without one, and deal.orderid is left on it.
        Deal deal = new Deal().order(30).pay().accept().arrive(photo);
        String atGather = deal.orderid;
        deal.order(30).pay().accept().arrive(photo).arrive("");
        login(deal.user, "abc123");
        OrderDetailActivity d = detail(atGather, "0", "已到达集合点");
        // The call icon starts a dial intent to the owner's phone number.
        click(d, R.id.order_call_phone_iv);
        Intent dial = nextStarted();
        assertEquals("tel:" + deal.owner, dial.getDataString());
        click(d, R.id.btn_right);
        Intent browse = nextStarted();
        assertEquals(ImageBrowserActivity.class.getName(), browse.getComponent().getClassName());
        // The image browser gets the photo address somewhere in its extras, so only the Bundle's
        // text is searched.
        assertTrue(browse.getExtras().toString(), browse.getExtras().toString().contains(photo));

        OrderDetailActivity atStart = detail(deal.orderid, "0", "已到达接亲点");
        click(atStart, R.id.btn_right);
        assertEquals("车主未上传图片凭证", lastToast());
        // With no photo no screen is started, only the toast.
        assertEquals(null, nextStarted());
    }

    /** At the owner's finish the user appeals (its checks), confirms completion, then pays the balance due. */
    @Test
    public void userAppealsConfirmsAndPaysTheBalanceDue() {
        // Three arrivals without a photo bring the order to the owner's finish, state 201.
        Deal deal = new Deal().order(30).pay().accept().arrive("").arrive("").arrive("");
        login(deal.user, "abc123");
        OrderDetailActivity d = detail(deal.orderid, "0", "车主已完成");
        click(d, R.id.btn_left);
        Intent toAppeal = asked(d);
        ComplainActivity appeal = launch(ComplainActivity.class, toAppeal);
        // The appeal checks run in order: empty content, empty phone, then a malformed phone such
        // as "1234".
        click(appeal, R.id.btn_submit);
        assertEquals("请输入您的反馈内容", lastToast());
        type(appeal, R.id.et_content, "司机迟到");
        click(appeal, R.id.btn_submit);
        assertEquals("请输入手机号", lastToast());
        type(appeal, R.id.phone_et, "1234");
        click(appeal, R.id.btn_submit);
        assertEquals("手机号格式不正确", lastToast());
        type(appeal, R.id.phone_et, deal.user);
        click(appeal, R.id.btn_submit);
        waitForToast("申诉提交成功");
        Shadows.shadowOf(d).receiveResult(toAppeal, 400, result(appeal, 400));
        // An accepted appeal leaves a message for the user on the server.
        assertTrue(TestServer.postAs(deal.userToken, "user/getMessage").contains("申诉已受理"));

        waitFor("reloaded", () -> "确认完成".equals(text(d, R.id.btn_right)));
        click(d, R.id.btn_right);
        waitFor("balance due", () -> "待付尾款".equals(text(d, R.id.order_car_stutas)));
        click(d, R.id.order_price_pay);
        Intent toPay = asked(d);
        // The balance due is 560, 800 minus the 240 deposit.
        assertEquals("560", toPay.getStringExtra("price"));
        TestServer.get("/test/recharge?phone=" + deal.user + "&money=560");
        PayListActivity pay = launch(PayListActivity.class, toPay);
        // pay() left 800 − 240 = 560, and crediting 560 more shows ¥1120.0.
        payFromBalance(pay, "¥1120.0");
        Shadows.shadowOf(d).receiveResult(toPay, 400, result(pay, 400));
        waitFor("done", () -> "已完成".equals(text(d, R.id.order_car_stutas)));
        // Paying the balance brings the order to state 3.
        assertEquals(3, deal.state());
        assertEquals("720.00", money(deal.ownerToken));
    }
}

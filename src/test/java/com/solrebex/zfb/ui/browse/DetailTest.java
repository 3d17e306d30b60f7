/*
 * Drives the two listing detail screens against the test server. open launches a screen with a
 * listing id and waits for its title to load; hoursAndKm, pickDate, addToCart and orderNow repeat
 * a user's steps through the distance dialog, the calendar, the cart and buy buttons, and the
 * tests compare the total and deposit after each choice. Every deposit is 30% of the total and the
 * balance is the rest, so 2015 gives 604.5 and 1410.5. orderNow flattens the OrderDto passed to
 * CheckOrderActivity into one string so that a whole order is checked in one comparison.
 */
package com.solrebex.zfb.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.bean.OrderDto;
import com.solrebex.zfb.ui.detail.CarDetailMultiActivity;
import com.solrebex.zfb.ui.detail.CarDetailSignActivity;
import com.solrebex.zfb.ui.mine.KehuActivity;
import com.solrebex.zfb.ui.order.CheckOrderActivity;
import com.solrebex.zfb.ui.user.LoginActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The single-car detail and the package detail: prices, choices, cart, order; their checks and the date range. */
public class DetailTest extends BrowseTestCase {

    static View open(Class<? extends Activity> type, String id) {
        // The title is empty until the detail arrives, which makes it the sign that loading has
        // finished.
        View screen = launch(type, new Intent().putExtra("id", id)).getWindow().getDecorView();
        await("detail", () -> !text(screen, R.id.title_name).isEmpty());
        return screen;
    }

    /** Picks hours and km in ChoseDistanceDlialog. */
    static void hoursAndKm(View screen, String hours, String km) {
        tap(screen, R.id.time_more_chose);
        // Kept in a variable because pick opens list dialogs on top, after which dialog() would
        // return those instead of the chooser.
        View chooser = dialog();
        tap(chooser, R.id.chose_time);
        pick(hours + "小时");
        tap(chooser, R.id.chose_distance);
        pick(km + "公里");
        // Confirming applies both the hours and the distance to the screen at once.
        tap(chooser, R.id.sure_tv);
    }

    static String pickDate(View screen, int daysAhead) {
        tap(screen, R.id.date_tag);
        tapDay(daysAhead(daysAhead));
        return format(daysAhead(daysAhead));
    }

    static String prices(View screen) {
        return text(screen, R.id.price_all) + " " + text(screen, R.id.price_now);
    }

    static String cart(String token) {
        return TestServer.postAs(token, "catOrder/cartLsit");
    }

    /** Adds to the cart: a toast when new; the server's question (WinDia) when already there, then "确定". */
    static void addToCart(View screen, String question) {
        tap(screen, R.id.detail_car);
        // null means the listing is not in the cart yet, so a success toast is expected instead of
        // a question.
        if (question == null) {
            waitForToast("添加成功");
        } else {
            // Waits until the latest dialog's first text is the server's question, then confirms
            // it.
            await("question", () -> texts(dialog()).startsWith(question + "|"));
            tap(dialog(), R.id.tv_right);
            waitForToast("操作成功");
        }
    }

    /** Orders now: the OrderDto handed to CheckOrderActivity. */
    static String orderNow(View screen) {
        tap(screen, R.id.detail_buy);
        OrderDto d = started(CheckOrderActivity.class).getParcelableExtra("dto");
        // Fields in order: listing, date, hours, km, use type, follow-car count, total, deposit,
        // balance.
        return d.getReleaseid() + " " + d.getTime() + " " + d.getUsetime() + "h " + d.getUsedistance() + "km " + d.getUsetype() + " "
                + d.getOthernumber() + " " + d.getAllprice() + " " + d.getDingprice() + " " + d.getLeftprice();
    }

    @Test
    public void singleCarDetail() {
        String id = TestData.publishSingleCar(registerOnServer());
        String token = TestServer.token(loginAsNewUser());
        View screen = open(CarDetailSignActivity.class, id);
        assertEquals("奥迪A6L", text(screen, R.id.title_name));
        assertEquals("兰山区|奥迪|A6L|黑色|4人|鲁Q12345|", text(screen, R.id.user_location) + "|" + text(screen, R.id.car_brand) + "|"
                + text(screen, R.id.car_cate) + "|" + text(screen, R.id.car_color) + "|" + text(screen, R.id.car_saddle) + "|"
                + text(screen, R.id.car_plate) + "|");
        assertTrue(shown(screen, R.id.detail_banner_ll));
        // 800 is the listing's price for the default 4 h and 50 km; 30% of it is 240.
        assertEquals("¥800.0 ¥240.0", prices(screen)); // 4 h / 50 km, deposit 30 %

        hoursAndKm(screen, "6", "80");
        assertEquals("6小时80公里", text(screen, R.id.time_tv));
        assertEquals("¥1015.0 ¥304.5", prices(screen)); // 800 + 3 x 5 per 10 km + 2 x 100 per hour
        tap(screen, R.id.user_toheader);
        assertEquals("¥2015.0 ¥604.5", prices(screen)); // + 1000 as head car
        tap(screen, R.id.use_tocamera);
        // Head car and camera car exclude each other: picking the camera car deselects the head
        // car.
        assertFalse(screen.findViewById(R.id.user_toheader).isSelected());
        assertEquals("¥1215.0 ¥364.5", prices(screen)); // + 200 as camera car instead
        tap(screen, R.id.use_tocamera);
        assertEquals("¥1015.0 ¥304.5", prices(screen));
        // Head car chosen again, so the order below carries the 1000 surcharge and totals 2015.
        tap(screen, R.id.user_toheader);

        tap(screen, R.id.phone_iv);
        assertEquals("当车主接单后，可电话联系车主", text(dialog(), R.id.description_tv));
        tap(dialog(), R.id.sure_tv);
        tap(screen, R.id.help_price_des);
        assertEquals("本车做头车需另加1000.0元(不包含花车装饰),本车做摄像车需另加200.0元", text(dialog(), R.id.description_tv));
        tap(screen, R.id.help_how_chose);
        assertTrue(text(dialog(), R.id.description_tv).startsWith("请根据婚礼当天的行程"));
        tap(screen, R.id.radioBtn2);
        // radioBtn2 swaps which of the two sections is visible.
        assertTrue(shown(screen, R.id.linear2) && !shown(screen, R.id.linear1));
        tap(screen, R.id.detail_kefu_ll);
        started(KehuActivity.class);

        String date = pickDate(screen, 20);
        assertEquals(date, text(screen, R.id.date_tv));
        // The first add is new and gives a toast; the second add of the same car makes the server
        // ask whether to update it.
        addToCart(screen, null);
        assertTrue(cart(token).contains("\"releaseId\": \"" + id + "\""));
        addToCart(screen, "该车辆已在购物车中,是否更新用车信息?");

        // Use type 1 for the head car and 0 follow cars; 2015 total, 604.5 deposit, 2015 - 604.5 =
        // 1410.5 balance.
        assertEquals(id + " " + date + " 6h 80km 1 0 2015.0 604.5 1410.5", orderNow(screen));
    }

    @Test
    public void packageDetail() {
        String id = TestData.publishPackage(registerOnServer());
        String token = TestServer.token(loginAsNewUser());
        View screen = open(CarDetailMultiActivity.class, id);
        assertEquals("奔驰S级+宝马5系婚车套餐", text(screen, R.id.title_name));
        assertEquals("奔驰S级 宝马5系 4人", text(screen, R.id.car_bas_cate) + " " + text(screen, R.id.car_floow_bas_cate) + " "
                + text(screen, R.id.car_follow_saddle));
        assertEquals("1+5", text(screen, R.id.num_13)); // the follow cars shown at most 5 of 6
        assertEquals("¥3500.0 ¥1050.0", prices(screen)); // 1000 + 5 x 500

        tap(screen, R.id.num_more_chose);
        // Rows may hold empty TextViews, so runs of '|' are collapsed; the choices are 1+2 through
        // 1+6.
        assertEquals("1+2|1+3|1+4|1+5|1+6|", texts(find(dialog(), android.widget.ListView.class)).replaceAll("\\|+", "|"));
        pick("1+3");
        assertEquals("1+3", text(screen, R.id.num_13));
        // 1000 + 3 x 500 = 2500, deposit 750.
        assertEquals("¥2500.0 ¥750.0", prices(screen));
        hoursAndKm(screen, "6", "80");
        // 2500 + 3 x 25 + 2 x 250 = 3075, deposit 922.5.
        assertEquals("¥3075.0 ¥922.5", prices(screen)); // + 3 x (10 + 3 x 5) per 10 km + 2 x (100 + 3 x 50) per hour

        String date = pickDate(screen, 3);
        addToCart(screen, null);
        assertTrue(cart(token).contains("\"otherNumber\": \"3\""));
        // Use type 0 without a head car, 3 follow cars; balance 3075 - 922.5 = 2152.5.
        assertEquals(id + " " + date + " 6h 80km 0 3 3075.0 922.5 2152.5", orderNow(screen));
    }

    /** Both screens ask for login before favourite, cart and order, reload on LOGIN, and ask for the date. */
    @Test
    public void loginAndDateChecks() {
        String owner = registerOnServer();
        String car = TestData.publishSingleCar(owner);
        String fleet = TestData.publishPackage(owner);
        String user = registerOnServer();
        // The user favourites the package on the server before logging in to the app, so after the
        // reload the icon must show it selected.
        TestServer.postAs(TestServer.token(user), "index/collection", "releaseid", fleet, "type", "0");
        View sign = open(CarDetailSignActivity.class, car);
        View multi = open(CarDetailMultiActivity.class, fleet);
        for (View screen : new View[]{sign, multi}) {
            for (int id : new int[]{R.id.detail_collection_ll, R.id.detail_car, R.id.detail_buy}) {
                tap(screen, id);
                // Each of these taps while logged out starts login instead of acting.
                started(LoginActivity.class);
            }
        }
        // Logged out, the screen does not know the favourite, so the icon shows it unselected.
        assertEquals(R.drawable.detail_collection_nor, icon(multi, R.id.detail_collection_iv));
        login(user, "abc123"); // LOGIN: the screens reload as this user
        await("reloaded", () -> icon(multi, R.id.detail_collection_iv) == R.drawable.detail_collection_sel);
        for (View screen : new View[]{sign, multi}) {
            for (int id : new int[]{R.id.detail_car, R.id.detail_buy}) {
                org.robolectric.shadows.ShadowToast.reset();
                // Toasts are reset so lastToast reads this tap's toast; with no date picked,
                // neither screen adds to the cart or orders.
                tap(screen, id);
                assertEquals("请选择接亲日期", lastToast());
            }
        }
        // All login starts were taken above; the date checks started nothing.
        assertNull(nextStarted());
    }

    /** A listing that is gone: no detail comes, so the choices price nothing, and favourite and order wait for one. */
    @Test
    public void detailsThatDidNotLoad() {
        loginAsNewUser();
        for (Class<? extends Activity> type : Arrays.asList(CarDetailSignActivity.class, CarDetailMultiActivity.class)) {
            View screen = launch(type, new Intent().putExtra("id", "gone")).getWindow().getDecorView();
            // The error message replaces the detail when the id is unknown.
            await("load error", () -> "车辆不存在或已删除".equals(text(screen, R.id.toolslib_error_msg)));
            String none = prices(screen);
            // Taps every choice that would otherwise change the price.
            for (int id : type == CarDetailSignActivity.class ? new int[]{R.id.user_toheader, R.id.use_tocamera}
                    : new int[]{R.id.num_more_chose, R.id.help_how_chose, R.id.help_last_price_des}) {
                tap(screen, id);
            }
            hoursAndKm(screen, "6", "80");
            pickDate(screen, 20);
            tap(screen, R.id.detail_collection_ll);
            tap(screen, R.id.detail_buy);
            // The hours and km text still updates, but the prices are the same as before any
            // choice.
            assertEquals("6小时80公里 " + none, text(screen, R.id.time_tv) + " " + prices(screen));
        }
        // Favourite and buy on a missing listing start no screen.
        assertNull(nextStarted());
    }

    /** The wedding date runs from tomorrow to 31 December of the year after next. */
    @Test
    public void dateRange() {
        View screen = open(CarDetailSignActivity.class, TestData.publishSingleCar(registerOnServer()));
        tap(screen, R.id.date_tag);
        // Today and tomorrow are fixed at the start so every later comparison uses the same days.
        Calendar today = daysAhead(0), tomorrow = daysAhead(1);
        View calendar = dialog();
        assertEquals(tomorrow.get(Calendar.YEAR) + "年" + (tomorrow.get(Calendar.MONTH) + 1) + "月", text(calendar, R.id.top_title));
        // The left arrow on the first allowed month does nothing.
        tap(calendar, R.id.top_iv_left); // before the first month: stays
        assertEquals(tomorrow.get(Calendar.MONTH) + 1 + "月", text(calendar, R.id.top_title).replaceAll(".*年", ""));
        // Only when tomorrow is in the same month is today's cell on the month shown; otherwise
        // tapDay would page forward and never find it.
        if (today.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)) {
            tapDay(today);
            assertTrue(calendar.isAttachedToWindow()); // out of range: nothing chosen
        }
        // 40 taps are more than the months from tomorrow's month to December of the year after
        // next (35 at most); extra taps stay on the last month.
        for (int i = 0; i < 40; i++) {
            tap(calendar, R.id.top_iv_right);
        }
        assertEquals(tomorrow.get(Calendar.YEAR) + 2 + "年12月", text(calendar, R.id.top_title));
        Calendar last = daysAhead(0);
        last.set(tomorrow.get(Calendar.YEAR) + 2, Calendar.DECEMBER, 31);
        // The last allowed day can be chosen and appears on the screen in yyyy-MM-dd form.
        tapDay(last);
        assertEquals(format(last), text(screen, R.id.date_tv));
    }
}

/*
 * The base class for the order tests: Deal creates an owner, a user and a published car on the
 * server and moves one order through its states by direct API calls, while the static helpers read
 * texts and visibility from an activity, dialog or view, synthesize touches, and collect the
 * results of started screens. Every server answer goes through data, which fails the test unless
 * isSuccess is true. Deal's fields are set in declaration order, so the tokens and the car exist
 * before any order is placed, and orderid always names the last order placed or the one a test
 * assigns.
 */
package com.solrebex.zfb.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PlatformGeocoder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Set-up of the order tests (orders moved on by the server's own calls) and view helpers. */
abstract class OrderTestCase extends AppTestCase {

    /** "yyyy-MM-dd" of the day this many days ahead. */
    static String day(int daysAhead) {
        // Calendar adds whole days, so day(30) is the date 30 days from now, which rolls over
        // month ends correctly.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** The data of a successful server answer. */
    static JsonObject data(String body) {
        // The whole body is the assertion message, so a failing answer's full text shows up in the
        // report.
        JsonObject o = new Gson().fromJson(body, JsonObject.class);
        assertTrue(body, o.get("isSuccess").getAsBoolean());
        return o.getAsJsonObject("data");
    }

    static String money(String token) {
        // The balance comes back as the server formats it, for example "800.00".
        return data(TestServer.postAs(token, "user/getPersonalInformation")).get("money").getAsString();
    }

    /** The view of this id in an Activity, a Dialog or a View. */
    static View view(Object in, int id) {
        // An object that is neither an Activity nor a Dialog must be a View, or the cast fails.
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    static String text(Object in, int id) {
        // Buttons are read through this too, since the views these ids name are TextViews or
        // subclasses of it.
        return ((TextView) view(in, id)).getText().toString();
    }

    /** Visible on screen: the view and all its parents. */
    static boolean seen(View v) {
        // The walk goes up while the parent is a View and stops at the window root, so one
        // non-VISIBLE ancestor makes the whole view unseen.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    static boolean seen(Object in, int id) {
        return seen(view(in, id));
    }

    static void assertButton(Object in, int id, String label) {
        // Visibility is checked before the label, with the label as the failure message.
        assertTrue(label, seen(in, id));
        assertEquals(label, text(in, id));
    }

    static int icon(Activity a, int id) {
        // The shadow records which drawable resource the image was created from, so icons compare
        // by resource id.
        return Shadows.shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Rows of a list, without the load-more footer. */
    static int rows(Activity a, int id) {
        return rows((RecyclerView) a.findViewById(id));
    }

    static int rows(RecyclerView list) {
        RecyclerView.Adapter ad = list.getAdapter();
        // A RecyclerAdapterWithHF counts its load-more footer as an item; subtracting it gives the
        // real rows, for example 25 places plus the centre row plus a footer gives 26.
        return ad.getItemCount() - (ad instanceof RecyclerAdapterWithHF ? ((RecyclerAdapterWithHF) ad).getFootSize() : 0);
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t; the up follows 50 ms later at the same point, which
        // views treat as a click.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idle runs the work the touch posted, such as starting another screen.
        idle();
    }

    static void drag(View v, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A single move straight to the end point, then the up there, lets the view see a drag of
        // (toX − x, toY − y).
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** The screen this activity started for a result last. */
    static Intent asked(Activity a) {
        // Only screens started for a result are found here; plain starts go through nextStarted.
        return Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Asserts the activity finished with this result code and returns its result. */
    static Intent result(Activity a, int code) {
        // The screen must already be finishing and have set this code; the returned intent is then
        // handed back to its opener.
        assertTrue(a.isFinishing());
        assertEquals(code, Shadows.shadowOf(a).getResultCode());
        return Shadows.shadowOf(a).getResultIntent();
    }

    /** Pays from the balance, once the screen shows it. */
    static void payFromBalance(PayListActivity pay, String balance) {
        // Waiting for the balance label makes sure the account loaded before the balance method is
        // chosen and paid.
        waitFor("balance", () -> balance.equals(text(pay, R.id.balance_tv)));
        click(pay, R.id.blacne_pay_ll);
        click(pay, R.id.pay_tv);
        waitForToast("支付成功");
        // A successful payment always ends the screen with result code 400.
        result(pay, 400);
    }

    /** My position (last known GPS fix, at the gathering point) and the places the platform Geocoder gives around it. */
    static void hereWith(Address... places) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // 35.05, 118.35 are the gathering point's coordinates in Deal.order, so the screens find
        // me there.
        here.setLatitude(35.05);
        here.setLongitude(118.35);
        here.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // With no places given, the geocoder returns an empty list.
        Shadows.shadowOf(PlatformGeocoder.get(app)).setFromLocation(Arrays.asList(places));
    }

    static OrderDetailActivity detail(String id, String identity, String status) {
        OrderDetailActivity d = launch(OrderDetailActivity.class, new Intent().putExtra("id", id).putExtra("identity", identity));
        // The status label being filled proves the order detail arrived from the server.
        waitFor("detail " + status, () -> status.equals(text(d, R.id.order_car_stutas)));
        return d;
    }

    /** An owner with a published single car (800 for 4 h / 50 km, deposit 240) and a user who orders it. */
    static class Deal {
        /**
         * Each Deal registers two new accounts, so balances and orders never mix between tests.
         */
        final String owner = registerOnServer();
        final String user = registerOnServer();
        final String ownerToken = TestServer.token(owner);
        final String userToken = TestServer.token(user);
        /**
         * The car belongs to the owner; every order of this Deal books it.
         */
        final String rid = TestData.publishSingleCar(owner);
        String orderid;
        private boolean deposited;

        /** Places an order (a new orderid), the wedding that many days ahead, the route from 06:00 to 08:00. */
        Deal order(int daysAhead) {
            // Each call places a new order and overwrites orderid; the route times are written
            // with dashes, "06-00-00".
            String d = day(daysAhead);
            orderid = data(TestServer.postAs(userToken, "index/placeOrder", "releaseid", rid, "time", d, "usetime", "4",
                    "usedistance", "50", "usetype", "0",
                    "gathertime", d + " 06-00-00", "gatheraddress", "人民广场", "gatherlongitude", "118.35", "gatherlatitude", "35.05",
                    "starttime", d + " 07-00-00", "startaddress", "沂蒙路", "startlongitude", "118.36", "startlatitude", "35.06",
                    "endtime", d + " 08-00-00", "endaddress", "滨河酒店", "endlongitude", "118.37", "endlatitude", "35.07"))
                    .get("orderid").getAsString();
            return this;
        }

        /** The user pays the deposit from a balance given by the server's recharge hook: state 101. */
        Deal pay() {
            // Every pay credits 800 first, so balances add up across orders: two pays give 1600
            // in, 480 out.
            TestServer.get("/test/recharge?phone=" + user + "&money=800");
            data(TestServer.postAs(userToken, "index/payDeposit", "orderid", orderid, "paytype", "2", "ordertype", "1"));
            return this;
        }

        /** The owner accepts (state 2), the first time after paying the security deposit by WeChat + the gateway's notice. */
        Deal accept() {
            // The owner's security deposit is paid only once per Deal; its WeChat payment is
            // confirmed by sending the returned "no" to the server's notify hook.
            if (!deposited) {
                String no = data(TestServer.postAs(ownerToken, "release/payDeposit", "type", "0", "paytype", "0")).get("no").getAsString();
                TestServer.get("/test/paynotify?no=" + no);
                deposited = true;
            }
            data(TestServer.postAs(ownerToken, "index/operationOrder", "orderid", orderid, "type", "0"));
            return this;
        }

        /** The owner reports the next point, with this photo address or none. */
        Deal arrive(String photo) {
            // Every arrival is reported at the gathering point's coordinates; an empty photo means
            // none.
            data(TestServer.postAs(ownerToken, "index/arrive", "orderid", orderid, "longitude", "118.35", "latitude", "35.05",
                    "file", photo));
            return this;
        }

        /** The user confirms the owner's finish (201 → 300, as only the deposit was paid). */
        Deal complete() {
            data(TestServer.postAs(userToken, "index/completeOrder", "orderid", orderid));
            return this;
        }

        JsonObject order(String token) {
            // The token chooses whose view of the order is read, the user's or the owner's.
            return data(TestServer.postAs(token, "index/order", "orderid", orderid));
        }

        int state() {
            // The state is always read as the user.
            return order(userToken).get("state").getAsInt();
        }
    }
}

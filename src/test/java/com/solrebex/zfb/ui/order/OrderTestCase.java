package com.solrebex.zfb.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrebex.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.JsonObject;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;

import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order tests' set-up: an order of a new owner's car by a new user, moved on by the server's own calls. */
abstract class OrderTestCase extends AppTestCase {

    /** "yyyy-MM-dd" of the day this many days ahead. */
    static String day(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    static JsonObject json(String body) {
        return new Gson().fromJson(body, JsonObject.class);
    }

    static JsonObject data(String body) {
        JsonObject o = json(body);
        assertTrue(body, o.get("isSuccess").getAsBoolean());
        return o.getAsJsonObject("data");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Rows of a list, without the load-more footer. */
    static int rows(Activity activity, int id) {
        RecyclerView.Adapter a = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return a.getItemCount() - (a instanceof RecyclerAdapterWithHF ? ((RecyclerAdapterWithHF) a).getFootSize() : 0);
    }

    /** Asserts the activity finished with this result code and returns its result. */
    static Intent result(Activity activity, int code) {
        assertTrue(activity.isFinishing());
        assertEquals(code, Shadows.shadowOf(activity).getResultCode());
        return Shadows.shadowOf(activity).getResultIntent();
    }

    /** An owner with a published single car (price 800 for 4 h / 50 km) and a user who ordered it. */
    static class Deal {
        final String owner = registerOnServer();
        final String user = registerOnServer();
        final String ownerToken = TestServer.token(owner);
        final String userToken = TestServer.token(user);
        final String rid = TestData.publishSingleCar(owner);
        String orderid;

        /** Places the order through the server, the wedding that many days ahead, the route from 06:00 to 08:00. */
        Deal order(int daysAhead) {
            String d = day(daysAhead);
            orderid = data(TestServer.postAs(userToken, "index/placeOrder", "releaseid", rid, "time", d, "usetime", "4",
                    "usedistance", "50", "usetype", "0", "phone", user, "username", "新人",
                    "gathertime", d + " 06-00-00", "gatheraddress", "人民广场", "gatherlongitude", "118.35", "gatherlatitude", "35.05",
                    "starttime", d + " 07-00-00", "startaddress", "沂蒙路", "startlongitude", "118.36", "startlatitude", "35.06",
                    "endtime", d + " 08-00-00", "endaddress", "滨河酒店", "endlongitude", "118.37", "endlatitude", "35.07"))
                    .get("orderid").getAsString();
            return this;
        }

        /** The user pays the first payment from a balance given by the server's recharge hook: state 101. */
        Deal pay() {
            TestServer.get("/test/recharge?phone=" + user + "&money=800");
            data(TestServer.postAs(userToken, "index/payDeposit", "orderid", orderid, "paytype", "2", "ordertype", "1"));
            return this;
        }

        private boolean deposited;

        /** The owner accepts: once, before, the security deposit paid by WeChat and confirmed by the gateway's notice. State 2. */
        Deal accept() {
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
            data(TestServer.postAs(ownerToken, "index/arrive", "orderid", orderid, "longitude", "118.35", "latitude", "35.05",
                    "file", photo));
            return this;
        }

        /** The user confirms the owner's finish (state 201 → 300 when only the deposit was paid). */
        Deal complete() {
            data(TestServer.postAs(userToken, "index/completeOrder", "orderid", orderid));
            return this;
        }

        JsonObject state(String token) {
            return data(TestServer.postAs(token, "index/order", "orderid", orderid));
        }
    }
}

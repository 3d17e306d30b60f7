/*
 * Sends broadcasts shaped like the JPush SDK's to the app and records what reaches EventBus. A
 * Heard subscriber is registered before each test and unregistered after it, so one test's events
 * never reach another's list. Each event is stored as its type plus the to_id/yid of a
 * PushReceiveBean payload. The tests map notification types to the events posted, and check that a
 * notification without yid, an opened notification and a custom message post nothing.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;

import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.zfb.bean.PushReceiveBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** JPush broadcasts to the manifest's JPushReceiver and the events it posts. */
public class PushTest extends MineTestCase {
    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty list.
     */
    private final Heard heard = new Heard();

    public static class Heard {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventFilterBean event) {
            Object bean = event.value;
            // A payload with to_id 7 and yid 9 is recorded as, for example, "RECEIVER_INVITE 7/9";
            // any other value adds only the type.
            events.add(event.type + (bean instanceof PushReceiveBean
                    ? " " + ((PushReceiveBean) bean).getToid() + "/" + ((PushReceiveBean) bean).getYid() : ""));
        }
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(heard);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(heard);
    }

    /** Sends a broadcast as the JPush SDK does: its action, the app's category, the extras. */
    private static void jpush(String action, String key, String value) {
        // Category and package are set to the app's id so the broadcast is addressed to the app;
        // idle then lets the receiver and the EventBus delivery run on the main looper.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent." + action)
                .addCategory("com.iningke.jinhun").setPackage("com.iningke.jinhun").putExtra(key, value));
        idle();
    }

    private static void notification(String type) {
        jpush("NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"to_id\":\"7\",\"yid\":\"9\",\"type\":\"" + type + "\"}");
    }

    @Test
    public void paidBillNotificationPostsEvents() {
        jpush("REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "1a0018970a8e8c1e");
        // A paid-bill notification posts two events, in this order.
        notification("invitee_paid_the_bill");
        assertEquals("[RECEIVER_INVITE_RESPONSE 7/9, CHANGE_BUYORDER 7/9]", heard.events.toString());
    }

    @Test
    public void pushTypesToEvents() {
        String[] types = {"receive_invitation", "invitee_agree", "invitee_selected", "invitee_refuse", "other"};
        String[] events = {"[RECEIVER_INVITE 7/9]", "[RECEIVER_INVITE_RESPONSE 7/9]", "[RECEIVER_INVITE 7/9]",
                "[RECEIVER_INVITE_RESPONSE 7/9]", "[]"};
        for (int i = 0; i < types.length; i++) {
            heard.events.clear();
            notification(types[i]);
            // The push type is the assertion message, so a failure names which type broke.
            assertEquals(types[i], events[i], heard.events.toString());
        }
        // The list is cleared once, and all three pushes below are expected to post nothing.
        heard.events.clear();
        jpush("NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"to_id\":\"7\",\"type\":\"receive_invitation\"}");
        jpush("NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"to_id\":\"7\",\"yid\":\"9\",\"type\":\"invitee_agree\"}");
        jpush("MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "hello");
        assertEquals("[]", heard.events.toString());
    }
}

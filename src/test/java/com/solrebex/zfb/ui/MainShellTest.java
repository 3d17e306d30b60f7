/*
 * Drives MainActivity under Robolectric. Each test opens it through startMain, which also checks
 * the update screen it starts, then taps tab buttons or posts events, and uses shownTab to check
 * that exactly one of the four fragments is visible and matches the selected button. The
 * controller field holds the running activity so that closeMain can pause, stop and destroy it
 * after each test. waitStarted and started read the recorded activity starts through nextStarted,
 * which takes them in order, so each check sees only the starts that followed the previous read.
 */
package com.solrebex.zfb.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.toolslibrary.library.update.ApkUpdate;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.ui.common.UpdateActivity;
import com.solrebex.zfb.ui.publish.ChoseTypeActivity;
import com.solrebex.zfb.ui.user.LoginActivity;
import com.solrebex.zfb.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs with the orders tab's login rule, publishing, its events, the update offer, double back. */
public class MainShellTest extends AppTestCase {
    /**
     * FRAGMENTS and TABS are parallel arrays: index i of one pairs with index i of the other, and
     * shownTab depends on that pairing.
     */
    private static final int[] FRAGMENTS = {R.id.fragment_1, R.id.fragment_2, R.id.fragment_3, R.id.fragment_4};
    private static final int[] TABS = {R.id.tab_button_1, R.id.tab_button_2, R.id.tab_button_3, R.id.tab_button_4};
    private ActivityController<MainActivity> controller;

    /** Opens the main screen; its silent update check finds the server's newer version and opens UpdateActivity. */
    private MainActivity startMain() {
        // setup() runs create, start and resume; idle then lets the silent update check's reply
        // arrive before waitStarted looks for the screen it opens.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Intent update = waitStarted(UpdateActivity.class);
        // The ApkUpdate handed to UpdateActivity must carry the version the test server offers,
        // which shows the update check really reached the server.
        assertEquals("1.1.0", ((ApkUpdate) update.getSerializableExtra("apkUpdate")).getVersionNo());
        return controller.get();
    }

    @After
    public void closeMain() {
        // The field stays null if building the activity threw, and then there is nothing to tear
        // down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Waits until the app starts this activity, passing over any other it started before. */
    static Intent waitStarted(Class<?> type) {
        // A one-element array, because the lambda cannot assign a local variable but can write
        // into an array it captures.
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            // Drains every start recorded so far; starts of other activities are dropped here, not
            // kept for later checks.
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The one tab whose fragment shows; its button is the one selected. */
    private static int shownTab(MainActivity main) {
        // Stays -1 if no fragment is visible, so the caller's expected index then fails.
        int shown = -1;
        for (int i = 0; i < 4; i++) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(FRAGMENTS[i]);
            if (!fragment.isHidden()) {
                // A second visible fragment fails here, because shown already holds the first
                // one's index.
                assertEquals("only one tab shows", -1, shown);
                shown = i;
            }
            // Button selection must match visibility for every tab, including the hidden ones, not
            // only the shown one.
            assertEquals(!fragment.isHidden(), main.findViewById(TABS[i]).isSelected());
        }
        return shown;
    }

    /**
     * The class name of the next activity started since the last read, or null when none was
     * started.
     */
    private static String started() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutTabsAndLoginRule() {
        MainActivity main = startMain();
        // Index 0 is the tab shown on launch.
        assertEquals(0, shownTab(main));
        click(main, R.id.tab_button_2);
        assertEquals(1, shownTab(main));
        click(main, R.id.tab_button_4);
        assertEquals(3, shownTab(main));
        click(main, R.id.tab_button_4); // the current tab again: stays (its reshData reloads nothing here)
        assertEquals(3, shownTab(main));

        // Logged out, the orders tab (index 2) opens login instead of switching, so index 3 stays
        // shown.
        click(main, R.id.tab_button_3);
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals(3, shownTab(main));
        click(main, R.id.publish_iv);
        assertEquals(LoginActivity.class.getName(), started());
        click(main, R.id.tab_button_1);
        assertEquals(0, shownTab(main));
    }

    @Test
    public void loggedInOrdersPublishAndEvents() {
        loginAsNewUser();
        MainActivity main = startMain();
        click(main, R.id.tab_button_3);
        assertEquals(2, shownTab(main));
        click(main, R.id.publish_iv);
        assertEquals(ChoseTypeActivity.class.getName(), started());

        // A TAB_CHANGE event carrying 3 switches to the tab at index 3 without any tap.
        EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", null, 3));
        idle();
        assertEquals(3, shownTab(main));
        // LOGINOUT clears the login state, so the orders tab once again asks for login rather than
        // showing.
        EventUtils.postEvent("LOGINOUT");
        idle();
        assertFalse(Utils.checkLogin());
        click(main, R.id.tab_button_3);
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals(3, shownTab(main));
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = startMain();
        // The first back press only shows the toast; the second, right after it, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

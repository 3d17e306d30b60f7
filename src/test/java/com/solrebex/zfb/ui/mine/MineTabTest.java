/*
 * Exercises the Mine tab hosted in MainActivity, reached through the fragment manager by its
 * container id. The first test follows a logged-out tab into an account that is recharged and pays
 * a deposit on the server before login, so the tab must reload to show the new figures. The second
 * test taps the order shortcuts, which switch MainActivity to the orders tab and select a pager
 * page. It then taps each link on the tab and checks the screen, fragment name or dial intent that
 * each one starts.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ContainerActivity;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.MainActivity;
import com.solrebex.zfb.ui.system.SuggestActivity;
import com.solrebex.zfb.ui.user.LoginActivity;
import com.solrebex.zfb.ui.user.UserDataActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Mine tab logged out and in, its balance and deposit, the order shortcuts and its links. */
public class MineTabTest extends MineTestCase {

    /**
     * Tabs are fragments placed in MainActivity's layout, so the container id returns the same
     * instance whose hidden state the tests check.
     */
    private static Fragment tab(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void showsLoginStateThenBalanceAndDeposit() {
        MainActivity main = launch(MainActivity.class);
        View mine = tab(main, R.id.fragment_4).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.logintv).getVisibility());
        assertEquals("0.00", text(mine, R.id.blance_price));
        tap(mine, R.id.logintv);
        started(LoginActivity.class);

        // The account is set up on the server after the tab has drawn its logged-out state, so the
        // figures asserted next must come from a reload after login.
        String phone = registerOnServer();
        recharge(phone, "1500");
        TestServer.postAs(TestServer.token(phone), "release/payDeposit", "type", "0", "paytype", "2");
        login(phone, "abc123");
        // The 1500 recharge less the deposit leaves 1000.00, matching the 500.0 deposit asserted
        // next; the balance is polled because it arrives after login.
        waitFor("balance", () -> "1000.00".equals(text(mine, R.id.blance_price)));
        assertEquals(View.GONE, mine.findViewById(R.id.logintv).getVisibility());
        assertEquals("500.0", text(mine, R.id.sure_price));
        assertTrue(mine.findViewById(R.id.yajin_ll).isEnabled());
        tap(mine, R.id.yajin_ll);
        started(YajinTixianActivity.class);
    }

    @Test
    public void orderShortcutsAndLinks() {
        loginAsNewUser();
        MainActivity main = launch(MainActivity.class);
        View mine = tab(main, R.id.fragment_4).getView();
        tap(mine, R.id.order_commplete);
        Fragment orders = tab(main, R.id.fragment_3);
        assertFalse(orders.isHidden());
        assertTrue(tab(main, R.id.fragment_4).isHidden());
        // The completed shortcut selects pager page 2 and the cancelled shortcut page 3 of the
        // same orders fragment.
        assertEquals(2, ((ViewPager) orders.getView().findViewById(R.id.viewpager)).getCurrentItem());
        tap(mine, R.id.order_cancle);
        assertEquals(3, ((ViewPager) orders.getView().findViewById(R.id.viewpager)).getCurrentItem());

        int[] links = {R.id.manger_car, R.id.about_ll, R.id.setting_tv, R.id.publish_eva, R.id.help_center};
        Class<?>[] screens = {CarManageActivity.class, AboutActivity.class, UserDataActivity.class,
                SuggestActivity.class, HelpActivity.class};
        // links and screens are parallel arrays: the tap on links[i] must start screens[i].
        for (int i = 0; i < links.length; i++) {
            tap(mine, links[i]);
            started(screens[i]);
        }
        tap(mine, R.id.manger_collection);
        assertEquals(CollectionFragment.class.getName(), started(ContainerActivity.class).getStringExtra("fragment"));
        tap(mine, R.id.account_ll);
        assertEquals(WithdrawCashHistoryFragment.class.getName(), started(ContainerActivity.class).getStringExtra("fragment"));
        // Intents still queued from the taps above are drained so that nextStarted returns the
        // dial intent and not an earlier one.
        drainStarted();
        tap(mine, R.id.phone_ll);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }
}

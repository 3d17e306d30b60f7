/*
 * Uses real screens and the replacement server to check how failed requests are shown and retried
 * and how a paged list loads. Each test starts logged out and sees the server's login message in
 * an error view, a toast or the list footer. Two of the tests then log in through LoginActivity
 * and check that the same screen recovers. The list test shapes the server data with recharges, so
 * page sizes and balances are known in advance.
 */
package com.solrebex.zfb.rules;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ContainerActivity;
import com.solrebex.toolslibrary.base.IListview;
import com.solrebex.toolslibrary.library.refresh.PtrFrameLayout;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.mine.WithdrawCashHistoryFragment;
import com.solrebex.zfb.ui.system.SuggestActivity;
import com.solrebex.zfb.ui.user.UserDataActivity;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BaseObserver's error paths, the request parameters and ListRequestHelper's paging, through the app's screens. */
public class NetRulesTest extends AppTestCase {

    @Test
    public void errorViewRetryAndRequestParams() {
        // No request parameters exist before login; after it, both token and userid carry the same
        // token value.
        assertTrue(UrlUtils.getRequestParams().isEmpty());
        UserDataActivity screen = launch(UserDataActivity.class);
        View content = screen.getWindow().getDecorView();
        waitFor("error view", () -> "请先登录".equals(text(content, R.id.toolslib_error_msg)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toolslib_error_view).getVisibility());

        String phone = loginAsNewUser();
        Map<String, String> params = UrlUtils.getRequestParams();
        assertEquals(Utils.getToken(), params.get("token"));
        assertEquals(Utils.getToken(), params.get("userid"));
        // Retry on the error view reloads the profile with the new parameters, and the error view
        // then goes away.
        click(screen, R.id.toolslib_error_retry);
        waitFor("profile", () -> phone.equals(text(content, R.id.user_phone_tv)));
        assertEquals(View.GONE, screen.findViewById(R.id.toolslib_error_view).getVisibility());
    }

    @Test
    public void serverMessageToastWithoutView() {
        SuggestActivity screen = launch(SuggestActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("很好");
        click(screen, com.solrebex.basicres.R.id.top_right);
        waitForToast("请先登录");
        // The message arrives only as a toast, and the screen stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void listPagesRefreshesAndShowsErrors() {
        Activity screen = launch(ContainerActivity.class,
                new Intent().putExtra(ContainerActivity.EXTRA_FRAGMENT, WithdrawCashHistoryFragment.class.getName()));
        IListview list = (IListview) ((ContainerActivity) screen).getSupportFragmentManager().findFragmentById(R.id.toolslib_container);
        RecyclerView recycler = list.getRecyclerView();
        List<?> items = list.getAdapter().getmItems();
        // logged out: the list shows the server's 100800 message without the icon
        await("list error view", () -> "请先登录".equals(text(recycler, R.id.net_tv)));
        assertEquals(View.GONE, recycler.findViewById(R.id.net_iv).getVisibility());

        String phone = loginAsNewUser();
        // Eleven recharges of 1 to 11 give eleven records and a balance of 1+2+…+11 = 66, so with
        // ten rows per page there is a full first page and a second page of one.
        for (int i = 1; i <= 11; i++) {
            TestServer.get("/test/recharge?phone=" + phone + "&money=" + i);
        }
        // re_load is the retry control inside the list's error view, which is shown while logged
        // out.
        recycler.findViewById(R.id.re_load).performClick();
        await("first page", () -> items.size() == 10);
        assertEquals(66, Double.parseDouble(text(recycler, R.id.price_tv)), 0);
        String more = screen.getString(R.string.toolslib_loadmore_more);
        assertEquals(more, footer(recycler));

        Utils.clearUserData(); // the next page fails: the footer offers a retry, the page stays
        tapFooter(recycler);
        await("load more error", () -> screen.getString(R.string.toolslib_loadmore_error).equals(footer(recycler)));
        assertEquals(10, items.size());

        login(phone, "abc123");
        tapFooter(recycler);
        await("second page", () -> items.size() == 11);
        // The eleven rows are all there is, so the footer now says there is no more.
        assertEquals(screen.getString(R.string.toolslib_loadmore_nomore), footer(recycler));

        recycler.scrollToPosition(0);
        // The drag is made only once the list can scroll no further up, so it reaches the refresh
        // layout and does not scroll rows.
        await("top", () -> !recycler.canScrollVertically(-1));
        pullDown(list.getPtr());
        await("refreshed first page", () -> items.size() == 10 && more.equals(footer(recycler)));

        Utils.clearUserData(); // a refresh fails over a shown list: the list and its first page stay
        recycler.scrollToPosition(0);
        await("top", () -> !recycler.canScrollVertically(-1));
        pullDown(list.getPtr());
        await("refresh error", () -> screen.getString(R.string.toolslib_loadmore_error).equals(footer(recycler)));
        login(phone, "abc123");
        tapFooter(recycler);
        await("second page after the failed refresh", () -> items.size() > 10);
        // Exactly eleven: the second page is added once after the first page that was kept, with
        // no rows doubled.
        assertEquals(11, items.size());

        // a refresh asked while one loads runs after it: the list ends on what was asked last
        list.getPtr().autoRefresh();
        sleep(500); // the first answer has come and waits for the main looper
        // This recharge lands after the first refresh was answered, so only the second refresh can
        // see the balance of 66 + 100 = 166.
        TestServer.get("/test/recharge?phone=" + phone + "&money=100");
        list.getPtr().autoRefresh();
        recycler.scrollToPosition(0);
        await("refresh after the load", () -> {
            String balance = text(recycler, R.id.price_tv);
            return balance != null && Double.parseDouble(balance) == 166;
        });
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String footer(RecyclerView recycler) {
        // Scrolling to the last adapter position brings the load-more footer into the layout, and
        // idling the main looper for 50 ms lets that layout run before the text is read; the text
        // is null while no footer is bound.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return text(recycler, R.id.toolslib_loadmore_text);
    }

    /**
     * footer() scrolls the row into view first, and the click then goes to the parent of its text,
     * the footer row itself.
     */
    private static void tapFooter(RecyclerView recycler) {
        footer(recycler);
        ((View) recycler.findViewById(R.id.toolslib_loadmore_text).getParent()).performClick();
    }

    /** A finger dragging the list down by half the screen. */
    private static void pullDown(PtrFrameLayout ptr) {
        // Twenty moves of height/40 each take the finger from y = 10 down to 10 + height/2, one
        // move every 16 ms, and it lifts at 400 ms; for a height of 640 px the finger ends at y =
        // 330.
        long down = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        float y = 10;
        for (int i = 1; i <= 20; i++) {
            y = 10 + i * ptr.getHeight() / 40f;
            ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, y, 0));
    }
}

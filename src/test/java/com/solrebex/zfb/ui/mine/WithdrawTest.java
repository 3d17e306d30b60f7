/*
 * Covers withdrawal from the account history, the amount field's input filter and form checks, and
 * deposit withdrawal, against the test server. Tests that press submit more than once swap
 * RxJava's computation scheduler for a TestScheduler, so the one-click-a-second throttle is passed
 * by moving the clock. The @After reset restores the default schedulers. A successful request
 * passes two dialogs, the fee notice and then the success tip, before the screen finishes. The
 * server's account or profile then confirms the change.
 */
package com.solrebex.zfb.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ContainerActivity;
import com.solrebex.zfb.TestServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account history, balance withdrawal (amount rules, checks, confirm dialog) and deposit withdrawal. */
public class WithdrawTest extends MineTestCase {
    /**
     * Takes effect only in tests that install it as the computation scheduler; the history test
     * submits once and does not.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    /** Submits; the button takes one click a second, so the test clock moves on a second after it. */
    private void submit(Activity screen) {
        tap(screen.getWindow().getDecorView(), R.id.post_withdraw_cash);
        // Without this advance the next tap would fall inside the throttle window and the check's
        // toast would not appear.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    /**
     * Appends one character at a time, like key presses, so the field's filter sees each edit
     * instead of one setText replacement.
     */
    private static void typeKeys(EditText field, String keys) {
        field.setText("");
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
    }

    @Test
    public void withdrawBalanceFromAccountHistory() {
        String phone = registerOnServer();
        recharge(phone, "100");
        login(phone, "abc123");
        ContainerActivity history = container(WithdrawCashHistoryFragment.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Row 0 is the header showing the balance, and it reads 100.00 only once the history has
        // loaded.
        await("history", () -> "100.00".equals(text(row(list, 0), R.id.price_tv)));
        View header = row(list, 0);
        View first = row(list, 1);
        assertEquals("充值", text(first, com.solrebex.basiclib.R.id.title));
        assertEquals("+100.00", text(first, R.id.price));

        tap(header, R.id.withdracash_tv);
        Intent intent = started(WithbrawCashActivity.class);
        WithbrawCashActivity screen = launch(WithbrawCashActivity.class, intent);
        assertEquals("100.0", text(screen, R.id.price_tv));
        type(screen, R.id.account_et, "pay@example.com");
        type(screen, R.id.name_et, "张三");
        type(screen, R.id.moneyEt, "30");
        submit(screen);
        // The first dialog is the fee notice; the success tip comes only after the request
        // completes, hence the wait.
        dialogRight("首次提现免费，之后提现收取千分之六的手续费\n押金放在平台上，平台优先派单");
        waitFor("success tip", () -> "申请成功,等待后台管理员审核".equals(dialogMessage()));
        dialogRight("申请成功,等待后台管理员审核");
        assertTrue(screen.isFinishing());
        // 400 is the result the history screen reloads on, and it is handed back below through
        // receiveResult.
        assertEquals(400, Shadows.shadowOf(screen).getResultCode());
        // The 100 recharge less the 30 withdrawal leaves 70.00 on the server.
        assertTrue(TestServer.postAs(TestServer.token(phone), "user/getAccount").contains("\"money\": \"70.00\""));

        // The finished screen's result does not reach the history activity by itself, so
        // receiveResult hands it the same request intent and code.
        Shadows.shadowOf(history).receiveResult(intent, 400, null);
        await("reloaded history", () -> "70.00".equals(text(row(list, 0), R.id.price_tv)));
        assertEquals("提现", text(row(list, 1), com.solrebex.basiclib.R.id.title));
        assertEquals("-30.00", text(row(list, 1), R.id.price));
    }

    @Test
    public void amountFilterAndChecks() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        WithbrawCashActivity screen = launch(WithbrawCashActivity.class, new Intent().putExtra("price", 50.0));
        EditText money = screen.findViewById(R.id.moneyEt);
        // Worked filter cases: a leading 0 before a digit is dropped (05 becomes 5), and a lone
        // point is refused. Decimals stop at two places (12.345 becomes 12.34), and an amount
        // above the available 50.0 is replaced by 50.0.
        typeKeys(money, "05");
        assertEquals("5", money.getText().toString());
        typeKeys(money, ".");
        assertEquals("", money.getText().toString());
        typeKeys(money, "12.345");
        assertEquals("12.34", money.getText().toString());
        typeKeys(money, "60");
        assertEquals("50.0", money.getText().toString());
        typeKeys(money, "12.34");
        money.getText().replace(0, 5, "7"); // the whole amount selected, then a digit typed
        assertEquals("7", money.getText().toString());
        EditText large = launch(WithbrawCashActivity.class, new Intent().putExtra("price", 5000.0)).findViewById(R.id.moneyEt);
        typeKeys(large, "1234");
        // With 5000 available, inserting a point after the first digit would make 1.234 with three
        // decimals, so the insert is refused.
        large.getText().insert(1, ".");
        assertEquals("1234", large.getText().toString());

        // The checks run in the order account, name, amount, minimum, and each toast appears only
        // once the earlier fields are filled.
        money.setText("");
        submit(screen);
        assertEquals("请输入支付宝账号", lastToast());
        type(screen, R.id.account_et, "pay@example.com");
        submit(screen);
        assertEquals("请输入真实姓名", lastToast());
        type(screen, R.id.name_et, "张三");
        submit(screen);
        assertEquals("请输入提现金额", lastToast());
        typeKeys(money, "0.5");
        submit(screen);
        // 0.5 passes the filter but is below the minimum of 1.
        assertEquals("最小提现金额：1元", lastToast());

        // With 0.0 available any typed amount is capped to 0.0, so the failing check is the
        // no-balance one.
        WithbrawCashActivity empty = launch(WithbrawCashActivity.class, new Intent().putExtra("price", 0.0));
        type(empty, R.id.account_et, "pay@example.com");
        type(empty, R.id.name_et, "张三");
        typeKeys((EditText) empty.findViewById(R.id.moneyEt), "5");
        assertEquals("0.0", text(empty, R.id.moneyEt));
        submit(empty);
        assertEquals("您没有可提现余额", lastToast());
    }

    @Test
    public void withdrawDeposit() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        String phone = registerOnServer();
        recharge(phone, "500");
        // The deposit is paid on the server before login so the deposit screen has something to
        // withdraw.
        TestServer.postAs(TestServer.token(phone), "release/payDeposit", "type", "0", "paytype", "2");
        login(phone, "abc123");
        YajinTixianActivity screen = launch(YajinTixianActivity.class);
        submit(screen);
        assertEquals("请输入支付宝账号", lastToast());
        type(screen, R.id.account_et, "pay@example.com");
        submit(screen);
        assertEquals("请输入真实姓名", lastToast());
        type(screen, R.id.name_et, "张三");
        submit(screen);
        dialogRight("首次提现免费，之后提现收取千分之六的手续费\n押金放在平台上，平台优先派单");
        waitFor("success tip", () -> "申请成功,等待后台管理员审核".equals(dialogMessage()));
        dialogRight("申请成功,等待后台管理员审核");
        assertTrue(screen.isFinishing());
        // onedeposit back at 0.0 shows the deposit was taken out.
        assertTrue(TestServer.postAs(TestServer.token(phone), "user/getPersonalInformation").contains("\"onedeposit\": 0.0"));
    }
}

/*
 * Checks the bank card screens against the test server: adding a card, the input checks before
 * anything is sent, how the list shows bank name and masked number, picking a card, and unbinding
 * one. fill() types all four fields and taps add, so each check case leaves one field empty or
 * wrong. The list and add screens talk through activity results with code 400, which the test
 * plays back by hand between launches.
 */
package com.solrebex.zfb.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.bean.BankCardBean;
import com.solrebex.zfb.ui.user.BankCardAddActivity;
import com.solrebex.zfb.ui.user.BankCardListActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bank cards — add (with its checks), the list with bank name and masked number, pick, unbind. */
public class BankCardTest extends MineTestCase {

    /**
     * Fills phone, holder name, card number and branch in that order, then taps add; the order of
     * the checks is seen in addChecks.
     */
    private static void fill(Activity add, String phone, String name, String number, String bank) {
        type(add, R.id.phone_tv, phone);
        type(add, R.id.add_address_name, name);
        type(add, R.id.bank_num, number);
        type(add, R.id.bank_address, bank);
        tap(add.getWindow().getDecorView(), R.id.add_tv);
    }

    private static RecyclerView cards(Activity list) {
        return list.findViewById(R.id.recyclerView);
    }

    @Test
    public void addPickAndUnbindCard() {
        String phone = loginAsNewUser();
        BankCardListActivity list = launch(BankCardListActivity.class);
        tap(list.getWindow().getDecorView(), R.id.top_iv_right);
        Intent addIntent = started(BankCardAddActivity.class);
        BankCardAddActivity add = launch(BankCardAddActivity.class, addIntent);
        fill(add, phone, "张三", "6222020200112347", "中国工商银行临沂分行");
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // Result code 400 tells the list screen a card was added.
        assertEquals(400, Shadows.shadowOf(add).getResultCode());

        // Plays the add screen's result back to the list, which then reloads its cards from the
        // server.
        Shadows.shadowOf(list).receiveResult(addIntent, 400, null);
        await("card row", () -> cards(list).getAdapter().getItemCount() == 1);
        View row = row(cards(list), 0);
        assertEquals("中国工商银行", text(row, R.id.card_name));
        // The number shows its first four and last four digits, with the middle masked in groups.
        assertEquals("6222 **** **** 2347", text(row, R.id.card_number));

        // Tapping a row picks that card: the list finishes and returns the full card under the
        // "bean" extra.
        row.performClick();
        assertTrue(list.isFinishing());
        assertEquals(400, Shadows.shadowOf(list).getResultCode());
        BankCardBean picked = Shadows.shadowOf(list).getResultIntent().getParcelableExtra("bean");
        assertEquals("6222020200112347", picked.getAccount_number());

        tap(row, R.id.unbind_tv);
        dialogRight("确认解绑?");
        waitForToast("解绑成功");
        assertEquals(0, cards(list).getAdapter().getItemCount());
        assertFalse(TestServer.postAs(TestServer.token(phone), "members/accountlist").contains("6222020200112347"));
    }

    @Test
    public void addChecks() {
        loginAsNewUser();
        BankCardAddActivity add = launch(BankCardAddActivity.class);
        fill(add, "", "张三", "6222020200112347", "工行");
        assertEquals("请输入手机号", lastToast());
        fill(add, "12345", "张三", "6222020200112347", "工行");
        assertEquals("手机号格式不正确", lastToast());
        fill(add, "13800001111", "", "6222020200112347", "工行");
        assertEquals("请输入持卡人姓名", lastToast());
        fill(add, "13800001111", "张三", "", "工行");
        assertEquals("请输入银行卡号", lastToast());
        // Same length as the valid number but a different last digit, so the check looks at the
        // digits and not only the length.
        fill(add, "13800001111", "张三", "6222020200112348", "工行");
        assertEquals("银行卡号不合法!", lastToast());
        // One digit short of the valid number, and also rejected.
        fill(add, "13800001111", "张三", "622202020011234", "工行");
        assertEquals("银行卡号不合法!", lastToast());
        fill(add, "13800001111", "张三", "6222020200112347", "");
        assertEquals("请输入开户行", lastToast());
        // No check passed, so the screen stays open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void bankNameAndMaskedNumberShown() {
        String phone = loginAsNewUser();
        String token = TestServer.token(phone);
        // Cards are added straight on the server: the first two differ in number and branch, and
        // the third reuses the first number with a branch that has no bank suffix.
        TestServer.postAs(token, "members/addAccount", "realname", "张三", "mobile", phone,
                "account_number", "6011000012345678", "branch_bank_name", "招商银行临沂分行");
        TestServer.postAs(token, "members/addAccount", "realname", "张三", "mobile", phone,
                "account_number", "622202020011234569", "branch_bank_name", "临沂农信");
        TestServer.postAs(token, "members/addAccount", "realname", "张三", "mobile", phone,
                "account_number", "6011000012345678", "branch_bank_name", "临沂农信");
        BankCardListActivity list = launch(BankCardListActivity.class);
        await("cards", () -> cards(list).getAdapter().getItemCount() == 3);
        View unknownBin = row(cards(list), 0);
        // The name comes from the bank part of the branch name when the number's prefix gives
        // none.
        assertEquals("招商银行", text(unknownBin, R.id.card_name));
        assertEquals("6011 **** **** 5678", text(unknownBin, R.id.card_number));
        View longNumber = row(cards(list), 1);
        // This 18-digit number's prefix decides the bank name, whatever the branch says; masking
        // still keeps only the first and last four digits.
        assertEquals("中国工商银行", text(longNumber, R.id.card_name));
        assertEquals("6222 **** **** 4569", text(longNumber, R.id.card_number));
        // With no name from the number and none in the branch, the branch is shown as entered.
        assertEquals("临沂农信", text(row(cards(list), 2), R.id.card_name));
    }
}

/*
 * Drives three password screens against the test server: the reset reached from the login screen,
 * the login-password change and the payment-password setup. Each test gets a phone with an account
 * and an SMS code, then runs passwordChecks with that screen's view ids. It then submits valid
 * values and checks the outcome on the server, through canLogin or the user record.
 */
package com.solrebex.zfb.ui.user;

import android.app.Activity;

import com.iningke.jinhun.R;
import com.solrebex.zfb.TestServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password, change the login password, set the payment password, and their checks. */
public class PasswordTest extends AccountTestCase {

    /** The checks each of these screens makes on code and passwords, in their order, then the server's wrong-code answer. */
    private static void passwordChecks(Activity screen, int code, int password, int sure, int submit) {
        // Each row fills in just enough to pass the checks before its target, so the expected text
        // is the first check that fails. For example {"1", "abc12", "abc12"} has a code and two
        // equal passwords and fails only on length, 5 < 6. The 21-character row fails on length
        // although its confirmation "x" differs, so length is checked before equality. The last
        // row is valid except for the code "1", which only the server refuses.
        String[][] cases = {{"", "", "", "请输入短信验证码"}, {"1", "", "", "密码不能为空"}, {"1", "abc123", "", "确认密码不能为空"},
                {"1", "abc12", "abc12", "请输入6-20位密码"}, {"1", "abc123abc123abc123abc", "x", "请输入6-20位密码"},
                {"1", "abc 123", "abc 123", "密码格式不正确(数字、字母或下划线)"}, {"1", "abc123", "abc124", "两次密码不一致"},
                {"1", "abc123", "abc123", "验证码错误"}};
        for (String[] c : cases) {
            type(screen, code, c[0]);
            type(screen, password, c[1]);
            type(screen, sure, c[2]);
            clickExpecting(screen, submit, c[3]);
        }
        // Every failure, the server's included, must leave the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void resetForgottenPasswordFromLogin() {
        String phone = registerOnServer();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_forget_tv);
        FindPsdActivity find = launch(FindPsdActivity.class, started(FindPsdActivity.class));
        clickExpecting(find, R.id.get_phone, "请输入手机号");
        type(find, R.id.phone_et, newPhone());
        clickExpecting(find, R.id.get_phone, "该手机号未注册");
        // With a well-formed number and no code, the submit asks for the code. The seven-digit
        // number below, still without a code, gets the format message instead, so on submit the
        // phone format is checked before the code.
        clickExpecting(find, R.id.submit_tv, "请输入短信验证码");
        type(find, R.id.phone_et, "1381234");
        clickExpecting(find, R.id.submit_tv, "手机号格式不正确");
        type(find, R.id.phone_et, phone);
        // The code returned here is the one the server accepts in the final submit.
        String code = requestCode(find, R.id.get_phone, phone);
        passwordChecks(find, R.id.sign_et, R.id.password_et, R.id.password_sure_et, R.id.submit_tv);

        type(find, R.id.sign_et, code);
        // The underscore in "new_456" passes the format rule, which refuses the space in "abc
        // 123".
        type(find, R.id.password_et, "new_456");
        type(find, R.id.password_sure_et, "new_456");
        clickExpecting(find, R.id.submit_tv, "重置成功");
        assertTrue(find.isFinishing());
        assertTrue(canLogin(phone, "new_456"));
        // Logging in must now work only with the new password, not with "abc123".
        assertFalse(canLogin(phone, "abc123"));
    }

    @Test
    public void changeLoginPasswordWithCodeSentOnOpen() {
        String phone = loginAsNewUser();
        EditPasswordActivity edit = launch(EditPasswordActivity.class);
        // This screen requests a code by itself when it opens, with no button tap. So the test
        // waits for the send toast and later reads the issued code from TestServer instead of
        // calling requestCode.
        waitForToast("验证码发送成功");
        assertEquals("(60)获取", text(edit, R.id.user_verifica_code_get_phone));
        passwordChecks(edit, R.id.user_verifica_code_phone, R.id.user_password, R.id.user_password_sure, R.id.user_login_btn);

        type(edit, R.id.user_verifica_code_phone, TestServer.smsCodeOf(phone));
        type(edit, R.id.user_password, "new_456");
        type(edit, R.id.user_password_sure, "new_456");
        clickExpecting(edit, R.id.user_login_btn, "修改成功");
        assertTrue(edit.isFinishing());
        assertTrue(canLogin(phone, "new_456"));
        assertFalse(canLogin(phone, "abc123"));
    }

    @Test
    public void setPaymentPassword() throws Exception {
        String phone = loginAsNewUser();
        EditPayPsdActivity edit = launch(EditPayPsdActivity.class);
        assertEquals(phone, text(edit, R.id.user_username_email_phone));
        String code = requestCode(edit, R.id.user_verifica_code_get_phone, phone);
        passwordChecks(edit, R.id.user_verifica_code_phone, R.id.user_password, R.id.user_password_sure, R.id.user_login_btn);
        // The other fields still hold the last row's valid-looking values, so emptying the phone
        // alone must make the submit ask for the phone.
        type(edit, R.id.user_username_email_phone, "");
        clickExpecting(edit, R.id.user_login_btn, "请输入手机号");
        type(edit, R.id.user_username_email_phone, phone);

        type(edit, R.id.user_verifica_code_phone, code);
        type(edit, R.id.user_password, "pay_789");
        type(edit, R.id.user_password_sure, "pay_789");
        clickExpecting(edit, R.id.user_login_btn, "设置成功");
        assertTrue(edit.isFinishing());
        // The server marks the user with haspaypwd 1 once the payment password is set.
        assertEquals(1, serverUser(phone).getInt("haspaypwd"));
    }
}

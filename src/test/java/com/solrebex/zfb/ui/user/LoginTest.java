/*
 * Logs in from a tab that needs it and checks that the main screen and the setting entry change
 * afterwards, then runs the form's checks and the server's refusals one by one.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.zfb.ui.MainActivity;
import com.solrebex.zfb.utils.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in from a screen that needs it, the login checks and the server's refusals. */
public class LoginTest extends AccountTestCase {

    @Test
    public void loginFromMineTabOpensWhatNeedsLogin() {
        String phone = registerOnServer();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_button_4);
        click(main, R.id.setting_tv);
        // The setting entry starts the login screen while no one is logged in; that intent is then
        // launched.
        Intent asked = started(LoginActivity.class);

        LoginActivity login = launch(LoginActivity.class, asked);
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, "abc123");
        click(login, R.id.login_submit_tv);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertTrue(Utils.checkLogin());
        assertEquals(phone, Utils.getUserPhone());
        // After login the main screen hides the login prompt and shows the user's name.
        assertEquals(View.GONE, main.findViewById(R.id.logintv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_name).getVisibility());

        click(main, R.id.setting_tv);
        started(UserDataActivity.class);
    }

    @Test
    public void checksAndServerRefusals() {
        String phone = registerOnServer();
        LoginActivity login = launch(LoginActivity.class);
        // Each case passes the earlier checks: empty phone, 10 digits, empty password, 5
        // characters, a hyphen, a wrong password, then a new phone the server has never seen.
        String[][] cases = {{"", "abc123", "请输入手机号"}, {"1381234567", "abc123", "手机号格式不正确"},
                {phone, "", "请输入密码"}, {phone, "abc12", "请输入6-20位密码"},
                {phone, "abc-123", "密码格式不正确(数字、字母或下划线)"},
                {phone, "abc124", "密码错误"}, {newPhone(), "abc123", "该手机号未注册"}};
        for (String[] c : cases) {
            type(login, R.id.login_phone_et, c[0]);
            type(login, R.id.login_password_et, c[1]);
            clickExpecting(login, R.id.login_submit_tv, c[2]);
        }
        // After the last refusal the password field is left empty and no login is stored.
        assertEquals("", text(login, R.id.login_password_et));
        assertFalse(login.isFinishing());
        assertFalse(Utils.checkLogin());
    }
}

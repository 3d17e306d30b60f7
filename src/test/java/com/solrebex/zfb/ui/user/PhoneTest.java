/*
 * Covers changing the bound phone and binding a phone. The change runs in two steps on one
 * EditPhoneActivity: a code for the old number reveals the new-number section, whose own code
 * completes the change. The result is then handed back to the profile, which must show the new
 * number. Binding shows the password fields only for a number without an account.
 */
package com.solrebex.zfb.ui.user;

import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.zfb.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change the bound phone in two steps from the profile; bind a phone. */
public class PhoneTest extends AccountTestCase {

    @Test
    public void changePhoneInTwoSteps() {
        String phone = loginAsNewUser();
        UserDataActivity profile = launch(UserDataActivity.class);
        // The profile fills in the phone only after its data arrives, so the test polls instead of
        // reading it at once.
        waitFor("profile", () -> phone.equals(text(profile, R.id.user_phone_tv)));
        click(profile, R.id.user_phone_ll);
        // toEdit is kept so that returnResult can later deliver the edit screen's result to this
        // same request.
        ShadowActivity.IntentForResult toEdit = startedFor(profile, EditPhoneActivity.class);
        EditPhoneActivity edit = launch(EditPhoneActivity.class, toEdit.intent);
        assertEquals(phone, text(edit, R.id.phone_et));
        clickExpecting(edit, R.id.submit_tv, "请输入验证码");
        String code = requestCode(edit, R.id.get_phone, phone);
        assertEquals("(60)重新获取", text(edit, R.id.get_phone));
        type(edit, R.id.sign_et, wrong(code));
        clickExpecting(edit, R.id.submit_tv, "验证码错误");
        // A wrong code must keep the screen on the first step, with the new-number section still
        // hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.new_ll).getVisibility());
        type(edit, R.id.sign_et, code);
        click(edit, R.id.submit_tv);
        // The switch to the second step comes only after the server's answer, hence the wait.
        waitFor("second step", () -> edit.findViewById(R.id.new_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, edit.findViewById(R.id.old_ll).getVisibility());

        clickExpecting(edit, R.id.submit_new_tv, "请输入手机号");
        // Eleven digits but a leading 2, so the number is refused by its format, not its length.
        type(edit, R.id.phone_new_et, "23812345678");
        clickExpecting(edit, R.id.submit_new_tv, "手机号格式不正确");
        String taken = registerOnServer();
        type(edit, R.id.phone_new_et, taken);
        // A number that already has an account is refused when its code is requested.
        clickExpecting(edit, R.id.get_new_phone, "该手机号已注册");
        String newPhone = newPhone();
        type(edit, R.id.phone_new_et, newPhone);
        clickExpecting(edit, R.id.submit_new_tv, "请输入短信验证码");
        String newCode = requestCode(edit, R.id.get_new_phone, newPhone);
        assertEquals("(60)重新获取", text(edit, R.id.get_new_phone));
        type(edit, R.id.sign_new_et, newCode);
        clickExpecting(edit, R.id.submit_new_tv, "修改成功");
        // The stored phone is already updated before the result reaches the profile.
        assertEquals(newPhone, Utils.getUserPhone());
        returnResult(profile, toEdit, edit);
        waitFor("new phone shown", () -> newPhone.equals(text(profile, R.id.user_phone_tv)));
        assertTrue(canLogin(newPhone, "abc123"));
    }

    @Test
    public void bindPhoneAsksPasswordOnlyForNewNumber() {
        String registered = registerOnServer();
        BindMobileActivity bind = launch(BindMobileActivity.class);
        type(bind, R.id.user_register_phonenumber, "1381234");
        clickExpecting(bind, R.id.user_register_verifica_code_get_phone, "手机号格式不正确");
        type(bind, R.id.user_register_phonenumber, registered);
        requestCode(bind, R.id.user_register_verifica_code_get_phone, registered);
        assertEquals("(60)获取", text(bind, R.id.user_register_verifica_code_get_phone));
        // A number that already has an account gets its code without the password row appearing.
        assertEquals(View.GONE, bind.findViewById(R.id.password_ll).getVisibility());

        BindMobileActivity fresh = launch(BindMobileActivity.class);
        String phone = newPhone();
        type(fresh, R.id.user_register_phonenumber, phone);
        requestCode(fresh, R.id.user_register_verifica_code_get_phone, phone);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.password_ll).getVisibility());
        // No code is typed, yet each row gets a password message, so an empty code does not keep
        // these checks from running. The length message here differs in wording from the one on
        // the reset screens.
        String[][] cases = {{"", "", "密码不能为空"}, {"abc123", "", "确认密码不能为空"}, {"abc12", "abc12", "密码格式不正确(6-20位)"},
                {"abc123", "abc124", "密码不一致"}};
        for (String[] c : cases) {
            type(fresh, R.id.user_register_password_phone, c[0]);
            type(fresh, R.id.user_register_password_confirm_phone, c[1]);
            clickExpecting(fresh, R.id.user_register_confirm_phone, c[2]);
        }
    }
}

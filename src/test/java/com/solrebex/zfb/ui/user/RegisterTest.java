/*
 * Covers registration started from the login screen, and the SMS-code button. The first test fills
 * phone, code and password, then picks the car's brand and model through two stacked
 * ChoseBrandListActivity screens and its colour and seat count through list dialogs. After each
 * pick it checks the next missing field's message, then checks the result handed to login and the
 * car saved on the server. The second test walks the 60-second countdown on Robolectric's
 * main-looper clock.
 */
package com.solrebex.zfb.ui.user;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.bean.LoginBean;
import com.solrebex.zfb.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register from the login screen, with its checks; the SMS code and its 60 s countdown. */
public class RegisterTest extends AccountTestCase {

    @Test
    public void registerWithCarSignsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_register_tv);
        ShadowActivity.IntentForResult toRegister = startedFor(login, RegisterActivity.class);
        RegisterActivity register = launch(RegisterActivity.class, toRegister.intent);
        // pickInListDialog reaches the colour and seat dialogs through this fragment.
        Fragment form = register.getSupportFragmentManager().findFragmentById(R.id.register_container);
        String phone = newPhone();
        type(register, R.id.phone_et, phone);
        String code = requestCode(register, R.id.get_phone, phone);
        type(register, R.id.sign_et, code);
        type(register, R.id.password_et, "abc123");
        // With code and password set, submit stops at the first car field still empty, so each
        // pick below moves the message on to the next field.
        clickExpecting(register, R.id.submit_tv, "请选择车辆品牌和车型");

        click(register, R.id.car_band_tv);
        ShadowActivity.IntentForResult toBrands = startedFor(register, ChoseBrandListActivity.class);
        ChoseBrandListActivity brands = launch(ChoseBrandListActivity.class, toBrands.intent);
        tapRow((ListView) brands.findViewById(R.id.listview), "奔驰");
        // Tapping a brand opens the same activity again for its models. Results go back innermost
        // first: models to brands, then brands to the form, which shows brand and model joined.
        ShadowActivity.IntentForResult toModels = startedFor(brands, ChoseBrandListActivity.class);
        ChoseBrandListActivity models = launch(ChoseBrandListActivity.class, toModels.intent);
        tapRow((ListView) models.findViewById(R.id.listview), "S级");
        returnResult(brands, toModels, models);
        returnResult(register, toBrands, brands);
        assertEquals("奔驰S级", text(register, R.id.car_band_tv));
        clickExpecting(register, R.id.submit_tv, "请选择车身颜色");
        click(register, R.id.car_color_tv);
        pickInListDialog(form, "黑色");
        clickExpecting(register, R.id.submit_tv, "请选择车载人数");
        click(register, R.id.car_num_tv);
        pickInListDialog(form, "4");
        assertEquals("4", text(register, R.id.car_num_tv));
        // The agreement starts accepted: the first tap withdraws it, which gives the agreement
        // message, and the second tap restores it.
        click(register, R.id.deal_ll);
        clickExpecting(register, R.id.submit_tv, "请阅读并同意注册协议");
        click(register, R.id.deal_ll);

        // With every other field valid, the three-letter password alone fails the length check.
        type(register, R.id.password_et, "abc");
        clickExpecting(register, R.id.submit_tv, "请输入6-20位密码");
        type(register, R.id.password_et, "abc123");
        type(register, R.id.sign_et, wrong(code));
        // The wrong code passes every local check and is refused by the server.
        clickExpecting(register, R.id.submit_tv, "验证码错误");
        type(register, R.id.sign_et, code);
        clickExpecting(register, R.id.submit_tv, "注册成功");
        // Success sets result code 400 with a LoginBean whose token matches the one now stored.
        // The login screen finishes once it receives that result.
        assertEquals(400, shadowOf(register).getResultCode());
        LoginBean bean = (LoginBean) shadowOf(register).getResultIntent().getSerializableExtra("bean");
        assertEquals(Utils.getToken(), bean.getToken());
        assertEquals(phone, Utils.getUserPhone());
        returnResult(login, toRegister, register);
        assertTrue(login.isFinishing());
        assertTrue(canLogin(phone, "abc123"));
        JSONObject user = serverUser(phone);
        // The server keeps brand and model apart, and stores the seat count as the string "4".
        assertEquals("奔驰", user.getString("car"));
        assertEquals("S级", user.getString("cartype"));
        assertEquals("黑色", user.getString("color"));
        assertEquals("4", user.getString("number"));
    }

    @Test
    public void codeCountdownThenResend() {
        RegisterActivity register = launch(RegisterActivity.class);
        TextView button = register.findViewById(R.id.get_phone);
        String label = button.getText().toString();
        clickExpecting(register, R.id.get_phone, "请输入手机号");
        // Ten digits starting with 2 fail the format check.
        type(register, R.id.phone_et, "2381234567");
        clickExpecting(register, R.id.get_phone, "手机号格式不正确");
        type(register, R.id.phone_et, registerOnServer());
        clickExpecting(register, R.id.get_phone, "该手机号已注册");
        // Refused requests leave the button's label unchanged and the button clickable.
        assertEquals(label, button.getText().toString());
        assertTrue(button.isClickable());

        String phone = newPhone();
        type(register, R.id.phone_et, phone);
        requestCode(register, R.id.get_phone, phone);
        assertEquals("(60)重新获取", button.getText().toString());
        assertFalse(button.isClickable());
        // idleMainLooper advances the main looper's clock and runs whatever falls due. One second
        // after the request the label shows 59, and 58 seconds more show 1 with the button still
        // disabled. The 60th second ends the count, leaving a plain label and the button enabled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("(59)重新获取", button.getText().toString());
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
        assertEquals("(1)重新获取", button.getText().toString());
        assertFalse(button.isClickable());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isClickable());

        // A resend starts the count again at 60.
        requestCode(register, R.id.get_phone, phone);
        assertEquals("(60)重新获取", button.getText().toString());
        assertFalse(button.isClickable());
    }
}

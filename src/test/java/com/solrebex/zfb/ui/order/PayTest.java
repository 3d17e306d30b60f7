package com.solrebex.zfb.ui.order;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.iningke.jinhun.R;
import com.iningke.jinhun.wxapi.WXPayEntryActivity;
import com.solrebex.zfb.TestServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J32 pay (PayListActivity): balance, Alipay and WeChat through their stand-ins, and the checks before paying. */
public class PayTest extends OrderTestCase {
    private Deal deal;

    @Before
    public void setUp() {
        deal = new Deal().order(30);
        login(deal.user, "abc123");
    }

    @After
    public void resetStandIns() {
        WXAPIFactory.setTestWXApp(true, 0x28000000);
        WXAPIFactory.setTestPayResult(-2);
    }

    /** The screen as CheckOrderActivity opens it after placeOrder (the deposit, 240 of 800). */
    private PayListActivity open(String balance) {
        PayListActivity pay = launch(PayListActivity.class, new Intent().putExtra("order", "JH1").putExtra("orderid", deal.orderid)
                .putExtra("price", "240.00").putExtra("form", "0").putExtra("ordertype", "1"));
        waitFor("balance", () -> balance.equals(text(pay, R.id.balance_tv)));
        return pay;
    }

    @Test
    public void paysTheFirstPaymentFromTheBalance() {
        TestServer.get("/test/recharge?phone=" + deal.user + "&money=1000");
        PayListActivity pay = open("¥1000.0");
        assertEquals("支付", text(pay, com.solrebex.basicres.R.id.top_title));
        assertEquals("240.00", text(pay, R.id.price_tv));
        payFromBalance(pay, "¥1000.0");
        assertEquals(101, deal.state());
        assertEquals("760.00", money(deal.userToken));
    }

    @Test
    public void checksBeforePaying() {
        PayListActivity pay = open("¥0.0");
        click(pay, R.id.blacne_pay_ll);
        assertEquals("余额不足,请选择其他支付方式", lastToast());
        assertEquals(R.drawable.register_nor, icon(pay, R.id.balance_iv));

        click(pay, R.id.pay_alipay_ll);
        click(pay, R.id.pay_tv);
        waitForToast("您未安装支付宝~");

        click(pay, R.id.pay_weixin_ll);
        WXAPIFactory.setTestWXApp(false, 0x28000000);
        click(pay, R.id.pay_tv);
        waitForToast("您未安装微信~");
        WXAPIFactory.setTestWXApp(true, 570425344);
        click(pay, R.id.pay_tv);
        waitForToast("微信版本过低,请升级");
        assertFalse(pay.isFinishing());
        assertEquals(1, deal.state());
    }

    /** The stand-ins answer unpaid (a toast, the screen stays); WeChat's answer 0 (its test switch) closes the payment as paid. */
    @Test
    public void alipayAndWechatThroughTheirStandIns() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        PayListActivity pay = open("¥0.0");
        click(pay, R.id.pay_alipay_ll);
        click(pay, R.id.pay_tv);
        waitForToast("取消支付");

        click(pay, R.id.pay_weixin_ll);
        for (int answer : new int[]{-2, 0}) {
            ShadowToast.reset();
            WXAPIFactory.setTestPayResult(answer);
            click(pay, R.id.pay_tv);
            waitFor("WeChat", () -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
            launch(WXPayEntryActivity.class, nextStarted());
            assertEquals(answer == 0 ? "支付成功" : "取消支付", lastToast());
            assertEquals(answer == 0, pay.isFinishing());
        }
        result(pay, 400);
        assertEquals(1, deal.state());
    }
}

/*
 * Handles the payment callback the same way as WXEntryActivity and changes only the event name the
 * result is posted under.
 */
package com.iningke.jinhun.wxapi;

/**
 * WeChat returns here after a payment. The result goes to PayListActivity as the WEIXIN_PAY event,
 * its value the WeChat error code as text ("0" paid).
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    protected String getResultEvent() {
        return "WEIXIN_PAY";
    }
}

/*
 * Receives WeChat's callback after a share or payment and reports it to the waiting screen through
 * EventUtils. WXAPIFactory makes the api in onCreate, and handleIntent sends the callback intent
 * to onResp. onResp posts the event named by getResultEvent() with the error code as text, then
 * closes the activity. Subclasses only swap the event name.
 */
package com.iningke.jinhun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrebex.toolslibrary.event.EventUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns here after a share. The result goes to ShareActivity as the WEIXIN_SHARE event,
 * its value the WeChat error code as text ("0" shared).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent returns false when the intent is not a WeChat callback, so the activity
        // closes at once and has nothing to report.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback, because the activity can
        // be reused for a new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Posting comes before finish(), so the waiting screen gets the result even though this
        // activity closes straight away.
        EventUtils.postEvent(getResultEvent(), String.valueOf(resp.errCode));
        finish();
    }

    /** The event that carries WeChat's answer to the screen waiting for it. */
    protected String getResultEvent() {
        return "WEIXIN_SHARE";
    }
}

/*
 * Shows the order_activity_pay layout under a remaining-payment title, with no further logic.
 */
package com.solrebex.zfb.ui.order;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;

public class OrderPayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_pay;
    }

    @Override
    protected void processLogic() {
        setTopTitle("余款支付");

    }
}

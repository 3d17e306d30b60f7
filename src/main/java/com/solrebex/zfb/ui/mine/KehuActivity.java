/*
 * Static screen that shows the customer-service WeChat layout under its title; besides binding
 * views and setting the header it has no logic.
 */
package com.solrebex.zfb.ui.mine;

import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;

public class KehuActivity  extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_kefuweixin;
    }

    @Override
    protected void processLogic() {

        ButterKnife.bind(this);
        setTopTitle("客服微信");

    }
}

/*
 * Adds the registration fragment once and completes the sign-in when that fragment reports a
 * registered user through setResultFromFragment.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.zfb.bean.LoginBean;
import com.solrebex.zfb.utils.Utils;

/**
 * Hosts the registration form (RegisterPublishFragment). A registered user is signed in: stored,
 * announced with the LOGIN event, and handed back under "bean" with result 400.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_register;
    }

    @Override
    protected void processLogic() {
        setTopTitle("注册");
        // The check avoids a second fragment when the activity is recreated and the manager has
        // already restored the first one.
        if (getSupportFragmentManager().findFragmentById(R.id.register_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_container, new RegisterPublishFragment())
                    .commit();
        }
    }

    /**
     * Stores the user before posting LOGIN, so listeners that read the token see the new one.
     * LoginActivity closes itself when it sees 400.
     */
    public void setResultFromFragment(LoginBean loginBean) {
        Utils.saveUser(loginBean);
        showToast("注册成功");
        EventUtils.postEvent("LOGIN");
        Intent data = new Intent();
        data.putExtra("bean", loginBean);
        setResult(400, data);
        finish();
    }
}

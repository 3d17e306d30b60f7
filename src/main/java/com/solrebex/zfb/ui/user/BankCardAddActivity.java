/*
 * Screen for adding a bank card: the user enters a phone number, a cardholder name, a card number
 * and an opening bank. Tapping the add button runs the checks in a fixed order and shows a toast
 * for only the first one that fails. When all checks pass, the four values go to the server in one
 * request. On success the screen sets result code 400 and closes, and BankCardListActivity reloads
 * its list when it gets that code.
 */
package com.solrebex.zfb.ui.user;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.BankCheck;
import com.solrebex.toolslibrary.utils.RegexUtils;
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.zfb.net.RequestClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加银行卡
 */
public class BankCardAddActivity extends BaseActivity {

    /**
     * These fields stay null until ButterKnife.bind in processLogic fills them from the layout
     * through the generated BankCardAddActivity_ViewBinding.
     */
    @BindView(R.id.phone_tv)
    ClearEditText phoneTv;
    @BindView(R.id.add_address_name)
    ClearEditText addAddressName;
    @BindView(R.id.bank_num)
    ClearEditText bankNum;
    @BindView(R.id.bank_address)
    ClearEditText bankAddress;
    @BindView(R.id.add_tv)
    TextView addTv;

    @Override
    protected void processLogic() {
        // Binding must happen before any field is read; postdata is reached only through the bound
        // click, so it always runs after this.
        ButterKnife.bind(this);
        setTopTitle("添加银行卡");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_add_bankcard;
    }


    private void postdata() {
        // Values are read without trimming, so text made only of spaces counts as non-empty and is
        // sent unchanged.
        String bankcardPhone = phoneTv.getText().toString();
        String bankcardNumber = bankNum.getText().toString();
        String bankcardName = addAddressName.getText().toString();
        String address = bankAddress.getText().toString();
        //手机号
        if (TextUtils.isEmpty(bankcardPhone)) {
            showToast("请输入手机号");
        } else if (!RegexUtils.isMobileExact(bankcardPhone)) {
            showToast("手机号格式不正确");
        } else if (TextUtils.isEmpty(bankcardName)) {
            showToast("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(bankcardNumber)) {
            showToast("请输入银行卡号");
        } else if (!BankCheck.checkBankCard(bankcardNumber)) {
            showToast("银行卡号不合法!");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请输入开户行");
        } else {

            // The map keys are the request field names, and each one is paired with the matching
            // input.
            Map<String, String> map = new HashMap<>();
            map.put("realname", bankcardName);
            map.put("mobile", bankcardPhone);
            map.put("account_number", bankcardNumber);
            map.put("branch_bank_name", address);
            // bindToLifecycle ties the request to this activity's lifecycle, so the success
            // callback is not meant to run on a finished screen.
            RequestClient.getApiInstance().addBanckCard(map)
                    .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResultBean>() {
                        @Override
                        public void onResult(BaseResultBean result) {
                            showToast("添加成功");
                            // BankCardListActivity starts this screen with request code 200 and
                            // reloads only when it gets 200 together with 400.
                            setResult(400);
                            finish();
                        }
                    });
        }
    }


    /**
     * The generated binding wires this through a debouncing listener, so a quick double tap does
     * not post the card twice.
     */
    @OnClick(R.id.add_tv)
    public void onViewClicked() {
        postdata();

    }
}

/*
 * Lets the user withdraw part of a balance that the caller passes as the double extra "price". The
 * amount field accepts at most two decimals and is capped at that balance while the user types.
 * Submitting checks the fields, then shows a confirmation dialog. Confirming sends the withdrawal
 * request. On success, a tip dialog that cannot be cancelled is shown, and dismissing it sets
 * result 400 and finishes. WithdrawCashHistoryFragment reads that 400 to reload.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.EmptyUtils;
import com.solrebex.toolslibrary.utils.RxView;
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.toolslibrary.widget.MyTipDialog;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.Map;

public class WithbrawCashActivity extends BaseActivity {

    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.account_et)
    ClearEditText accountEt;
    @BindView(R.id.name_et)
    ClearEditText nameEt;
    @BindView(R.id.moneyEt)
    ClearEditText moneyEt;
    @BindView(R.id.post_withdraw_cash)
    TextView postWithdrawCash;
    /**
     * Read from the "price" extra at the end of processLogic; the watcher and the submit handler
     * only read it once the user acts, by which time it is set.
     */
    private double availableAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_withbraw_cash;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("余额提现");
        // An edit whose resulting text has three or more places past its dot is rejected, which
        // allows at most two decimals. "12.3" plus "4" gives "12.34", so it is accepted; "12.34"
        // plus "5", or a dot put after the first digit of "1234", is rejected.
        moneyEt.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend){
                // Builds the text as it would stand after the edit: the kept prefix, then the
                // inserted span, then the kept suffix. Returning "" rejects the edit, and null
                // keeps it.
                String lastInputContent = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                if (lastInputContent.contains(".")){
                    int index = lastInputContent.indexOf(".");
                    // The length minus the dot's index counts the dot plus the digits after it;
                    // for "1.234" that is 5 - 1 = 4, which is above 3, so the edit is rejected.
                    if (lastInputContent.length() - index > 3){
                        return "";
                    }
                }
                return null;
            }
        }});
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int len = s.toString().length();

                // A lone "." is dropped. A leading zero before a digit is dropped too, so "05"
                // becomes "5", while "0." stays because it contains a dot.
                if (len == 1 && text.startsWith(".")){
                    s.replace(0,1,"");
                }else if (len == 2 && text.startsWith("0") && !text.contains(".")){
                    s.replace(0,1,"");
                }
                // The check reads s, not text, so when a lone "." has just been removed the empty
                // field is not parsed.
                if(!TextUtils.isEmpty(s.toString())){
                    double price = Double.parseDouble(text);
                    // An amount above the balance is replaced with the balance. With 50.0
                    // available, typing "60" sets "50.0" and moves the cursor to its end at 4.
                    // setText runs this watcher again, and 50.0 is not over the limit, so it stops
                    // there.
                    if(price>availableAmount){
                        moneyEt.setText("" + availableAmount);
                        moneyEt.setSelection(String.valueOf(availableAmount).length());
                    }
                }
            }
        });

        // Checks run in order: account, name, amount, then a balance above 0, then an amount of at
        // least 1. The first failing check shows a toast and returns. The upper limit is not
        // checked here because the watcher already caps it.
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                final String account = accountEt.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入支付宝账号");
                    return;
                }
                final String name = nameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入真实姓名");
                    return;
                }
                final String price = moneyEt.getText().toString();
                if(EmptyUtils.isEmpty(price)){
                    showToast("请输入提现金额");
                    return;
                }
                double nowprice = Double.parseDouble(price);
                if(availableAmount <=0){
                    showToast("您没有可提现余额");
                    return;
                }
                if(nowprice < 1){
                    showToast("最小提现金额：1元");
                    return;
                }
                // Nothing is sent until the right-hand button of this dialog is pressed.
                MyDialog dialog = new MyDialog(WithbrawCashActivity.this, "首次提现免费，之后提现收取千分之六的手续费\n押金放在平台上，平台优先派单") {
                    @Override
                    public void onRight() {
                        // The shared request params get the account, name and amount added; money
                        // is sent as the typed string.
                        Map<String, String> map = UrlUtils.getRequestParams();
                        map.put("alipay", account);
                        map.put("alipayname", name);
                        map.put("money", price);
                        RequestClient.getApiInstance().withdrawal(map)
                                .compose(RequestClient.getNoDataExceptionScheduler())
                                .compose(bindToLifecycle())
                                .subscribe(new BaseObserver<BaseResultBean>() {
                                    @Override
                                    public void onResult(BaseResultBean result) {
                                        final MyTipDialog tipDialog = new
                                                MyTipDialog(WithbrawCashActivity.this, "申请成功,等待后台管理员审核") {
                                            @Override
                                            public void dismiss() {
                                                super.dismiss();
                                                setResult(400);
                                                finish();
                                            }
                                        };
                                        tipDialog.setCancelable(false);
                                        tipDialog.show();
                                    }
                                });
                        super.onRight();
                    }
                };
                dialog.show();


            }
        }, postWithdrawCash);
        // A missing extra gives 0, and the submit handler then stops at the no-balance check.
        availableAmount = getIntent().getDoubleExtra("price",0);
        priceTv.setText("" + availableAmount);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

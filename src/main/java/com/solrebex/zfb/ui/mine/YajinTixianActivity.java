/*
 * Lets the user ask for a deposit refund by giving only an account and a name; no amount is
 * entered. Submitting checks that both fields are filled, then shows the same confirmation dialog
 * as the balance withdrawal. Confirming sends the yajintixian request. On success, a tip dialog
 * that cannot be cancelled is shown, and dismissing it sets result 400 and finishes.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.RxView;
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.toolslibrary.widget.MyTipDialog;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.Map;

public class YajinTixianActivity extends BaseActivity {
  @BindView(R.id.account_et)
  ClearEditText accountEt;
  @BindView(R.id.name_et)
  ClearEditText nameEt;
  @BindView(R.id.post_withdraw_cash)
  TextView postWithdrawCash;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_yajintixian;
  }

  @Override
  protected void processLogic() {
    ButterKnife.bind(this);
    setTopTitle("押金提现");
    // The account is checked before the name, and the first empty one shows a toast and stops.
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

        MyDialog dialog = new MyDialog(YajinTixianActivity.this, "首次提现免费，之后提现收取千分之六的手续费\n押金放在平台上，平台优先派单") {
          @Override
          public void onRight() {
            // Unlike the balance withdrawal, no money value is added; the request carries only the
            // account and the name on top of the shared params.
            Map<String, String> map = UrlUtils.getRequestParams();
            map.put("alipay", account);
            map.put("alipayname", name);
            RequestClient.getApiInstance().yajintixian(map)
                    .compose(RequestClient.getNoDataExceptionScheduler())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResultBean>() {
                      @Override
                      public void onResult(BaseResultBean result) {
                        MyTipDialog tipDialog = new
                                MyTipDialog(YajinTixianActivity.this, "申请成功,等待后台管理员审核") {
                          // Any way of closing this dialog reports 400 and ends the screen, and
                          // setCancelable(false) stops the back key from closing it first.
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
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}

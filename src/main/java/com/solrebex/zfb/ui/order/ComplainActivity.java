/*
 * Collects appeal text and a phone number for one order, whose id comes from the "orderid" extra.
 * On submit it checks the content, then that the phone is present, then that it is a valid mobile
 * number. It then posts the appeal through appealorder and, on success, closes with result code
 * 400.
 */
package com.solrebex.zfb.ui.order;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.RegexUtils;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;

import java.util.Map;

public class ComplainActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.phone_et)
    ClearEditText phoneEt;
    /**
     * Taken from the launching intent and sent unchanged as the "orderid" parameter.
     */
    private String orderid;

    @Override
    protected int getLayoutId() {
        return R.layout.order_complain_activity;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("申诉");
        orderid = getIntent().getStringExtra("orderid");
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        String feed = etContent.getText().toString();
        // Checks stop at the first failure, so an empty body is reported even when the phone is
        // also wrong.
        if (TextUtils.isEmpty(feed)) {
            showToast("请输入您的反馈内容");
        } else {
            String phone = phoneEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号");
            } else if (!RegexUtils.isMobileExact(phone)) {
                showToast("手机号格式不正确");
            } else {
                // Builds on the shared request parameters from UrlUtils; the "userid" entry holds
                // the value of Utils.getToken().
                Map<String, String> infor = UrlUtils.getRequestParams();
                infor.put("userid", Utils.getToken());
                infor.put("orderid", orderid);
                infor.put("appealcontent", feed);
                infor.put("appealphone", phone);
                RequestClient.getApiInstance()
                        .appealorder(infor)
                        .compose(RequestClient.getNoDataExceptionScheduler())
                        .compose(bindToLifecycle())
                        .subscribe(new BaseObserver<BaseResultBean>() {
                            @Override
                            public void onResult(BaseResultBean baseResultBean) {
                                showToast("申诉提交成功");
                                // Result code 400 is what a caller checks to learn that the appeal
                                // went through.
                                setResult(400);
                                finish();
                            }
                        });
            }
        }

    }
}

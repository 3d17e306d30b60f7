/*
 * Shows a feedback form whose top-right action sends the entered text to the server. If the text
 * field is empty, only a prompt is shown. Otherwise getdata adds the text as "content" to the
 * common request parameters and calls feedBack. When a result arrives, the page shows a thank-you
 * toast and closes.
 */
package com.solrebex.zfb.ui.system;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.Map;

/**
 * 意见反馈
 */

public class SuggestActivity extends BaseActivity{
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_suggest_activity;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        // The third argument handles taps on the 提交 action; fields are bound just before this, so
        // etContent is set when it runs.
        setTopTitle("评价","提交", view -> {
            String content = etContent.getText().toString();
            if (TextUtils.isEmpty(content)){
                showToast("请输入您的评价内容");
                return;
            }
            getdata(content);
        });
    }

    private void getdata(String content) {
        Map<String, String> params = UrlUtils.getRequestParams();
        params.put("content",content);


        // bindToLifecycle ties this subscription to the activity's lifecycle.
        RequestClient.getApiInstance()
                .feedBack(params)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>() {
                    @Override
                    public void onResult(BaseResultBean baseResultBean) {
                        showToast("提交成功,感谢您的评价");
                        finish();
                    }
                });
    }
}

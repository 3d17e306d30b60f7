/*
 * Shows one system notice passed in the "bean" extra as a serialized SystemBean, filling the
 * title, formatted creation time and content from it.
 */
package com.solrebex.zfb.ui.system;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.zfb.bean.SystemBean;

/**
 * 推送消息的页面
 */

public class SystemNotifyDetailActivity extends BaseActivity {

    @BindView(com.solrebex.basiclib.R.id.title)
    TextView title;
    @BindView(com.solrebex.basiclib.R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;

    private SystemBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.system_activity_notify_detail;
    }

    @Override
    protected void processLogic() {
        setTopTitle("通知详情");
        bean = (SystemBean) getIntent().getSerializableExtra("bean");
        // Binding must happen before the setText calls below, because they use the bound fields.
        ButterKnife.bind(this);
        content.setText(bean.getContent());
        time.setText(DateUtils.format(bean.getCreateDate()));
        title.setText(bean.getTitle());

    }

}

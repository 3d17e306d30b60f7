/*
 * Picks the kind of release to publish: multi_ll opens PublishMutilCarActivity and single_ll opens
 * PublishSingleCarActivity, after which the chooser finishes itself.
 */
package com.solrebex.zfb.ui.publish;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;

public class ChoseTypeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_chose_type;
    }

    @Override
    protected void processLogic() {
        setTopTitle("选择发布类别");
        ButterKnife.bind(this);
    }


    @OnClick({R.id.multi_ll, R.id.single_ll})
    public void onViewClicked(View view) {
        // One intent serves both branches; only the target class set on it differs.
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.multi_ll:
                intent.setClass(this, PublishMutilCarActivity.class);
                startActivity(intent);
                // Finishing after the start removes the chooser from the back stack, so back from
                // the opened screen skips it.
                finish();
                break;
            case R.id.single_ll:
                intent.setClass(this, PublishSingleCarActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }
}

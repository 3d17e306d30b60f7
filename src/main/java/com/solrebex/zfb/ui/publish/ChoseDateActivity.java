/*
 * Lets the user pick one availability option for a release and save it. date starts from the
 * bean's stored time and is replaced by whatever ListDialog returns. Saving refuses an empty
 * choice, sends perfectInformation with the release id and the chosen text, and returns result 400
 * on success.
 */
package com.solrebex.zfb.ui.publish;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.zfb.bean.CarDetailBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.dialog.ListDialog;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoseDateActivity extends BaseActivity {
    @BindView(R.id.description_tv)
    TextView descriptionTv;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.save_tv)
    TextView saveTv;


    /**
     * The current choice, shown in dateTv and passed to ListDialog so it can preselect it; null or
     * empty until chosen.
     */
    private String date;
    private List<String> list = new ArrayList<>();
    private CarDetailBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_chose_date;
    }

    @Override
    protected void processLogic() {

        detailBean = getIntent().getParcelableExtra("bean");


        setTopTitle("可租日期");
        // Read before binding, but shown only after ButterKnife.bind, because dateTv is null until
        // then.
        date = detailBean.getTime();
        ButterKnife.bind(this);
        // These strings themselves are what gets sent as "time", and their order gives the dialog
        // positions.
        list.add("365天全天候");
        list.add("周一到周五(5天)");
        list.add("周六到周日(2天)");
        list.add("仅周六");
        list.add("仅周日");
        list.add("周六、周日及法定节假日");

        // setSelected marks the field as filled so it can be styled differently from the empty
        // prompt.
        if (!TextUtils.isEmpty(date)) {
            dateTv.setText(date);
            dateTv.setSelected(true);
        }

    }


    @OnClick({R.id.date_tv, R.id.save_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date_tv:
                ListDialog dialog = ListDialog.newInstance(list, date);
                dialog.setOnItemListClick(new ListDialog.onItemListClick() {
                    @Override
                    public void onListItemClick(int position, String str) {
                        // Keeps the option text, not its position, so the saved value is exactly
                        // one of the strings above.
                        date = str;
                        dateTv.setText(date);
                        dateTv.setSelected(true);
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.save_tv:
                if (TextUtils.isEmpty(date)) {
                    showToast("请选择可租日期");
                    return;
                }

                // The base request parameters from UrlUtils are extended with this release's id
                // and the chosen text.
                Map<String, String> map = UrlUtils.getRequestParams();
                map.put("releaseid", detailBean.getId());
                map.put("time", date);

                RequestClient.getApiInstance().perfectInformation(map)
                        .compose(RequestClient.getNoDataExceptionScheduler()).compose(bindToLifecycle())
                        .subscribe(new BaseObserver<BaseResultBean>() {
                            @Override
                            public void onResult(BaseResultBean objectBaseResultBean) {
                                // Result 400 tells the caller the date was stored.
                                setResult(400);
                                finish();
                            }
                        });
                break;
        }
    }
}

/*
 * Shows a checklist for completing one release, fetched by the "id" extra, and opens an editor
 * screen for each section. getData loads the release into detailBean and sets isSingle, which
 * decides which prompt labels show and whether the base-info and price rows open single- or
 * multi-car editors. Each editor is started with the bean and request code 200. When one returns
 * result code 400, the details are fetched again so the prompts reflect the saved data. The submit
 * button sends the release for audit and finishes with result 400.
 */
package com.solrebex.zfb.ui.publish;

import android.content.Context;
import android.content.Intent;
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
import com.solrebex.zfb.utils.UrlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Map;

/**
 * 完善资料
 */
public class FillDataActivity extends BaseActivity {
    @BindView(R.id.base_des_tv)
    TextView baseDesTv;
    @BindView(R.id.price_tag_tv)
    TextView priceTagTv;
    @BindView(R.id.image_des_tv)
    TextView imageDesTv;
    @BindView(R.id.auth_des_tv)
    TextView autoDesTv;
    @BindView(R.id.date_des_tv)
    TextView dateDesTv;

    /**
     * Held so the click handler's Intent can name this activity as its source.
     */
    private Context context;
    /**
     * True when the loaded release has type 0; chooses the single-car editors and the price prompt
     * rule.
     */
    private boolean isSingle;
    private CarDetailBean detailBean;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_fill_data;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("完善资料");
        // The release id sent as "releaseid" by getData; postData sends the id from the loaded
        // bean instead.
        id = getIntent().getStringExtra("id");
        context = this;
        getData();
    }

    @OnClick({R.id.auth_ll, R.id.date_ll, R.id.image_ll, R.id.price_ll, R.id.base_ll,R.id.add_tv})
    public void onViewClicked(View view) {
        // Every editor receives the current detailBean as the "bean" extra, and all use request
        // code 200, so onActivityResult needs no per-screen branching.
        Intent intent = new Intent();
        intent.putExtra("bean", detailBean);
        Class target = null;
        int requestCode=200;
        switch (view.getId()) {
            case R.id.base_ll:
                if (isSingle) {
                    target = PublishSingleCarActivity.class;
                } else {
                    target = PublishMutilCarActivity.class;
                }
                break;

            case R.id.price_ll:
                if (isSingle) {
                    target = PriceSingleCarActivity.class;
                } else {
                    target = PriceMultiCarActivity.class;
                }
                break;
            case R.id.image_ll:
                target = ImageSingleCarActivity.class;
                break;

            case R.id.auth_ll:
                target = AuthIdActivity.class;
                break;

            case R.id.date_ll:
                target = ChoseDateActivity.class;
                break;
            // The submit button sets no target, so no screen is started after postData is called.
            case R.id.add_tv:
                postData();
                break;
        }
        if (target != null) {
            intent.setClass(context, target);
            startActivityForResult(intent,requestCode);
        }
    }


    private void getData() {
        Map<String, String> params = UrlUtils.getRequestParams();
        params.put("releaseid", id);
        RequestClient
                .getApiInstance()
                .getReleaseDetails(params)
                .compose(RequestClient.<BaseResultBean<CarDetailBean>>getExceptionScheduler())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseResultBean<CarDetailBean>>(FillDataActivity.this, BaseObserver.LOADING_TYPE.VIEW_LOADING) {
                    @Override
                    public void onResult(BaseResultBean<CarDetailBean> result) {
                        detailBean = result.getData();
                        // Type 0 marks a single-car release. The price prompt appears only for
                        // single cars with a base price of 0 or less: baseprice 0 shows it and 150
                        // hides it. Multi-car releases always hide it.
                        isSingle = detailBean.getType() == 0;
                        if (isSingle) {
                            if (detailBean.getBaseprice() > 0) {
                                priceTagTv.setVisibility(View.INVISIBLE);
                            } else {
                                priceTagTv.setVisibility(View.VISIBLE);
                            }
                        }else {
                            priceTagTv.setVisibility(View.INVISIBLE);
                        }
                        // Each remaining prompt shows while its field is empty: image1,
                        // licensepositive and time respectively.
                        if (TextUtils.isEmpty(detailBean.getImage1())) {
                            imageDesTv.setVisibility(View.VISIBLE);
                        } else {
                            imageDesTv.setVisibility(View.INVISIBLE);
                        }
                        if (TextUtils.isEmpty(detailBean.getLicensepositive())) {
                            autoDesTv.setVisibility(View.VISIBLE);
                        } else {
                            autoDesTv.setVisibility(View.INVISIBLE);
                        }
                        if (TextUtils.isEmpty(detailBean.getTime())) {
                            dateDesTv.setVisibility(View.VISIBLE);
                        } else {
                            dateDesTv.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // Repeats the detail request when the base loading view's retry is used.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 400 is what the image and price editors shown here set after a successful
        // save; any other result, including a cancelled editor, keeps the current data.
        if (resultCode==400){
            getData();
        }
    }

    private void postData() {
        Map<String, String> params = UrlUtils.getRequestParams();
        params.put("releaseid", detailBean.getId());
        RequestClient
                .getApiInstance()
                .submitAudit(params)
                .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>() {
                    @Override
                    public void onResult(BaseResultBean result) {
                        showToast("已提交,等待审核");
                        // Follows the same 400 convention the editors use toward this screen,
                        // signalling that the release changed.
                        setResult(400);
                        FillDataActivity.this.finish();
                    }
                });
    }
}

/*
 * Creates or edits a fleet package made of a lead car model, a follower car model, a maximum
 * follower count, a city, a district and a description. If a CarDetailBean arrives as "bean", its
 * id puts the screen in edit mode and its values prefill the views; otherwise an empty bean
 * collects the choices. Pickers are started for result with request codes 200 and 300 for car
 * types, 400 for the city and 500 for the district. onActivityResult copies each pick into the
 * bean when the result code is 400. postData validates the bean and the description, then either
 * publishes and moves on to FillDataActivity, or saves the edit and returns result 400.
 */
package com.solrebex.zfb.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.zfb.bean.CarBean;
import com.solrebex.zfb.bean.CarDetailBean;
import com.solrebex.zfb.bean.PublishSuccessBean;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.dialog.ListDialog;
import com.solrebex.zfb.ui.user.ChoseCityListActivity;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishMutilCarActivity extends BaseActivity {
    @BindView(R.id.main_car_tv)
    TextView mainCarTv;
    @BindView(R.id.follow_car_tv)
    TextView followCarTv;
    @BindView(R.id.follow_car_num)
    TextView followCarNum;
    @BindView(R.id.car_description_et)
    EditText carDescriptionEt;
    @BindView(R.id.city_tv)
    TextView cityTv;
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.add_tv)
    TextView addTv;


    /**
     * Alias of this, used to build the intents started from click handlers.
     */
    private Context context;
    private CarDetailBean carDetailBean;
    /**
     * id is non-empty only when editing and decides the title, the button label and which API
     * postData calls; peopleNum holds the chosen follower count as text and is the dialog's
     * preselected value.
     */
    private String id, peopleNum;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_mutil_car;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        carDetailBean = getIntent().getParcelableExtra("bean");
        if (carDetailBean != null) {
            id = carDetailBean.getId();
            // The numeric count is turned into text, for example 5 becomes "5", so it can
            // preselect the dialog entry and fill followCarNum.
            peopleNum = "" + carDetailBean.getMaxothernumber();

            initView();
        } else {
            // When creating, a fresh bean holds the selections and id stays null, so every
            // TextUtils.isEmpty(id) check below treats the screen as new.
            carDetailBean = new CarDetailBean();
        }

        setTopTitle(TextUtils.isEmpty(id) ? "发布车队套餐" : "修改车队套餐");
        context = this;
        addTv.setText(TextUtils.isEmpty(id)?"添加":"保存");
    }


    @OnClick({R.id.main_car_tv, R.id.follow_car_tv, R.id.follow_car_num, R.id.city_tv, R.id.area_tv, R.id.add_tv})
    public void onViewClicked(View view) {
        // One intent is reused; only the branch for the tapped view configures and starts it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.main_car_tv:
                intent.setClass(context, CarCateActivity.class);
                // Both car pickers open the same screen, so onActivityResult tells them apart only
                // by request code, 200 for the lead car and 300 for followers.
                startActivityForResult(intent, 200);
                break;
            case R.id.follow_car_tv:
                intent.setClass(context, CarCateActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.follow_car_num:
                List<String> dataList = new ArrayList<>();
                // Offers the counts 2 through 30 inclusive, 29 options in all.
                for (int i = 2; i < 31; i++) {
                    dataList.add(i + "");
                }

                ListDialog listDialog = ListDialog.newInstance(dataList, peopleNum);
                listDialog.setOnItemListClick(new ListDialog.onItemListClick() {
                    @Override
                    public void onListItemClick(int position, String selectText) {
                        peopleNum = selectText;
                        followCarNum.setText(peopleNum);

                        // The options are digit strings built above, so the parse succeeds.
                        carDetailBean.setMaxothernumber(Integer.parseInt(peopleNum));

                    }

                }).show(getSupportFragmentManager());
                break;
            case R.id.city_tv:
                intent.setClass(context, ChoseCityListActivity.class);
                startActivityForResult(intent, 400);
                break;
            case R.id.area_tv:
                // The district picker needs a city first; it is the same list screen, started with
                // the city code as an extra and request code 500.
                String citycode = carDetailBean.getCitycode();
                if (TextUtils.isEmpty(citycode)) {
                    showToast("请选择城市");
                    return;
                }
                intent.setClass(context, ChoseCityListActivity.class);
                intent.putExtra("citycode", citycode);
                startActivityForResult(intent, 500);
                break;
            case R.id.add_tv:
                postData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 400 counts as a selection; any other code leaves the bean and labels
        // unchanged.
        if (resultCode == 400) {
            CarBean carBean = data.getParcelableExtra("car");

            if (requestCode == 200) {
                carDetailBean.setFirstcar(carBean.getCar());
                carDetailBean.setFirstcartype(carBean.getCartype());
                carDetailBean.setFirstid(carBean.getId());

                // Shows the car name followed directly by its type, with no separator between
                // them.
                mainCarTv.setText( carDetailBean.getFirstcar() + carDetailBean.getFirstcartype());
            } else if (requestCode == 300) {
                carDetailBean.setOthercar(carBean.getCar());
                carDetailBean.setOthercartype(carBean.getCartype());
                carDetailBean.setOtherid(carBean.getId());
                followCarTv.setText( carDetailBean.getOthercar() + carDetailBean.getOthercartype());
            } else if (requestCode == 400) {
                RegionsBean cityBean = data.getParcelableExtra("city");
                // Switching to a different city clears the district, so a district from the old
                // city cannot be submitted; for example, with city A and a district set, picking
                // city B empties county and postData then stops at the district check. Picking the
                // same city, or a first city, keeps the district.
                if (!TextUtils.isEmpty(carDetailBean.getCitycode())) {
                    if (!cityBean.getCitycode().equals(carDetailBean.getCitycode())) {
                        carDetailBean.setCounty("");
                        carDetailBean.setCountyname("");
                        areaTv.setText("");

                    }
                }
                carDetailBean.setCitycode(cityBean.getCitycode());
                carDetailBean.setCityname(cityBean.getName());
                cityTv.setText(carDetailBean.getCityname());
            } else if (requestCode == 500) {
                RegionsBean cityBean = data.getParcelableExtra("city");
                // The district is stored by its adcode, which postData sends as "county".
                carDetailBean.setCounty(cityBean.getAdcode());
                carDetailBean.setCountyname(cityBean.getName());
                areaTv.setText(carDetailBean.getCountyname());
            }

        }
    }


    /**
     * Runs only in edit mode, after peopleNum has been set from the bean.
     */
    private void initView() {


        mainCarTv.setText(carDetailBean.getFirstcar() + carDetailBean.getFirstcartype());
        followCarTv.setText(carDetailBean.getOthercar() + carDetailBean.getOthercartype());
        followCarNum.setText(peopleNum);
        carDescriptionEt.setText(carDetailBean.getContent());
        cityTv.setText(carDetailBean.getCityname());
        areaTv.setText(carDetailBean.getCountyname());

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows: lead
     * car, follower car, count, city, district, then description. Each value is added to the
     * request map only after it passes.
     */
    private void postData() {


        Map<String, String> map = UrlUtils.getRequestParams();

        String firstid = carDetailBean.getFirstid();
        if ( TextUtils.isEmpty(firstid)) {
            showToast("请选择头车车型");
            return;
        } else {
            map.put("firstcar", firstid);
        }
        String otherid = carDetailBean.getOtherid();
        if ( TextUtils.isEmpty(otherid)) {
            showToast("请选择跟车车型");
            return;
        } else {
            map.put("othercar", otherid);
        }

        int maxnumber = carDetailBean.getMaxothernumber();
        // A count of 0 or less is treated as not chosen.
        if ( maxnumber <=0) {
            showToast("请选择最大跟车数");
            return;
        }
        map.put("maxothernumber", maxnumber + "");



        String citycode = carDetailBean.getCitycode();
        if (TextUtils.isEmpty(citycode)) {
            showToast("请选择城市");
            return;
        }
        map.put("city", citycode);

        String county = carDetailBean.getCounty();
        if (TextUtils.isEmpty(county)) {
            showToast("请选择地区");
            return;
        }
        map.put("county", county);

        // The description comes from the text field at submit time, not from the bean.
        String content = carDescriptionEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请填写爱车描述");
            return;
        }
        map.put("content", content);


        // An empty id means a new package, so it is published rather than updated.
        if (TextUtils.isEmpty(id)) {
            RequestClient.getApiInstance().releasePackage(map).compose(RequestClient.<BaseResultBean<PublishSuccessBean>>getExceptionScheduler()).compose(PublishMutilCarActivity.this.<BaseResultBean<PublishSuccessBean>>bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResultBean<PublishSuccessBean>>() {
                        @Override
                        public void onResult(BaseResultBean<PublishSuccessBean> result) {
                            // This local id shadows the field; it is the server's id for the new
                            // package and is handed to FillDataActivity so the flow can continue
                            // there.
                            String id = result.getData().getId();

                            Intent intent = new Intent(context, FillDataActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                            // Finishing means Back from the next screen does not return to this
                            // form.
                            finish();

                        }
                    });
        } else {
            // In edit mode the same fields are sent with releaseid identifying the package being
            // updated.
            map.put("releaseid", id);
            RequestClient.getApiInstance().perfectInformation(map).compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler()).compose(PublishMutilCarActivity.this.<BaseResultBean>bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResultBean>() {
                        @Override
                        public void onResult(BaseResultBean result) {
                            // Reports success with result code 400 to the screen that opened the
                            // editor.
                            setResult(400);
                            finish();
                        }
                    });

        }
    }

}

/*
 * Builds the form for publishing a single car, or for editing one that was passed in. processLogic
 * switches to edit mode when the launching intent carries a CarDetailBean, and otherwise starts
 * with an empty bean. Taps on the form rows open brand and city pickers through
 * startActivityForResult, or list dialogs for colour and seat count. onActivityResult and the
 * dialog callbacks write each choice into the shared carDetailBean and its label. postData checks
 * the fields in a fixed order, then sends either releaseOne for a new car or perfectInformation
 * for an edit.
 */
package com.solrebex.zfb.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.RegexUtils;
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.zfb.bean.CarBrandBean;
import com.solrebex.zfb.bean.CarContent;
import com.solrebex.zfb.bean.CarDetailBean;
import com.solrebex.zfb.bean.PublishSuccessBean;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.dialog.ListDialog;
import com.solrebex.zfb.ui.user.ChoseBrandListActivity;
import com.solrebex.zfb.ui.user.ChoseCityListActivity;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.Map;

/**
 * @包名：com.solrebex.zfb.ui.publish.PublishSingleCarActivity
 * @描述 : 发布单辆车
 */
public class PublishSingleCarActivity extends BaseActivity {
    /**
     * ButterKnife injects these views in processLogic, so they can be used only after that bind
     * call.
     */
    @BindView(R.id.car_band_tv)
    TextView carBandTv;
    @BindView(R.id.car_color_tv)
    TextView carColorTv;
    @BindView(R.id.car_people_num)
    TextView carPeopleNum;
    @BindView(R.id.car_number_et)
    ClearEditText carNumberEt;
    @BindView(R.id.car_description_et)
    EditText carDescriptionEt;
    @BindView(R.id.city_tv)
    TextView cityTv;
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.is_signglcar_ll)
    LinearLayout isSignglcarLl;
    @BindView(R.id.fast_ll)
    LinearLayout fastLl;
    @BindView(R.id.add_tv)
    TextView addTv;


    /**
     * Holds every picked value that postData sends, except the plate number and description, which
     * are read from the edit texts at submit time.
     */
    private CarDetailBean carDetailBean;
    private Context context;
    /**
     * Server id of the record being edited. It is null for a new car, and it decides both the
     * button label and which request postData sends.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_single_car;
    }

    @Override
    protected void processLogic() {
        // Assigned first because the click branches and the request callbacks build intents with
        // it.
        context = this;
        ButterKnife.bind(this);
        // The intent has a "bean" extra only when an existing car is being edited.
        carDetailBean = getIntent().getParcelableExtra("bean");
        if (carDetailBean != null) {
            id = carDetailBean.getId();
            initView();
        } else {
            carDetailBean = new CarDetailBean();
            // A new record starts with number "4", but the seat label stays blank until the dialog
            // is used.
            carDetailBean.setNumber("4");
        }
        setTopTitle("发布单辆车");
        isSignglcarLl.setVisibility(View.VISIBLE);
        // Shows "添加" when adding a new car and "保存" when saving an edit.
        addTv.setText(TextUtils.isEmpty(id) ? "添加" : "保存");
    }

    /**
     * One handler serves every tappable row. The intent is created up front but is used only by
     * the picker branches.
     */
    @OnClick({R.id.car_band_tv, R.id.car_color_tv, R.id.car_people_num, R.id.city_tv, R.id.fast_ll, R.id.area_tv, R.id.add_tv})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {

            case R.id.car_band_tv:
                intent.setClass(context, ChoseBrandListActivity.class);
                // Request code 200 marks the brand picker in onActivityResult.
                startActivityForResult(intent, 200);
                break;
            case R.id.car_color_tv:
                // The current label is passed in as the preselected item, and the chosen text is
                // stored as the colour as it is.
                ListDialog.newInstance(getResources().getStringArray(R.array.carcolor2), carColorTv.getText().toString()).setOnItemListClick(new ListDialog.onItemListClick() {
                    @Override
                    public void onListItemClick(int position, String selectText) {
                        carDetailBean.setColor(selectText);
                        carColorTv.setText(carDetailBean.getColor());
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.car_people_num:
                ListDialog.newInstance(getResources().getStringArray(R.array.carpeoplenum), carPeopleNum.getText().toString()).setOnItemListClick(new ListDialog.onItemListClick() {
                    @Override
                    public void onListItemClick(int position, String selectText) {
                        // The stored number is the list index plus two, while the label shows the
                        // item text. For example, picking index 2 stores "4".
                        carDetailBean.setNumber((position + 2) + "");
                        carPeopleNum.setText(selectText);
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.area_tv:
                // The area picker is opened for the chosen city's citycode, so with no city picked
                // yet it only shows a toast.
                String citycode = carDetailBean.getCitycode();
                if (TextUtils.isEmpty(citycode)) {
                    showToast("请选择城市");
                    return;
                }
                intent.setClass(context, ChoseCityListActivity.class);
                intent.putExtra("citycode",citycode);
                startActivityForResult(intent, 400);
                break;
            case R.id.city_tv:
                intent.setClass(context, ChoseCityListActivity.class);
                // Request 300 opens the same picker as the area row, but without a citycode, so it
                // is used for picking a city.
                startActivityForResult(intent, 300);
                break;
            case R.id.fast_ll:
                // Fetches a description from the server to fill the description box.
                getContent();
                break;
            case R.id.add_tv:
                postData();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pickers report success with result code 400 rather than RESULT_OK. Any other result
        // code, or missing data, is ignored, and the request code tells which picker answered.
        if (resultCode == 400 && data != null) {
            if (requestCode == 200) {
                CarBrandBean brandBean = data.getParcelableExtra("brand");
                CarBrandBean brandtype = data.getParcelableExtra("type");
                // The brand and the type each come from their own extra, and the label joins them
                // with no separator.
                carDetailBean.setCartype(brandtype.getCar());
                carDetailBean.setCar(brandBean.getCar());
                carBandTv.setText(carDetailBean.getCar() + carDetailBean.getCartype());
            } else if (requestCode == 300) {
                RegionsBean bean = data.getParcelableExtra("city");
                // Picking a different city clears the county so that an area from the old city is
                // not kept. The first pick, or picking the same city again, leaves the county as
                // it is.
                if (!TextUtils.isEmpty(carDetailBean.getCitycode())&&!bean.getCitycode().equals(carDetailBean.getCitycode())){
                    carDetailBean.setCounty("");
                    carDetailBean.setCountyname("");
                    areaTv.setText("");
                }
                carDetailBean.setCitycode(bean.getCitycode());
                carDetailBean.setCityname(bean.getName());
                cityTv.setText(carDetailBean.getCityname());
            }else if (requestCode == 400) {
                RegionsBean bean = data.getParcelableExtra("city");
                // The county field stores the region's adcode, and that is the value postData
                // sends as "county".
                carDetailBean.setCounty(bean.getAdcode());
                carDetailBean.setCountyname(bean.getName());
                areaTv.setText(carDetailBean.getCountyname());
            }
        }
    }

    private void initView() {
        // In edit mode the seat label shows the stored number itself, not the dialog's item text.
        carBandTv.setText(carDetailBean.getCar() + carDetailBean.getCartype());
        carColorTv.setText(carDetailBean.getColor());
        carPeopleNum.setText(carDetailBean.getNumber());
        carNumberEt.setText(carDetailBean.getCarnumber());
        carDescriptionEt.setText(carDetailBean.getContent());
        cityTv.setText(carDetailBean.getCityname());
        areaTv.setText(carDetailBean.getCountyname());
    }

    private void getContent() {
        // Because of bindToLifecycle, the callback is dropped once the activity's lifecycle ends.
        // A result replaces any description already typed.
        RequestClient.getApiInstance().getContent().compose(RequestClient.getExceptionScheduler()).compose(bindToLifecycle()).subscribe(new BaseObserver<BaseResultBean<CarContent>>() {
            @Override
            public void onResult(BaseResultBean<CarContent> result) {
                carDescriptionEt.setText(result.getData().getContent());
            }
        });
    }

    private void postData() {
        // Starts from the shared base parameters and adds each field as it passes its check. The
        // first failing check shows a toast and returns, so no request is sent.
        Map<String, String> map = UrlUtils.getRequestParams();
        String brand = carDetailBean.getCar();
        if (TextUtils.isEmpty(brand)) {
            showToast("请选择品牌型号");
            return;
        } else {
            map.put("car", brand);
        }
        // cartype has no emptiness check of its own and is put in the map as the bean holds it.
        map.put("cartype", carDetailBean.getCartype());
        String color = carDetailBean.getColor();
        if (TextUtils.isEmpty(color)) {
            showToast("请选择颜色");
            return;
        } else {
            map.put("color", color);
        }
        String number = carDetailBean.getNumber();
        if (TextUtils.isEmpty(number)) {
            showToast("请选择车载人数");
            return;
        } else {
            map.put("number", number);
        }
        // The plate must be non-empty and pass RegexUtils.isPlateNo, and it is sent in upper case.
        String carnumber = carNumberEt.getText().toString();
        if (TextUtils.isEmpty(carnumber)) {
            showToast("请填写车牌号");
            return;
        } else if (!RegexUtils.isPlateNo(carnumber)) {
            showToast("请输入正确的车牌号");
            return;
        } else {
            map.put("carnumber", carnumber.toUpperCase());
        }
        String content = carDescriptionEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请填写爱车描述");
            return;
        } else {
            map.put("content", content);
        }
        String citycode = carDetailBean.getCitycode();
        if (TextUtils.isEmpty(citycode)) {
            showToast("请选择城市");
            return;
        } else {
            map.put("city", citycode);
        }
        String county = carDetailBean.getCounty();
        if (TextUtils.isEmpty(county)) {
            showToast("请选择地区");
            return;
        } else {
            map.put("county", county);
        }

        // With no id this is a new publish. On success it opens FillDataActivity with the id the
        // server returned, then closes this screen.
        if (TextUtils.isEmpty(id)) {
            RequestClient.getApiInstance().releaseOne(map).compose(RequestClient.getExceptionScheduler()).compose(bindToLifecycle()).subscribe(new BaseObserver<BaseResultBean<PublishSuccessBean>>() {
                @Override
                public void onResult(BaseResultBean<PublishSuccessBean> result) {
                    Intent intent = new Intent(context, FillDataActivity.class);
                    intent.putExtra("id", result.getData().getId());
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // An edit adds releaseid and uses the no-data scheduler, since only success matters.
            // On success it returns result code 400 to the caller.
            map.put("releaseid", id);
            RequestClient.getApiInstance().perfectInformation(map).compose(RequestClient.getNoDataExceptionScheduler()).compose(bindToLifecycle()).subscribe(new BaseObserver<BaseResultBean>() {
                @Override
                public void onResult(BaseResultBean result) {
                    setResult(400);
                    finish();
                }
            });
        }

    }
}

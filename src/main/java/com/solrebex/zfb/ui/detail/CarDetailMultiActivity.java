/*
 * Shows one multi-car wedding-car package and turns the user's choices into a price, an order or a
 * cart entry. getData loads the listing named by the "id" extra and fills the banner, the lead-car
 * and following-car views and the price views. The date, timeHour, timeDistance and floowNumber
 * fields hold the current selection; each dialog callback writes them and calls setPriceData(null)
 * to refresh the totals, and postData and addToCart read them. processLogic registers with
 * EventBus and onDestroy unregisters, and a "LOGIN" event reloads the detail. Collecting toggles
 * the stored state only after the server answers, then broadcasts the new state.
 */
package com.solrebex.zfb.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.ExceptionHandle;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.BigDecimalUtils;
import com.solrebex.toolslibrary.utils.RxView;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.zfb.bean.MultiCarDetailBean;
import com.solrebex.zfb.bean.OrderDto;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.dialog.ChoseDistanceDlialog;
import com.solrebex.zfb.ui.dialog.DatePickerDialog;
import com.solrebex.zfb.ui.dialog.ListDialog;
import com.solrebex.zfb.ui.dialog.TipDlialog;
import com.solrebex.zfb.ui.dialog.WinDia;
import com.solrebex.zfb.ui.mine.KehuActivity;
import com.solrebex.zfb.ui.order.CheckOrderActivity;
import com.solrebex.zfb.utils.GlideImageLoader;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 多人婚车详情
 */
public class CarDetailMultiActivity extends BaseActivity {


    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_location)
    TextView userLocation;
    @BindView(R.id.radioBtn1)
    RadioButton radioBtn1;
    @BindView(R.id.radioBtn2)
    RadioButton radioBtn2;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.car_bas_cate)
    TextView carBasCate;
    @BindView(R.id.car_brand)
    TextView carBrand;
    @BindView(R.id.car_cate)
    TextView carCate;
    @BindView(R.id.car_color)
    TextView carColor;
    @BindView(R.id.car_saddle)
    TextView carSaddle;
    @BindView(R.id.car_plate)
    TextView carPlate;
    @BindView(R.id.linear1)
    LinearLayout linear1;
    @BindView(R.id.car_floow_bas_cate)
    TextView carFloowBasCate;
    @BindView(R.id.car_follow_brand)
    TextView carFollowBrand;
    @BindView(R.id.car_follow_cate)
    TextView carFollowCate;
    @BindView(R.id.car_follow_color)
    TextView carFollowColor;
    @BindView(R.id.car_follow_saddle)
    TextView carFollowSaddle;
    @BindView(R.id.linear2)
    LinearLayout linear2;
    @BindView(R.id.car_description)
    TextView carDescription;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.time_more)
    TextView timeMore;
    @BindView(R.id.time_more_chose)
    TextView timeMoreChose;
    @BindView(R.id.price_all)
    TextView priceAll;
    @BindView(R.id.price_now)
    TextView priceNow;
    @BindView(R.id.detail_collection_iv)
    ImageView detailCollectionIv;
    @BindView(R.id.detail_collection_tv)
    TextView detailCollectionTv;
    @BindView(R.id.detail_collection_ll)
    LinearLayout detailCollectionLl;
    @BindView(R.id.car_base_price)
    TextView carBasePrice;
    @BindView(R.id.car_outdistance_price)
    TextView carOutdistancePrice;
    @BindView(R.id.car_outtime_price)
    TextView carOuttimePrice;
    @BindView(R.id.car_follow_base_price)
    TextView carFollowBasePrice;
    @BindView(R.id.car_follow_outdistance_price)
    TextView carFollowOutdistancePrice;
    @BindView(R.id.car_follow_outtime_price)
    TextView carFollowOuttimePrice;
    @BindView(R.id.date_tag)
    TextView dateTag;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.detail_buy)
    TextView detailBuy;
    @BindView(R.id.help_last_price_des)
    TextView helpLastPriceDes;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.num_13)
    TextView num13;
    @BindView(R.id.num_17)
    TextView num17;
    @BindView(R.id.num_15)
    TextView num15;
    @BindView(R.id.num_more)
    TextView numMore;
    @BindView(R.id.num_more_chose)
    TextView numMoreChose;
    @BindView(R.id.phone_iv)
    ImageView phoneIv;
    @BindView(R.id.help_how_chose)
    TextView helpHowChose;
    @BindView(R.id.ding_ll)
    LinearLayout ding_ll;


    /**
     * Null until getData succeeds; setPriceData, collection, postData and the tip dialogs all
     * check it before use.
     */
    private MultiCarDetailBean detailBean;
    /**
     * Listing id taken from the "id" intent extra; it is sent as releaseid or releaseId in the
     * detail, collection and cart requests and copied into the order.
     */
    private String id;
    private Context context;
    /**
     * Stays null until a date is picked; postData and postDataCar refuse with a toast while it is
     * empty.
     */
    private String date;

    /**
     * 4 hours and 50 km are the base tier; setPriceData only charges for hours and kilometres
     * above these.
     */
    private int timeHour = 4;
    private int timeDistance = 50;
    /**
     * Only displayed in the "1+n" label and never priced; every list item the count dialog builds
     * starts with "1+", so parsing a pick always gives 1.
     */
    private int headerNumber = 1;
    /**
     * Number of following cars. getData sets it to min(maxothernumber, 5), the count dialog can
     * overwrite it, and it multiplies every following-car charge.
     */
    private int floowNumber = 0;
    @BindView(R.id.detail_banner_ll)
    Banner detailBannerLl;


    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_multi_car;
    }

    @Override
    protected void processLogic() {
        setTopTitle("婚车套餐详情");
        // Paired with the unregister in onDestroy; without it the LOGIN reload in onEvent would
        // never run.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        // Binding has to come before the view calls below, because the @BindView fields are null
        // until then.
        ButterKnife.bind(this);
        context = this;
        //默认第一个是4小时50公里的时间距离
        timeTv.setText(timeHour + "小时" + timeDistance + "公里");
        timeTv.setSelected(true);

        // Only num13 is left visible, and it carries the chosen "1+n" text for every count.
        num15.setVisibility(View.GONE);
        num17.setVisibility(View.GONE);

        // The price and the car count stay empty until this asynchronous load returns.
        getData();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // Login is checked here and again inside collection(), so a logged-out tap only
                // triggers the checkLogin handling.
                if (Utils.checkLogin(context)) {
                    collection();
                }
            }
        }, detailCollectionLl);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two radio buttons act as tabs that swap the car-description panel and the
                // price-description panel.
                switch (checkedId) {
                    case R.id.radioBtn1://车辆介绍
                        linear1.setVisibility(View.VISIBLE);
                        linear2.setVisibility(View.GONE);
                        break;
                    case R.id.radioBtn2://价格说明
                        linear1.setVisibility(View.GONE);
                        linear2.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });

    }

    @OnClick({R.id.phone_iv, R.id.date_tag, R.id.date_tv, R.id.time_tv, R.id.time_more, R.id.time_more_chose, R.id.help_how_chose, R.id.num_13,
            R.id.num_15, R.id.num_17, R.id.num_more, R.id.num_more_chose, R.id.help_last_price_des, R.id.detail_car, R.id.detail_buy, R.id.detail_kefu_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date_tag:
                showDateChoseDialog();
                break;
            case R.id.date_tv:
                showDateChoseDialog();
                break;
            case R.id.detail_buy:
                //点单
                postData();
                break;
            case R.id.detail_car:
                //加入购物车
                postDataCar();
                break;
            case R.id.detail_kefu_ll://  联系客服
                Intent intent = new Intent(context, KehuActivity.class);
                startActivity(intent);
                break;
            case R.id.help_last_price_des://最终租金说明
                // The tip dialogs need loaded text, so taps before getData succeeds are ignored.
                if (detailBean != null) {
                    TipDlialog.newInstance(detailBean.getDescription()).show(getSupportFragmentManager());
                }
                break;
            case R.id.help_how_chose:
                if (detailBean != null) {
                    TipDlialog.newInstance(detailBean.getHowchoose()).show(getSupportFragmentManager());
                }
                break;
            case R.id.num_more_chose://选择人数
                if (detailBean == null) {
                    break;
                }
                // With maxothernumber 4 this builds "1+2", "1+3", "1+4"; a maximum below 2 gives
                // an empty list.
                List<String> numList = new ArrayList<>();
                for (int i = 2; i <= detailBean.getMaxothernumber(); i++) {
                    numList.add("1+" + (i));
                }
                // The current selection is passed as text so the dialog can mark it.
                ListDialog.newInstance(numList, headerNumber + "+" + floowNumber)
                        .setOnItemListClick(new ListDialog
                                .onItemListClick() {
                            @Override
                            public void onListItemClick(int position,
                                                        String selectText) {
                                // The plus sign is escaped because split takes a regex; "1+3"
                                // splits into 1 and 3.
                                String[] strings = selectText.split("\\+");
                                headerNumber = Integer.parseInt(strings[0]);
                                floowNumber = Integer.parseInt(strings[1]);
                                num13.setText(headerNumber + "+" + floowNumber);

                                // Passing null only refreshes the displayed totals and fills no
                                // order.
                                setPriceData(null);
                            }
                        }).show(getSupportFragmentManager());

                break;
            case R.id.phone_iv://联系车主
                TipDlialog.newInstance("当车主接单后，可电话联系车主").show(getSupportFragmentManager());

                break;

            case R.id.time_more_chose:
                // The current hours and kilometres go in as strings and come back as strings,
                // which are parsed back into the int fields the price formula uses.
                ChoseDistanceDlialog.newInstance(timeHour + "", timeDistance + "").setOnItemListClick(
                        new ChoseDistanceDlialog.onDatePickerClick() {
                            @Override
                            public void oItemClick(String time, String distance) {
                                timeHour = Integer.parseInt(time);
                                timeDistance = Integer.parseInt(distance);
                                timeTv.setText(timeHour + "小时" + timeDistance + "公里");
                                timeTv.setSelected(true);
                                setPriceData(null);
                            }
                        }).show(getSupportFragmentManager());

                break;
        }
    }

    private void showDateChoseDialog() {
        // The current date is handed to the picker, null on first open. A pick hides the date_tag
        // prompt and shows the chosen date in dateTv.
        DatePickerDialog.newInstance(date).setOnItemListClick(
                new DatePickerDialog.onDatePickerClick() {
                    @Override
                    public void oItemClick(String selectText) {
                        CarDetailMultiActivity.this.date = selectText;
                        dateTv.setText(date);
                        dateTag.setVisibility(View.GONE);
                        dateTv.setVisibility(View.VISIBLE);
                        dateTv.setSelected(true);
                    }
                }).show(getSupportFragmentManager());
    }


    /**
     * 获取详情数据
     */
    private void getData() {
        Map<String, String> map = UrlUtils.getRequestParams();
        map.put("releaseid", id);

        // bindUntilEvent(DESTROY) drops the response once the activity is destroyed, so onResult
        // never touches views of a dead screen.
        RequestClient.getApiInstance().getMultiReleaseDetails(map)
                .compose(RequestClient.getExceptionScheduler())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseResultBean<MultiCarDetailBean>>(CarDetailMultiActivity.this, BaseObserver.LOADING_TYPE.VIEW_LOADING) {
                    @Override
                    public void onResult(BaseResultBean<MultiCarDetailBean> result) {
                        // Must be assigned before setPriceData below, which returns early while
                        // detailBean is null.
                        detailBean = result.getData();

                        initSlideData(result.getData().getImage());

                        // The default count is capped at 5: a maximum of 7 gives 5, a maximum of 3
                        // gives 3.
                        int maxnumber = detailBean.getMaxothernumber();
                        //后车数量显示上限5
                        if (maxnumber >= 5) {
                            floowNumber = 5;
                        } else {
                            floowNumber = maxnumber;
                        }
                        setPriceData(null);

                        num13.setText(headerNumber + "+" + floowNumber);
                        num13.setSelected(true);

                        titleName.setText(detailBean.getTitle());
                        userName.setText(detailBean.getNickname());
                        userLocation.setText(detailBean.getCountyname());
                        // A collectionstate of 0 shows the unselected icon; any other value shows
                        // the selected one.
                        detailCollectionIv.setImageResource(detailBean.getCollectionstate() == 0 ? R.drawable.detail_collection_nor : R.drawable.detail_collection_sel);
                        //前车描述
                        carBasCate.setText(detailBean.getFirstcar() + detailBean.getFirstcartype());

                        carBrand.setText(detailBean.getFirstcar());
                        carCate.setText(detailBean.getFirstcartype());
                        carColor.setText(detailBean.getFirstcolor());
                        carSaddle.setText(detailBean.getFirstnumber() + "人");//座位数
                        carPlate.setText(detailBean.getFirstcarnumber());

                        //后面车描述
                        carFloowBasCate.setText(detailBean.getOthercar() + detailBean.getOthercartype());

                        carFollowBrand.setText(detailBean.getOthercar());
                        carFollowCate.setText(detailBean.getOthercartype());
                        carFollowColor.setText(detailBean.getOthercolor());
                        carFollowSaddle.setText(detailBean.getOthernumber() + "人");//座位数

                        carDescription.setText(detailBean.getContent());

                        //前车价格界面显示
                        carBasePrice.setText(detailBean.getFirstbaseprice() + "元");
                        carOutdistancePrice.setText(detailBean.getFirstoutdistanceprice() + "元");

                        carOuttimePrice.setText(detailBean.getFirstouttimeprice() + "元");

                        carFollowBasePrice.setText(detailBean.getOtherbaseprice() + "元");
                        carFollowOutdistancePrice.setText(detailBean.getOtheroutdistanceprice() + "元");
                        carFollowOuttimePrice.setText(detailBean.getOtherouttimeprice() + "元");
                    }
                });
    }


    /**
     * 初始化轮播图片
     *
     * @param pictures
     */
    private void initSlideData(List<String> pictures) {

        // Guards against a missing banner view.
        if (detailBannerLl == null) {
            return;
        }
        List<String> pic = new ArrayList<>();
        // An empty or null image list hides the banner instead of starting it with nothing to
        // show.
        if (pictures == null || pictures.isEmpty()) {
            pic = new ArrayList<>();
        } else {
            for (int i = 0; i < pictures.size(); i++) {
                pic.add(pictures.get(i));
            }
        }
        if (pic.isEmpty()) {
            detailBannerLl.setVisibility(View.GONE);
        } else {
            detailBannerLl.setVisibility(View.VISIBLE);
            // The click listener is empty, so tapping an image does nothing.
            detailBannerLl.setImages(pic).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            }).start();
        }
    }


    private void setPriceData(OrderDto dto) {
        // Nothing can be priced before the listing has loaded.
        if (detailBean == null) {
            return;
        }
        //整体价格计算
        //前车起步价
        double price = detailBean.getFirstbaseprice();
        //后车起步价*数量
        double followPrice = BigDecimalUtils.mul(floowNumber,
                detailBean.getOtherbaseprice());
        // Base price: lead car plus floowNumber following cars. For a lead base of 1000, a
        // following base of 500 and 2 following cars this gives 2000.
        price = BigDecimalUtils.add(price, followPrice);

        //超出50公里的公里数
        int distanceleft = timeDistance - 50;
        if (distanceleft > 0) {
            // Excess distance is charged in started 10 km blocks. 75 km leaves 25 km, which is 2
            // full blocks plus 5 km rounded up to 3 blocks.
            int number = distanceleft / 10;
            int left = distanceleft % 10;
            if (left > 0) {
                number++;
            }
            //前车超出距离价格
            double distanceprice =
                    BigDecimalUtils.mul(number, detailBean.getFirstoutdistanceprice());
            //后车超出距离价格
            double ohterdistanceprice =
                    BigDecimalUtils.mul(number, detailBean.getOtheroutdistanceprice());
            // The per-car excess is multiplied by the car count. With 3 blocks, 20 per block for
            // the lead car and 10 for following cars, this adds 60 + 30×2 = 60 + 60, raising 2000
            // to 2120.
            ohterdistanceprice = BigDecimalUtils.mul(floowNumber, ohterdistanceprice);

            price = BigDecimalUtils.add(price, distanceprice);
            price = BigDecimalUtils.add(price, ohterdistanceprice);
        }

        //超出4小时的小时数
        int timeleft = timeHour - 4;

        // Time is charged per whole hour over 4. At 6 hours, lead 100 per hour and following 50
        // per hour, this adds 200 + 100×2 = 400, giving 2520.
        if (timeleft > 0) {
            //前车超出时间价格
            double timeprice = BigDecimalUtils.mul(timeleft,
                    detailBean.getFirstouttimeprice());

            //后车超出时间价格
            double ohtertimeprice = BigDecimalUtils.mul(timeleft, detailBean.getOtherouttimeprice());
            ohtertimeprice = BigDecimalUtils.mul(floowNumber, ohtertimeprice);

            price = BigDecimalUtils.add(price, timeprice);
            price = BigDecimalUtils.add(price, ohtertimeprice);
        }
        //支付定金
        double rate = (double) detailBean.getDeposit() / 100;

        // The deposit is total × rate, 2520 × 0.3 = 756, and the balance is 2520 − 756 = 1764.
        double dingprice = BigDecimalUtils.mul(rate, price);
        //剩余款项
        double left = BigDecimalUtils.sub(price, dingprice);

        // The double values are concatenated directly into the text, with no number formatting.
        priceAll.setText("¥" + price);
        priceNow.setText("¥" + dingprice);
        // Only postData passes an order object, which receives the total, the deposit and the
        // balance.
        if (dto != null) {
            dto.setAllprice(price);
            dto.setLeftprice(left);
            dto.setDingprice(dingprice);
        }
    }

    /**
     * 收藏
     */
    private void collection() {
        if (Utils.checkLogin(context) && detailBean != null) {
            Map<String, String> params = UrlUtils.getRequestParams();
            params.put("releaseid", id);
            // The current state is sent as type, and the local state flips only in onResult. A
            // failed request therefore leaves the icon unchanged.
            params.put("type", detailBean.getCollectionstate() + "");
            RequestClient.getApiInstance().collection(params).compose(RequestClient.getExceptionScheduler()).compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResultBean>() {
                        @Override
                        public void onResult(BaseResultBean result) {
                            int state = detailBean.getCollectionstate();
                            if (state == 0) {
                                detailBean.setCollectionstate(1);
                            } else {
                                detailBean.setCollectionstate(0);
                            }
                            detailCollectionIv.setImageResource(detailBean.getCollectionstate() == 0 ? R.drawable.detail_collection_nor : R.drawable.detail_collection_sel);
                            // Other screens listening for "COLLECTION_CHANGE" get the new state
                            // and this listing's id.
                            EventBus.getDefault().post(new EventFilterBean("COLLECTION_CHANGE", detailBean.getCollectionstate() + "", id));
                        }
                    });
        }
    }

    /**
     * 加入购物车
     */
    private void postDataCar() {
        // Unlike postData this does not need detailBean, since addToCart sends only ids and the
        // selected fields.
        if (Utils.checkLogin(context)) {
            if (TextUtils.isEmpty(date)) {
                showToast("请选择接亲日期");
            } else {
                addToCart("1");
            }
        }
    }

    /**
     * 下单
     */
    private void postData() {
        if (Utils.checkLogin(context) && detailBean != null) {
            if (TextUtils.isEmpty(date)) {
                showToast("请选择接亲日期");
            } else {
                OrderDto orderDto = new OrderDto();
                // Prices are computed into the order first; the remaining setters add the
                // selection and the loaded listing before it goes to CheckOrderActivity.
                setPriceData(orderDto);
                orderDto.setMultiCarDetailBean(detailBean);
                orderDto.setUsetype(0);
                orderDto.setUsedistance(timeDistance);
                orderDto.setReleaseid(id);
                orderDto.setTime(date);
                orderDto.setUsetime(timeHour);
                orderDto.setType(detailBean.getType());
                orderDto.setOthernumber(floowNumber);

                Intent intent = new Intent(context, CheckOrderActivity.class);
                intent.putExtra("dto", orderDto);
                startActivity(intent);
            }
        }
    }

    /**
     * @param catType 1为添加到购物车
     */
    private void addToCart(final String catType) {
        String urlPath = "catOrder/addToCart";
        // The request URL is the cart path appended to the base address returned by UrlUtils.url.
        RequestParams params = new RequestParams(UrlUtils.url("https://203.0.113.10/jh/api/") + urlPath);
        params.addBodyParameter("userid", Utils.getToken());
        params.addBodyParameter("releaseId", id);   //发单信息的ID
        // type is always "2" here, while the order built in postData uses usetype 0 and the
        // listing's own type.
        params.addBodyParameter("type", "2");

        params.addBodyParameter("useTime", timeHour + "");  //使用时长
        params.addBodyParameter("useDistance", timeDistance + "");

        params.addBodyParameter("otherNumber", floowNumber + ""); //后面车辆数量
        params.addBodyParameter("marriageDate", date); //接亲时间

        params.addBodyParameter("catType", catType);

        // Sent as a GET through xUtils with the selections as body parameters; the callbacks run
        // asynchronously and have no lifecycle binding.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("1111112222222", result);

                // The raw response is parsed with Gson into BaseBean, whose success flag and
                // result state decide the branch below.
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);


                if (bean.isSuccess()) {

                    // Only a result state of "1" counts as done; the toast differs between the
                    // first add ("1") and the confirmed retry ("2").
                    if ("1".equals(bean.getResult().getState())) {


                        if ("1".equals(catType)) {
                            ToastUtils.showShort("添加成功");
                        } else {
                            ToastUtils.showShort("操作成功");
                        }
                    } else {
                        // Any other state shows the server message in a confirm dialog. Cancel
                        // does nothing, and confirm resends the same selection with catType "2".
                        WinDia.showCommenDialog2(CarDetailMultiActivity.this, bean.getResult().getMsg(),
                                null,
                                null, "取消", "确定", new WinDia.OnCommonDiaClick() {
                                    @Override
                                    public void onleftClick() {


                                    }

                                    @Override
                                    public void onRightClick() {
                                        addToCart("2");

                                    }
                                }, false);

                    }

                } else {
                    // A request the server marks as failed shows only the server's message.
                    ToastUtils.showShort(bean.getResult().getMsg());

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse errors are turned into a readable message by ExceptionHandle.
                ToastUtils.showShort(ExceptionHandle.handleException(ex).message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventFilterBean filter) {
        // After a login the detail is loaded again so that collectionstate reflects the logged-in
        // user. The reload also resets floowNumber to the capped default and recomputes the price.
        if ("LOGIN".equals(filter.type)) {
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Log.i("RG", "source---?>>>" + source);
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                Log.i("RG", "url---?>>>" + url);
                drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            Log.i("RG", "url---?>>>" + url);
            return drawable;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling onEvent on the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}

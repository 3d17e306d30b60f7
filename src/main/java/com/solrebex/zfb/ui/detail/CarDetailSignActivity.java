/*
 * Shows one wedding-car listing, loaded by the id passed in the launching intent, and lets the
 * user build a booking from it. processLogic binds the views, registers with EventBus and starts
 * getData, which fills the views and stores the result in detailBean. The date, hours/distance and
 * head-car/camera-car choices are kept in fields, and each change re-runs setPriceData to refresh
 * the total and deposit labels. Booking packs the same fields into an OrderDto and opens
 * CheckOrderActivity, while the cart button posts them through xUtils. Most actions wait for
 * detailBean to be non-null, which only happens after the first successful response.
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

import com.alibaba.fastjson.JSON;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.ExceptionHandle;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.BigDecimalUtils;
import com.solrebex.toolslibrary.utils.RxView;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.zfb.bean.OrderDto;
import com.solrebex.zfb.bean.SignCarDetailBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.dialog.ChoseDistanceDlialog;
import com.solrebex.zfb.ui.dialog.DatePickerDialog;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarDetailSignActivity extends BaseActivity {
    /**
     * Listing id read from the "id" intent extra; it is sent as "releaseid" for details,
     * collection and orders, and as "releaseId" for the cart.
     */
    private String id;
    private Context context;
    @BindView(R.id.detail_banner_ll)
    Banner detailBannerLl;
    @BindView(R.id.detail_collection_iv)
    ImageView detailCollectionIv;
    @BindView(R.id.detail_collection_tv)
    TextView detailCollectionTv;
    @BindView(R.id.detail_collection_ll)
    LinearLayout detailCollectionLl;
    @BindView(R.id.phone_iv)
    ImageView phoneIv;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.time_more_chose)
    TextView timeMoreChose;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.time_more)
    TextView timeMore;
    @BindView(R.id.date_tag)
    TextView dateTag;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.help_how_chose)
    TextView helpHowChose;
    @BindView(R.id.car_color)
    TextView carColor;
    @BindView(R.id.car_saddle)
    TextView carSaddle;
    @BindView(R.id.car_cate)
    TextView carCate;
    @BindView(R.id.car_plate)
    TextView carPlate;
    @BindView(R.id.help_last_price_des)
    TextView helpLastPriceDes;
    @BindView(R.id.car_description)
    TextView carDescription;
    @BindView(R.id.radioBtn1)
    RadioButton radioBtn1;
    @BindView(R.id.radioBtn2)
    RadioButton radioBtn2;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.car_base_price)
    TextView carBasePrice;
    @BindView(R.id.car_outdistance_price)
    TextView carOutdistancePrice;
    @BindView(R.id.car_outtime_price)
    TextView carOuttimePrice;
    @BindView(R.id.linear1)
    LinearLayout linear1;
    @BindView(R.id.user_location)
    TextView userLocation;
    @BindView(R.id.car_header_price)
    TextView carHeaderPrice;
    @BindView(R.id.help_price_des)
    TextView helpPriceDes;
    @BindView(R.id.car_camera_price)
    TextView carCameraPrice;
    @BindView(R.id.linear2)
    LinearLayout linear2;
    @BindView(R.id.car_brand)
    TextView carBrand;
    @BindView(R.id.user_toheader)
    TextView userToheader;
    @BindView(R.id.use_tocamera)
    TextView useTocamera;
    @BindView(R.id.ding_ll)
    LinearLayout ding_ll;
    @BindView(R.id.price_now)
    TextView priceNow;
    @BindView(R.id.price_all)
    TextView priceAll;
    @BindView(R.id.detail_buy)
    TextView detailBuy;
    /**
     * Stays null until getData succeeds; setPriceData, postData, collection and the help tips all
     * check it before use.
     */
    private SignCarDetailBean detailBean;
    /**
     * Defaults to 4, the same threshold setPriceData subtracts, so the initial price has no
     * overtime charge.
     */
    private int timeHour = 4;
    /**
     * Defaults to 50, the distance threshold in setPriceData, so the initial price has no
     * over-distance charge.
     */
    private int timeDistance = 50;
    /**
     * Usage mode: 0 for plain, 1 for head car, 2 for camera car; set by the two toggle views and
     * read by setPriceData, addToCart's "purpose" and the OrderDto.
     */
    private int carusetype = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_sign_car;
    }
    /**
     * Wedding date text from DatePickerDialog; it is null until the user picks one, and both
     * postData and postDataCar refuse to proceed while it is empty.
     */
    private String date;
    @Override
    protected void processLogic() {
        // The id must be read before getData below, because getData puts it into the request map.
        id = getIntent().getStringExtra("id");
        EventBus.getDefault().register(this);
        setTopTitle("婚车详情");
        // Binding has to come before any view access such as timeTv on the next lines, or the
        // fields would still be null.
        ButterKnife.bind(this);
        context = this;
        // Shows the default package (4 hours, 50 km) before any price is known; the selected state
        // only changes how the view draws.
        timeTv.setText(timeHour + "小时" + timeDistance + "公里");
        timeTv.setSelected(true);
        getData();
        // Taps on the collection area need a logged-in user; collection itself checks login and
        // detailBean again before sending.
        RxView.setOnClickListeners(view -> {
            if (Utils.checkLogin(context)) {
                collection();
            }
        }, detailCollectionLl);

        // Only swaps which price panel is visible; it does not touch carusetype or the computed
        // price.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radioBtn1:
                    linear1.setVisibility(View.VISIBLE);
                    linear2.setVisibility(View.GONE);
                    break;
                case R.id.radioBtn2:
                    linear1.setVisibility(View.GONE);
                    linear2.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    /**
     * Single click handler for all bound ids, dispatched on the clicked view's id.
     */
    @OnClick({ R.id.date_tag, R.id.date_tv, R.id.detail_buy, R.id.detail_car,R.id.detail_kefu_ll, R.id.phone_iv, R.id.help_how_chose, R.id.time_tv, R.id.time_more, R.id.time_more_chose, R.id.help_price_des, R.id.help_last_price_des, R.id.use_tocamera, R.id.user_toheader })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date_tv:
            case R.id.date_tag:
                showDateChoseDialog();
                break;
            case R.id.detail_buy:
                postData();
                break;
            case R.id.detail_car:
                postDataCar();
                break;
            case R.id.detail_kefu_ll:
                Intent intent = new Intent(context,KehuActivity.class);
                startActivity(intent);
                break;
            case R.id.phone_iv:
                // Fixed hint shown without any network call, whether or not details have loaded.
                TipDlialog.newInstance("当车主接单后，可电话联系车主").show(getSupportFragmentManager());
                break;
            case R.id.help_how_chose:
                // Without loaded details there is no text to show, so the tap does nothing.
                if(detailBean!=null){
                    TipDlialog.newInstance(detailBean.getHowchoose()).show(getSupportFragmentManager());
                }
                break;
            case R.id.help_last_price_des:
                if(detailBean!=null){
                    TipDlialog.newInstance(detailBean.getDescription()).show(getSupportFragmentManager());
                }
                break;
            case R.id.help_price_des:
                if(detailBean!=null){
                    TipDlialog.newInstance("本车做头车需另加" + detailBean.getFirstprice() + "元(不包含花车装饰),本车做摄像车需另加"+detailBean.getPhotoprice()+"元").show(getSupportFragmentManager());
                }
                break;

            // The head-car and camera-car views act as a pair of toggles where at most one can be
            // on: tapping the selected one clears carusetype to 0, tapping the other one switches
            // it on and switches its partner off.
            case R.id.use_tocamera:
                if(useTocamera.isSelected()){
                    carusetype = 0;
                    useTocamera.setSelected(false);
                }else{
                    userToheader.setSelected(false);
                    useTocamera.setSelected(true);
                    carusetype = 2;
                }
                // A null dto only refreshes the price labels; nothing else is filled in.
                setPriceData(null);
                break;

            case R.id.user_toheader:
                if(userToheader.isSelected()){
                    carusetype = 0;
                    userToheader.setSelected(false);
                }else{
                    userToheader.setSelected(true);
                    useTocamera.setSelected(false);
                    carusetype = 1;
                }
                setPriceData(null);
                break;
            case R.id.time_more_chose:
                // Current hours and distance are passed as strings, and the callback parses them
                // back with Integer.parseInt, so a non-numeric value from the dialog would throw
                // NumberFormatException.
                ChoseDistanceDlialog.newInstance(timeHour+"",timeDistance+"").setOnItemListClick(new ChoseDistanceDlialog.onDatePickerClick() {
                    @Override
                    public void oItemClick(String time,String distance) {
                        timeHour = Integer.parseInt(time) ;
                        timeDistance = Integer.parseInt(distance) ;
                        timeTv.setText(timeHour+"小时"+timeDistance+"公里");
                        timeTv.setSelected(true);
                        // Recomputes the price with the new package; until details load this
                        // returns without changing the labels.
                        setPriceData(null);
                    }
                }).show(getSupportFragmentManager());
                break;
        }
    }
    private void showDateChoseDialog() {
        // The current date is passed in so the picker can start from it; it is null on the first
        // open.
        DatePickerDialog.newInstance(date).setOnItemListClick(new DatePickerDialog.onDatePickerClick() {
            @Override
            public void oItemClick(String selectText) {
                date = selectText ;
                dateTv.setText(date);
                // The placeholder tag is hidden and the date text is shown, so after one pick the
                // tag no longer exists as a click target and date_tv opens the picker instead.
                dateTag.setVisibility(View.GONE);
                dateTv.setVisibility(View.VISIBLE);
                dateTv.setSelected(true);
            }
        }).show(getSupportFragmentManager());
    }


    /**
     * Loads the listing details; the observer's VIEW_LOADING mode and bindUntilEvent(DESTROY) tie
     * the request to this screen, so no result is delivered once the activity is destroyed.
     */
    private void getData() {
        Map<String, String> map = UrlUtils.getRequestParams();
        map.put("releaseid", id);
        RequestClient.getApiInstance().getSignReleaseDetails(map).compose(RequestClient.getExceptionScheduler()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<BaseResultBean<SignCarDetailBean>>(this, BaseObserver.LOADING_TYPE.VIEW_LOADING) {
            @Override
            public void onResult(BaseResultBean<SignCarDetailBean> result) {
                // detailBean has to be set before setPriceData, which returns early while it is
                // null; this is the first call that actually produces a price.
                detailBean = result.getData();
                setPriceData(null);
                initSlideData(result.getData().getImage());
                titleName.setText(detailBean.getTitle());
                userName.setText(detailBean.getNickname());
                userLocation.setText(detailBean.getCountyname());
                // A collection state of 0 shows the unfilled icon and any other value the filled
                // one; collection() flips the same field later.
                detailCollectionIv.setImageResource(detailBean.getCollectionstate() == 0 ? R.drawable.detail_collection_nor : R.drawable.detail_collection_sel);

                carBrand.setText(detailBean.getCar());
                carCate.setText(detailBean.getCartype());
                carColor.setText(detailBean.getColor());
                carSaddle.setText(detailBean.getNumber() + "人");
                carPlate.setText(detailBean.getCarnumber());
                carDescription.setText(detailBean.getContent());

                carBasePrice.setText(detailBean.getBaseprice() + "元");
                carOutdistancePrice.setText(detailBean.getOutdistanceprice() + "元");
                carOuttimePrice.setText(detailBean.getOuttimeprice() + "元");
                carHeaderPrice.setText(detailBean.getFirstprice() + "元");
                carCameraPrice.setText(detailBean.getPhotoprice() + "元");



            }
        });
    }
    /**
     * Sends the current selections to the cart endpoint with xUtils; catType is "1" for the first
     * attempt and "2" when the user confirms the server's follow-up dialog.
     */
    private void addToCart(String catType) {
        //---请求取接口

        String urlPath = "catOrder/addToCart";
        RequestParams params = new RequestParams(UrlUtils.url("https://203.0.113.10/jh/api/") + urlPath);
        params.addBodyParameter("userid", Utils.getToken());
        params.addBodyParameter("releaseId", id);
        params.addBodyParameter("type", "2");
        params.addBodyParameter("useTime", timeHour + "");
        params.addBodyParameter("useDistance", timeDistance + "");
        params.addBodyParameter("purpose", carusetype+"");
        params.addBodyParameter("marriageDate", date);
        params.addBodyParameter("catType", catType);

        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("1111112222222",result);
                // The raw response is parsed with fastjson; success and result state are checked
                // separately, so two failure paths follow.
                BaseBean bean = JSON.parseObject(result, BaseBean.class);

                if (bean.isSuccess()) {
                    Log.e("11111133333",result);
                    // A state of "1" means the request was accepted; catType picks which
                    // confirmation toast appears.
                    if ("1".equals(bean.getResult().getState())) {
                        //添加购物车成功
                        Log.e("1111112222222",result);
                        if ("1".equals(catType)) {
                            ToastUtils.showShort("添加成功");

                        } else {
                            ToastUtils.showShort("操作成功");
                        }

                    } else {
                        // Any other state shows the server message with cancel/confirm buttons;
                        // confirm resends the same selections with catType "2", and cancel does
                        // nothing.
                        WinDia.showCommenDialog2(CarDetailSignActivity.this, bean.getResult().getMsg(), null, null, "取消", "确定", new WinDia.OnCommonDiaClick() {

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
                    // The call reported failure, so only the server's message is shown.
                    ToastUtils.showShort(bean.getResult().getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse errors are mapped through ExceptionHandle to a readable
                // message.
                ToastUtils.showShort(ExceptionHandle.handleException(ex).message);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Toggles the favourite state; the current state is sent as "type" so the server knows which
     * way to switch.
     */
    private void collection() {
        if (Utils.checkLogin(context) && detailBean != null) {
            Map<String, String> params = UrlUtils.getRequestParams();
            params.put("releaseid", id);
            params.put("type", detailBean.getCollectionstate() + "");
            RequestClient.getApiInstance().collection(params).compose(RequestClient.getExceptionScheduler()).compose(bindToLifecycle()).subscribe(new BaseObserver<BaseResultBean>() {
                @Override
                public void onResult(BaseResultBean result) {
                    // On success the state is flipped locally instead of reloading, e.g. 0 becomes
                    // 1 and the filled icon is shown.
                    int state = detailBean.getCollectionstate();
                    if (state == 0) {
                        detailBean.setCollectionstate(1);
                    } else {
                        detailBean.setCollectionstate(0);
                    }
                    detailCollectionIv.setImageResource(detailBean.getCollectionstate() == 0 ? R.drawable.detail_collection_nor : R.drawable.detail_collection_sel);
                    // Broadcasts the new state and listing id as COLLECTION_CHANGE so other
                    // EventBus subscribers can update.
                    EventBus.getDefault().post(new EventFilterBean("COLLECTION_CHANGE", detailBean.getCollectionstate()+"", id));
                }
            });
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // A retry reloads the details from scratch through the same getData path.
        getData();
    }

    /**
     * Copies the image URLs into a new list for the banner; a null or empty list hides the banner
     * instead of starting it.
     */
    private void initSlideData(List<String> pictures) {
        // Guards against a banner view that is not bound.
        if (detailBannerLl == null) {
            return;
        }
        List<String> pic = null;
        if (pictures != null && !pictures.isEmpty()) {
            pic = new ArrayList<>();
            for (int i = 0; i < pictures.size(); i++) {
                pic.add(pictures.get(i));
            }
        } else {
            pic = new ArrayList<>();
        }

        if (pic.isEmpty()) {
            detailBannerLl.setVisibility(View.GONE);
        } else {
            detailBannerLl.setVisibility(View.VISIBLE);
            detailBannerLl.setImages(pic).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {

                @Override
                public void OnBannerClick(int position) {

                }
            }).start();
        }
    }
    /**
     * Computes the total and deposit from detailBean and the current selections; with a non-null
     * dto it also stores total, remainder and deposit in it.
     */
    private void setPriceData(OrderDto dto){
        if (detailBean == null) {
            return;
        }
        double price = detailBean.getBaseprice();
        //超过50公里后，每10公里(不足按10公里)加收超距费
        int distanceleft = timeDistance-50;
        if(distanceleft>0){
            int number = distanceleft/10;
            int left = distanceleft%10;
            if(left>0){
                number = number+1;
            }
            double distanceprice = BigDecimalUtils.mul(number,detailBean.getOutdistanceprice());
            price = BigDecimalUtils.add(price,distanceprice);
        }
        //超过4小时后，每小时加收超时费
        int timeleft = timeHour-4;
        if(timeleft>0){
            double timeprice = BigDecimalUtils.mul(timeleft,detailBean.getOuttimeprice());
            price = BigDecimalUtils.add(price,timeprice);
        }


        if(carusetype==1){//租用头车
            price = BigDecimalUtils.add(price,detailBean.getFirstprice());
        }else if(carusetype==2){//租用摄像车
            price = BigDecimalUtils.add(price,detailBean.getPhotoprice());
        }

        // The deposit field is a percentage; e.g. 30 gives rate 0.3, so a total of 1000 gives a
        // deposit of 300 and a remainder of 700.
        double rate = detailBean.getDeposit()/100.0;
        double dingprice = BigDecimalUtils.mul(rate,price);
        double left = BigDecimalUtils.sub(price,dingprice);

        // Only the total and the deposit are shown; the remainder is kept just for the dto.
        priceAll.setText("¥"+price);
        priceNow.setText("¥"+dingprice);

        if(dto!=null){
            dto.setAllprice(price);
            dto.setLeftprice(left);
            dto.setDingprice(dingprice);
        }
    }
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            Log.i("RG", "source---?>>>" + source);
            URL url;
            try {
                url = new URL(source);
                Log.i("RG", "url---?>>>" + url);

                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (drawable == null) {
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Log.i("RG", "url---?>>>" + url);
            return drawable;
        }
    };



    /**
     * Adding to the cart needs login and a date but not loaded details, because it sends only the
     * id and the selections.
     */
    private void postDataCar() {

        if (Utils.checkLogin(context) ) {
            //选择车辆也要选择日期
            if(TextUtils.isEmpty(date)){
                showToast("请选择接亲日期");
                return ;
            }
            // Starts the cart flow with catType "1".
            addToCart("1");
        }
    }
    /**
     * Booking needs login, loaded details and a chosen date; a missing date shows a toast and
     * stops the flow.
     */
    private void postData() {

        if (Utils.checkLogin(context) && detailBean != null) {
            if(TextUtils.isEmpty(date)){
                showToast("请选择接亲日期");
                return ;
            }else{
                OrderDto orderDto = new OrderDto();
                // The prices are filled first by the same calculation that drives the labels, so
                // the order screen matches what was displayed.
                setPriceData(orderDto);
                orderDto.setCarDetailBean(detailBean);
                orderDto.setUsetype(carusetype);
                orderDto.setUsedistance(timeDistance);
                orderDto.setReleaseid(id);
                orderDto.setTime(date);
                orderDto.setUsetime(timeHour);
                orderDto.setType(detailBean.getType());
                Intent intent = new Intent(context, CheckOrderActivity.class);
                // The whole OrderDto travels as an intent extra, so it must be serialisable
                // through Intent.
                intent.putExtra("dto", orderDto);
                startActivity(intent);
            }
        }

    }

    /**
     * Runs on the main thread; a LOGIN event calls getData again, refreshing every field,
     * including the collection icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean filter) {
        if (TextUtils.equals("LOGIN", filter.type)) {
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in processLogic, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }


}

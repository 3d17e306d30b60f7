/*
 * Shows one vehicle order fetched from the server and shapes the screen to the viewer's role and
 * the order's numeric state. processLogic reads the order id and identity from the launching
 * Intent, sets up a non-interactive AMap preview, then calls getData, whose observer fills every
 * field, hides all action areas and re-shows only the buttons that fit the role and state. Each
 * action either calls the server and then reloads through getData, or opens another screen with
 * request code 200, whose result code 400 also reloads. The loaded OrderBean is kept in bean and
 * read later by click handlers, so those handlers expect a load to have finished.
 */
package com.solrebex.zfb.ui.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.library.picture.ImageBrowserActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.BigDecimalUtils;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.toolslibrary.utils.PathUtils;
import com.solrebex.toolslibrary.utils.PhoneUtils;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.bean.OrderBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * Views are bound by ButterKnife in processLogic; the role and state logic in getData decides
 * which of them are visible.
 */
public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.order_date)
    TextView orderDate;
    @BindView(R.id.order_distance)
    TextView orderDistance;
    @BindView(R.id.order_call_phone_iv)
    ImageView orderCallPhoneIv;
    @BindView(R.id.order_begin_time)
    TextView orderBeginTime;
    @BindView(R.id.order_begin_address)
    TextView orderBeginAddress;
    @BindView(R.id.order_begin_arrow)
    ImageView orderBeginArrow;
    @BindView(R.id.order_begin_ll)
    LinearLayout orderBeginLl;
    @BindView(R.id.order_mid_time)
    TextView orderMidTime;
    @BindView(R.id.order_mid_address)
    TextView orderMidAddress;
    @BindView(R.id.order_mid_arrow)
    ImageView orderMidArrow;
    @BindView(R.id.order_mid_ll)
    LinearLayout orderMidLl;
    @BindView(R.id.order_end_time)
    TextView orderEndTime;
    @BindView(R.id.order_end_address)
    TextView orderEndAddress;
    @BindView(R.id.order_end_arrow)
    ImageView orderEndArrow;
    @BindView(R.id.order_end_ll)
    LinearLayout orderEndLl;
    /**
     * Block with the total price, deposit and balance; shown only for states 1 and 300.
     */
    @BindView(R.id.order_price_ying)
    TextView orderPriceYing;
    @BindView(R.id.order_price_ll)
    LinearLayout orderPriceLl;
    @BindView(R.id.order_price_ding)
    TextView orderPriceDing;
    @BindView(R.id.order_price_ying_blacne)
    TextView orderPriceYingBlacne;
    @BindView(R.id.order_note)
    EditText orderNote;
    @BindView(R.id.order_bottom_spite)
    View orderBottomSpite;
    /**
     * Progress timeline area whose four dots and times are filled by setOrderStataView; shown for
     * states 2 and 201.
     */
    @BindView(R.id.order_status_ll)
    LinearLayout orderStatusLl;
    @BindView(R.id.order_car_headertag)
    TextView orderCarHeadertag;
    @BindView(R.id.order_car_title)
    TextView orderCarTitle;
    @BindView(R.id.order_car_number)
    TextView orderCarNumber;
    @BindView(R.id.order_contact)
    TextView orderContact;
    @BindView(R.id.order_phone)
    TextView orderPhone;
    /**
     * Bottom bar holding btnLeft and btnRight; it is hidden on every load and shown again only
     * when a state needs a button.
     */
    @BindView(R.id.order_manage)
    LinearLayout orderManage;
    @BindView(R.id.btn_left)
    TextView btnLeft;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.order_car_stutas)
    TextView orderCarStutas;
    @BindView(R.id.order_car_distance)
    TextView orderCarDistance;
    @BindView(R.id.order_car_image)
    ImageView orderCarImage;
    @BindView(R.id.order_price_pay)
    TextView orderPricePay;
    @BindView(R.id.order_price_fukuan)
    TextView orderPriceFukuan;
    @BindView(R.id.order_price_fukuan_ll)
    LinearLayout orderPriceFukuanLl;
    /**
     * The four dots and the four time labels below follow the order's stages: order placed,
     * gathering point, pickup point and destination.
     */
    @BindView(R.id.begin_iv)
    ImageView beginIv;
    @BindView(R.id.end_iv)
    ImageView endIv;
    @BindView(R.id.mid_iv)
    ImageView midIv;
    @BindView(R.id.mudi_iv)
    ImageView mudiIv;
    @BindView(R.id.begin_time)
    TextView beginTime;
    @BindView(R.id.mid_time)
    TextView midTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.mudi_time)
    TextView mudiTime;


    /**
     * Both come from Intent extras; id is sent as "orderid" in every request, and identity is also
     * sent when loading and cancelling.
     */
    private String id, identity;
    /**
     * Null until the first successful load; replaced on every reload, so handlers always read the
     * newest order.
     */
    private OrderBean bean;
    /**
     * Obtained once from mapView in init; setOrderStataView moves its camera.
     */
    private AMap aMap;
    /**
     * Camera target picked in setOrderStataView from the order's coordinates.
     */
    private LatLng beginCurLatlng;
    /**
     * Looked up directly rather than bound, so it can receive onCreate with the saved state in
     * beforeProcessLogic.
     */
    MapView mapView;

    /**
     * The AMap MapView needs onCreate with the saved state before getMap is used in init.
     */
    @Override public void beforeProcessLogic(@Nullable Bundle savedInstanceState) {
        mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_detail;
    }

    @Override
    protected void processLogic() {
        // Title reads "Order details".
        setTopTitle("订单详情");
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        identity = getIntent().getStringExtra("identity");

        // init must run before getData, because the response handler calls setOrderStataView,
        // which uses aMap.
        init();
        getData();

    }

    /**
     * Turns the map into a static preview: zoom controls, location button and every gesture are
     * off, so a tap is the only input, and it starts the permission request that leads to the full
     * map screen. The null check keeps a second call from re-configuring the map.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            //设置缩放控制按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);
            //设置我的位置按钮是否显示
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            //地图的手势禁用
            aMap.getUiSettings().setAllGesturesEnabled(false);
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override public void onMapClick(LatLng latLng) {
                    // Request code 1000 matches the @AfterPermissionGranted(1000) annotation on
                    // voidJumpMap, so EasyPermissions runs that method once fine location is
                    // granted.
                    requsetPerMission(1000, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            });

        }
    }

    /**
     * Opens the full map screen with the whole loaded order; bean must already be set. Request
     * code 200 means a 400 result reloads the order in onActivityResult.
     */
    @AfterPermissionGranted(1000)
    private void voidJumpMap() {
        Intent intent = new Intent(this, OrderDetailMapActivity.class);
        intent.putExtra("bean", bean);
        startActivityForResult(intent, 200);
    }


    /**
     * The MapView needs the activity's resume, pause and destroy calls forwarded to it to manage
     * its rendering.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Loads the order and rebuilds the screen. The base parameter map from UrlUtils gets orderid
     * and identity added; bindToLifecycle ties the subscription to this activity, so a reply that
     * arrives after it is destroyed is not delivered. Every action in this screen ends by calling
     * this again.
     */
    private void getData() {
        Map<String, String> param = UrlUtils.getRequestParams();
        param.put("orderid", id);
        param.put("identity", identity);

        RequestClient.getApiInstance().order(param)
                .compose(bindToLifecycle())
                .compose(RequestClient.getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<OrderBean>>(this, BaseObserver.LOADING_TYPE.VIEW_LOADING) {
                    @Override
                    public void onResult(BaseResultBean<OrderBean> data) {
                        //当前订单信息
                        bean = data.getData();
                        // getTime is read as epoch milliseconds by the Date constructor.
                        orderDate.setText(DateUtils.formatDate(new Date(bean.getTime())));
                        // For example usetime 5 and usedistance 80 give "5小时80公里", that is 5 hours
                        // and 80 km.
                        orderDistance.setText(bean.getUsetime() + "小时" + bean.getUsedistance() + "公里");

                        //详细地址
                        orderBeginTime.setText(DateUtils.formatSort(bean.getGathertime()));
                        orderBeginAddress.setText(bean.getGatheraddress());

                        orderMidTime.setText(DateUtils.formatSort(bean.getStarttime()));
                        orderMidAddress.setText(bean.getStartaddress());

                        orderEndTime.setText(DateUtils.formatSort(bean.getEndtime()));
                        orderEndAddress.setText(bean.getEndaddress());

                        //价格的问题
                        orderPriceYing.setText(bean.getPrice() + "元");
                        //应付金额
                        orderPriceFukuan.setText(bean.getPrice() + "元");
                        //尾款金额
                        orderPriceYingBlacne.setText(BigDecimalUtils.sub(bean.getPrice(), bean.getDeposit()).toString() + "元");
                        //备注信息
                        orderNote.setText(TextUtils.isEmpty(bean.getUserremark()) ? "无备注信息" : bean.getUserremark());

                        //司机信息
                        orderCarTitle.setText(bean.getTitle());
                        GlideUtils.loadImage(orderCarImage, bean.getImage1());
                        orderCarDistance.setText("接亲日期: " + DateUtils.formatDate(new Date(bean.getTime())));

                        //定金
                        orderPriceDing.setText(bean.getDeposit() + "元");
                        // Shown by default and hidden again for states 1 and 300, where the
                        // deposit block replaces it.
                        orderPriceFukuanLl.setVisibility(View.VISIBLE);

                        //初始化页面
                        orderPriceLl.setVisibility(View.GONE);
                        orderStatusLl.setVisibility(View.GONE);
                        orderManage.setVisibility(View.GONE);
                        btnLeft.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                        orderPricePay.setVisibility(View.GONE);
                        orderCallPhoneIv.setVisibility(View.VISIBLE);
                        orderCarStutas.setVisibility(View.VISIBLE);
                        // State codes handled are 1 (awaiting deposit), 300 (awaiting balance),
                        // 101, 2 (in service) and 201 (owner finished); any other value keeps only
                        // the reset layout.
                        int state = bean.getState();
                        // Role 0 shows the driver's contact and role 1 the customer's; any other
                        // role value shows only the fields set above.
                        int usertype = Utils.getUserType(bean.getIdentity());
                        // type must be a decimal integer string, since Integer.parseInt throws on
                        // anything else.
                        int type = Integer.parseInt(bean.getType());
                        if (usertype == 0) {
                            orderCarStutas.setText(Utils.getUserOrderStatus(state));
                            // Type 0 shows the header tag and the plate number; other types hide
                            // the tag and show the county name instead.
                            if (type == 0) {
                                dealHeadr(orderCarHeadertag, bean.getUsetype());
                                orderCarNumber.setText(bean.getDrivername() + "·" + bean.getCarnumber());
                            } else {
                                orderCarHeadertag.setVisibility(View.GONE);
                                orderCarNumber.setText(bean.getDrivername() + "·" + bean.getCountyname());
                            }
                            orderPhone.setText(bean.getDriverphone());
                            orderContact.setText(bean.getDrivername());

                            switch (state) {
                                // Awaiting deposit: no call icon, the price block without the
                                // payable row, no pay button, and the customer may cancel.
                                case 1:
                                    //待付定金
                                    orderCallPhoneIv.setVisibility(View.GONE);
                                    orderPriceLl.setVisibility(View.VISIBLE);
                                    orderPriceFukuanLl.setVisibility(View.GONE);
                                    orderPricePay.setVisibility(View.GONE);
                                    setShowCancle();
                                    break;
                                // Awaiting balance: like state 1, but the pay button appears and
                                // opens payment for price minus deposit.
                                case 300:
                                    //待付尾款
                                    orderCallPhoneIv.setVisibility(View.GONE);
                                    orderPriceLl.setVisibility(View.VISIBLE);
                                    orderPriceFukuanLl.setVisibility(View.GONE);
                                    orderPricePay.setVisibility(View.VISIBLE);
                                    setShowCancle();
                                    break;
                                // State 101 only hides the call icon and offers cancelling.
                                case 101:
                                    orderCallPhoneIv.setVisibility(View.GONE);
                                    setShowCancle();
                                    break;
                                case 2:
                                    orderStatusLl.setVisibility(View.VISIBLE);
                                    //服务中
                                    setOrderStataView();
                                    // Proof images are collected stage by stage, so each later
                                    // stage also carries the earlier stages' images;
                                    // setRightButShowImage checks the last one.
                                    List<String> image = new ArrayList<>();
                                    int arrivetype = bean.getArrivetype();
                                    // arrivetype 0 means the driver is heading to the gathering
                                    // point, so only cancelling is offered.
                                    if (arrivetype == 0) {
                                        //即将到达集合点
                                        setShowCancle();
                                        btnRight.setVisibility(View.GONE);
                                    } else if (arrivetype == 1) {
                                        //已到达集合点
                                        orderCarStutas.setText("已到达集合点");
                                        image.add(bean.getGatherimage());
                                        setRightButShowImage("集合点凭证", image);
                                    } else if (arrivetype == 2) {
                                        image.add(bean.getGatherimage());
                                        image.add(bean.getStartimage());
                                        orderCarStutas.setText("已到达接亲点");
                                        setRightButShowImage("接亲点凭证", image);

                                    } else {
                                        //已到达目的地
                                        image.add(bean.getGatherimage());
                                        image.add(bean.getStartimage());
                                        image.add(bean.getEndimage());
                                        orderCarStutas.setText("已到达目的地");
                                        setRightButShowImage("目的地凭证", image);
                                    }
                                    break;
                                // Owner finished: the customer can file a complaint or confirm
                                // completion, which calls completeOrder.
                                case 201:
                                    orderStatusLl.setVisibility(View.VISIBLE);
                                    //车主已完成
                                    setOrderStataView();
                                    orderManage.setVisibility(View.VISIBLE);
                                    btnLeft.setText("申诉");
                                    btnLeft.setVisibility(View.VISIBLE);
                                    btnLeft.setOnClickListener(v -> {
                                        // Request code 200 lets a 400 result from the complaint
                                        // screen reload the order.
                                        Intent intent = new Intent(OrderDetailActivity.this, ComplainActivity.class);
                                        intent.putExtra("orderid", bean.getId());
                                        startActivityForResult(intent, 200);
                                    });
                                    btnRight.setVisibility(View.VISIBLE);
                                    btnRight.setText("确认完成");
                                    btnRight.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            completeOrder();
                                        }
                                    });
                                    break;
                            }

                        } else if (usertype == 1) {
                            // Driver view: status text comes from the driver status mapping and
                            // the contact shown is the customer.
                            orderCarStutas.setText(Utils.getDriverOrderStatus(state));
                            orderPhone.setText(bean.getUserphone());
                            orderContact.setText(bean.getUsername());
                            if (type == 0) {
                                dealHeadr(orderCarHeadertag, bean.getUsetype());
                                orderCarNumber.setText(bean.getCarnumber());
                            } else {
                                orderCarHeadertag.setVisibility(View.GONE);
                                // Type other than 0 shows the escort cars as model x count, for
                                // example "跟车: " + othercar + "x" + othernumber.
                                orderCarNumber.setText("跟车: " + bean.getOthercar() + "x" + bean.getOthernumber());
                            }

                            switch (state) {
                                // A new order offers accept (operationOrder(0)) on the right and
                                // reject (operationOrder(1)) on the left.
                                case 1:
                                    //待付定金
                                    orderCallPhoneIv.setVisibility(View.GONE);
                                    orderPriceLl.setVisibility(View.VISIBLE);
                                    orderPriceFukuanLl.setVisibility(View.GONE);
                                    orderPricePay.setVisibility(View.GONE);
                                    orderManage.setVisibility(View.VISIBLE);
                                    btnRight.setVisibility(View.VISIBLE);
                                    btnRight.setOnClickListener(v -> operationOrder(0));
                                    btnRight.setText("接受");
                                    btnLeft.setText("拒绝");
                                    btnLeft.setOnClickListener(v -> operationOrder(1));
                                    btnLeft.setVisibility(View.VISIBLE);
                                    break;
                                case 300:
                                    //待付尾款
                                    orderCallPhoneIv.setVisibility(View.GONE);
                                    orderPriceLl.setVisibility(View.VISIBLE);
                                    orderPriceFukuanLl.setVisibility(View.GONE);
                                    orderPricePay.setVisibility(View.GONE);
                                    setShowCancle();
                                    break;
                                // State 101 gives the driver the same accept and reject buttons as
                                // state 1, but keeps the price block hidden.
                                case 101:
                                    orderCallPhoneIv.setVisibility(View.GONE);
                                    orderManage.setVisibility(View.VISIBLE);
                                    btnRight.setVisibility(View.VISIBLE);
                                    btnRight.setOnClickListener(v -> operationOrder(0));
                                    btnRight.setText("接受");
                                    btnLeft.setText("拒绝");
                                    btnLeft.setOnClickListener(v -> operationOrder(1));
                                    btnLeft.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    orderStatusLl.setVisibility(View.VISIBLE);
                                    //服务中
                                    setOrderStataView();
                                    // The right button names the next stop: arrivetype 0 leads to
                                    // the gathering point, 1 to the pickup point, and any other
                                    // value to the destination; cancelling stays available at
                                    // every stage.
                                    btnRight.setVisibility(View.VISIBLE);
                                    int arrivetype = bean.getArrivetype();
                                    if (arrivetype == 0) {
                                        //即将到达集合点
                                        setShowCancle();
                                        btnRight.setText("到达集合点");
                                    } else if (arrivetype == 1) {
                                        //已到达集合点
                                        setShowCancle();
                                        orderCarStutas.setText("已到达集合点");
                                        btnRight.setText("到达接亲点");
                                    } else {
                                        //已到达接亲点
                                        setShowCancle();
                                        orderCarStutas.setText("已到达接亲点");
                                        btnRight.setText("到达目的地");
                                    }
                                    // The arrival screen gets the current arrivetype and the order
                                    // id; a 400 result reloads, which moves the label to the next
                                    // stop.
                                    btnRight.setOnClickListener(v -> {
                                        Intent intent = new Intent(OrderDetailActivity.this, ArrivePlaceaActivity.class);
                                        intent.putExtra("type", bean.getArrivetype());
                                        intent.putExtra("id", id);
                                        startActivityForResult(intent, 200);
                                    });
                                    break;
                                // For a finished order the driver only sees the timeline, with no
                                // buttons.
                                case 201:
                                    orderStatusLl.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Retrying a failed load simply repeats the request.
     */
    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        getData();
    }

    /**
     * Centres the map and fills the progress timeline. State 201 centres on the start coordinates
     * for arrivetype 0 or 1 and on the gathering coordinates otherwise; every other state centres
     * on the end coordinates. Each stage shows its formatted time and a selected dot when its
     * timestamp is positive, else an empty label and the normal dot.
     */
    private void setOrderStataView() {
        if (bean.getState() == 201) {
            int arrivetype = bean.getArrivetype();
            if (arrivetype == 0) {
                beginCurLatlng = new LatLng(bean.getStartlatitude(), bean.getStartlongitude());
            } else if (arrivetype == 1) {
                beginCurLatlng = new LatLng(bean.getStartlatitude(), bean.getStartlongitude());
            } else {
                beginCurLatlng = new LatLng(bean.getGatherlatitude(), bean.getGatherlongitude());
            }
        } else {
            beginCurLatlng = new LatLng(bean.getEndlatitude(), bean.getEndlongitude());
        }
        if (beginCurLatlng != null) {
            // Zoom level 14 is fixed; the map accepts no gestures to change it.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(beginCurLatlng, 14));
        }
        // A timestamp of zero or less means that stage has not happened yet; the same test is used
        // for the three stops below.
        if (bean.getOrdertime() > 0) {
            beginTime.setText(DateUtils.format(bean.getOrdertime()));
            beginIv.setImageResource(R.drawable.order_round_sel);
        } else {
            beginTime.setText("");
            beginIv.setImageResource(R.drawable.order_round_nor);
        }

        if (bean.getArrivegather() > 0) {
            midTime.setText(DateUtils.format(bean.getArrivegather()));
            midIv.setImageResource(R.drawable.order_round_sel);
        } else {
            midTime.setText("");
            midIv.setImageResource(R.drawable.order_round_nor);
        }

        if (bean.getArrivestart() > 0) {
            endTime.setText(DateUtils.format(bean.getArrivestart()));
            endIv.setImageResource(R.drawable.order_round_sel);
        } else {
            endTime.setText("");
            endIv.setImageResource(R.drawable.order_round_nor);
        }

        if (bean.getArriveend() > 0) {
            mudiTime.setText(DateUtils.format(bean.getArriveend()));
            mudiIv.setImageResource(R.drawable.order_round_sel);
        } else {
            mudiTime.setText("");
            mudiIv.setImageResource(R.drawable.order_round_nor);
        }
    }

    /**
     * ButterKnife routes clicks on the call icon and the pay button here; both read bean.
     */
    @OnClick({R.id.order_call_phone_iv, R.id.order_price_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_call_phone_iv:
                //用户拨打车主电话，车主拨打用户电话
                PhoneUtils.dial(Utils.getUserType(bean.getIdentity()) == 0 ? bean.getDriverphone() : bean.getUserphone());

                break;
            case R.id.order_price_pay:
                // Pays the balance: price 1000 and deposit 300 send "700" as price, along with the
                // order code and id.
                Intent intent = new Intent(OrderDetailActivity.this, PayListActivity.class);
                intent.putExtra("order", bean.getOrdercode());
                intent.putExtra("orderid", bean.getId());
                intent.putExtra("price", BigDecimalUtils.sub(bean.getPrice(), bean.getDeposit()).toString());
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the left button into "取消订单" (cancel order). Pressing it shows a confirmation dialog;
     * its right button sends cancelOrder with orderid and identity and reloads on success. Each
     * call replaces the click listener, so repeated loads do not stack handlers.
     */
    private void setShowCancle() {
        orderManage.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText("取消订单");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MyDialog dialog = new MyDialog(OrderDetailActivity.this, "确认取消该订单") {
                    @Override public void onRight() {
                        super.onRight();
                        Map<String, String> param = UrlUtils.getRequestParams();
                        param.put("orderid", id);
                        // String concatenation turns a null identity into the text "null".
                        param.put("identity", "" + identity);
                        RequestClient.getApiInstance().cancelOrder(param)
                                .compose(bindToLifecycle())
                                .compose(RequestClient.getNoDataExceptionScheduler())
                                .subscribe(new BaseObserver<BaseResultBean>(OrderDetailActivity.this) {
                                    @Override public void onResult(BaseResultBean data) {
                                        getData();
                                    }
                                });
                    }
                };
                dialog.show();
            }
        });
    }

    /**
     * Shows the right button as a proof viewer. images must not be empty, since the last entry is
     * read directly; every caller passes one to three entries. If the latest stage's image is
     * empty a toast says the owner has not uploaded proof; otherwise empty entries are dropped and
     * the browser opens at the last remaining image, so [gather, "", end] becomes [gather, end]
     * opened at index 1.
     */
    private void setRightButShowImage(String text, List<String> images) {
        orderManage.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(text);
        btnRight.setOnClickListener(v -> {
            String lastImage = images.get(images.size() - 1);
            if (TextUtils.isEmpty(lastImage)) {
                showToast("车主未上传图片凭证");
            } else {
                ArrayList<String> imgList = new ArrayList<String>();
                for (String s : images) {
                    if (!TextUtils.isEmpty(s))
                        imgList.add(s);
                }
                ImageBrowserActivity.showActivity(this, imgList, PathUtils.fileurl, imgList.size() - 1);
            }
        });
    }

    /**
     * usetype 0 hides the tag, 1 shows "头车" (lead car), and any other value shows "摄像" (camera).
     */
    private void dealHeadr(TextView orderCarHeadertag, int usetype) {
        if (usetype == 0) {
            orderCarHeadertag.setVisibility(View.GONE);
        } else if (usetype == 1) {
            orderCarHeadertag.setVisibility(View.VISIBLE);
            orderCarHeadertag.setText("头车");
        } else {
            orderCarHeadertag.setVisibility(View.VISIBLE);
            orderCarHeadertag.setText("摄像");
        }
    }

    /**
     * 订单操作
     *
     * @param type 订单状态 0接受 1不接受
     */
    private void operationOrder(int type) {
        Map<String, String> param = UrlUtils.getRequestParams();
        param.put("orderid", id);
        param.put("type", "" + type);
        RequestClient.getApiInstance().operationOrder(param)
                .compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(OrderDetailActivity.this) {
                    @Override
                    public void onResult(BaseResultBean data) {
                        if (data.getError_code() == 129) {
                            Intent intent = new Intent(OrderDetailActivity.this, PayListActivity.class);
                            intent.putExtra("price", "" + data.getMoney());
                            intent.putExtra("type", bean.getType());
                            startActivity(intent);
                        } else {
                            getData();
                        }
                    }

                    // A failed accept or reject shows its message, as the order list does.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    /**
     * 结束服务
     */
    private void completeOrder() {
        Map<String, String> param = UrlUtils.getRequestParams();
        param.put("orderid", id);
        RequestClient.getApiInstance().completeOrder(param)
                .compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(OrderDetailActivity.this) {
                    @Override
                    public void onResult(BaseResultBean data) {
                        getData();
                    }
                });
    }

    /**
     * Request code 200 is shared by the map, complaint, arrival and payment screens; only result
     * code 400 triggers a reload, and any other result leaves the screen as it is.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 400) {
            getData();
        }
    }
}

/*
 * Shows a car-booking order built from the OrderDto passed as the "dto" extra, lets the user pick
 * three timed stops, and submits the order. processLogic binds the views, reads the dto, fills the
 * summary in initView and fetches the user's profile in getData. Tapping a stop row opens
 * ChoseTimeActivity, and its result comes back through onActivityResult into the begin, mid and
 * end hour, minute and PoiItem fields. postData checks those fields in order, builds the request
 * parameters and, on success, opens PayListActivity with either the full price or the deposit
 * chosen by isAll, then finishes.
 */
package com.solrebex.zfb.ui.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.base.Iview;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.zfb.bean.OrderDto;
import com.solrebex.zfb.bean.OrderPayRsult;
import com.solrebex.zfb.bean.UserInfoBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.dialog.TipDlialog;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 核对订单信息
 */
public class CheckOrderActivity extends BaseActivity {


    /**
     * These fields are filled by ButterKnife.bind in processLogic and are null before that call,
     * so initView must run after it.
     */
    @BindView(R.id.order_date)
    TextView orderDate;
    @BindView(R.id.order_distance)
    TextView orderDistance;
    @BindView(R.id.order_begin_time)
    TextView orderBeginTime;

    @BindView(R.id.order_mid_time)
    TextView orderMidTime;

    @BindView(R.id.order_end_time)
    TextView orderEndTime;

    /**
     * Each of the three stop rows opens ChoseTimeActivity with its current hour, minute and place,
     * plus a type of 0, 1 or 2. All three use request code 200, so onActivityResult tells them
     * apart by the type extra it gets back, not by the code.
     */
    @OnClick({R.id.order_begin_ll, R.id.order_end_ll, R.id.order_mid_ll, R.id.order_pay_tv, R.id.order_call_phone_iv})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.order_begin_ll:
                intent.setClass(context, ChoseTimeActivity.class);
                intent.putExtra("hour", beginHour);
                intent.putExtra("min", beginMin);
                intent.putExtra("type", 0);
                intent.putExtra("poi", beginPoi);

                startActivityForResult(intent, 200);
                break;
            case R.id.order_mid_ll:
                intent.setClass(context, ChoseTimeActivity.class);
                intent.putExtra("hour", midHour);
                intent.putExtra("min", midMin);
                intent.putExtra("type", 1);
                intent.putExtra("poi", midPoi);

                startActivityForResult(intent, 200);
                break;
            case R.id.order_end_ll:
                intent.setClass(context, ChoseTimeActivity.class);
                intent.putExtra("hour", endHour);
                intent.putExtra("min", endMin);
                intent.putExtra("type", 2);
                intent.putExtra("poi", endPoi);
                startActivityForResult(intent, 200);
                break;
            case R.id.order_pay_tv:
                postData();
                break;

            case R.id.order_call_phone_iv:
                break;
        }
    }

    /**
     * Checks the stops in a fixed order and stops at the first failure: gathering point chosen,
     * pickup chosen, pickup strictly after gathering, end chosen, end strictly after pickup, then
     * trip length within the booked hours. placeOrder is sent only when every check passes. Each
     * stop is checked by its hour alone; the PoiItem is set in the same onActivityResult branch as
     * the hour, so a non-empty hour means that stop's place is set too.
     */
    private void postData() {
        if (TextUtils.isEmpty(beginHour)) {
            showToast("请选择集合点");
            return;
        } else {
            String shour = "";
            // Pads a one-digit hour to two digits so the string fits the HH part of checkTime's
            // pattern; the minute is used as it came back. Example: hour "8" and minute "30" give
            // dto.getTime() + " 08-30-00".
            if (beginHour.length() == 1) {
                shour = "0" + beginHour;
            } else {
                shour = beginHour + "";
            }
            // Hours, minutes and seconds are joined with dashes to match the time part of the
            // pattern in checkTime, and the same string is later sent as gathertime.
            String st = dto.getTime() + " " + shour + "-" + beginMin + "-00";
            if (TextUtils.isEmpty(midHour)) {
                showToast("请接亲点");
                return;
            } else {
                String smidt = "";
                if (midHour.length() == 1) {
                    smidt = "0" + midHour;
                } else {
                    smidt = midHour + "";
                }
                String mt = dto.getTime() + " " + smidt + "-" + midMin + "-00";
                // checkTime is strict, so a pickup at the same minute as the gathering also ends
                // up here. A string that fails to parse also returns false and lands here.
                if (!checkTime(st, mt)) {
                    showToast("接亲时间不能在集合点时间之前");
                } else {
                    if (TextUtils.isEmpty(endHour)) {
                        showToast("请选择终点");
                        return;
                    } else {
                        String eshour = "";
                        if (endHour.length() == 1) {
                            eshour = "0" + endHour;
                        } else {
                            eshour = endHour + "";
                        }
                        String endt = dto.getTime() + " " + eshour + "-" + endMin + "-00";
                        if (!checkTime(mt, endt)) {
                            showToast("集合点时间不能再终点时间之前");
                        } else {
                            // DateUtils.formatmillTime gets the end time first and the start time
                            // second, and its result is compared with dto.getUsetime(); the dialog
                            // text presents both as hours. Example: with a usetime of 4, a result
                            // of 5 opens the TipDlialog and no order is sent.
                            long stimes = DateUtils.formatmillTime(endt, st);
                            if (stimes > dto.getUsetime()) {
                                String s = "您填写的行程用时" + stimes + "小时,超过了您选择的" + dto.getUsetime() + "小时的用车要求.请缩短行车用时或者返回重新选择用车公里小时数";
                                TipDlialog.newInstance(s).show(getSupportFragmentManager());
                            } else {
                                // Starts from UrlUtils.getRequestParams() and adds the order,
                                // contact and stop fields. Type 0 sends usetype; any other type
                                // sends othernumber instead.
                                Map<String, String> param = UrlUtils.getRequestParams();
                                param.put("releaseid", dto.getReleaseid());
                                param.put("time", dto.getTime());
                                param.put("usetime", dto.getUsetime() + "");
                                param.put("usedistance", dto.getUsedistance() + "");
                                if (dto.getType() == 0)
                                    param.put("usetype", dto.getUsetype() + "");
                                else
                                    param.put("othernumber", dto.getOthernumber() + "");
                                // userInfoBean is set only by getData's success callback, so these
                                // two lines depend on the user-info request having succeeded
                                // first.
                                param.put("phone", userInfoBean.getPhone());
                                param.put("username", userInfoBean.getNickname());
                                // The remark is added only when the user typed something.
                                String orderNotetext = orderNote.getText().toString();
                                if (!TextUtils.isEmpty(orderNotetext))
                                    param.put("userremark", orderNotetext);
                                param.put("gathertime", st);
                                param.put("gatheraddress", orderBeginAddress.getText().toString());
                                // Each stop's coordinates come from the AMap PoiItem chosen for it
                                // and are sent as decimal strings.
                                param.put("gatherlongitude", beginPoi.getLatLonPoint().getLongitude() + "");
                                param.put("gatherlatitude", beginPoi.getLatLonPoint().getLatitude() + "");
                                param.put("starttime", mt);
                                param.put("startaddress", orderMidAddress.getText().toString());
                                param.put("startlongitude", midPoi.getLatLonPoint().getLongitude() + "");
                                param.put("startlatitude", midPoi.getLatLonPoint().getLatitude() + "");
                                param.put("endtime", endt);
                                param.put("endaddress", orderEndAddress.getText().toString());
                                param.put("endlongitude", endPoi.getLatLonPoint().getLongitude() + "");
                                param.put("endlatitude", endPoi.getLatLonPoint().getLatitude() + "");
                                // bindToLifecycle ties the request to this activity's lifecycle,
                                // and RequestClient's exception scheduler is applied on top.
                                // Navigation happens only from BaseObserver.onResult.
                                RequestClient.getApiInstance().placeOrder(param)
                                        .compose(this.<BaseResultBean<OrderPayRsult>>bindToLifecycle())
                                        .compose(RequestClient.<BaseResultBean<OrderPayRsult>>getExceptionScheduler())
                                        .subscribe(new BaseObserver<BaseResultBean<OrderPayRsult>>() {
                                            @Override
                                            public void onResult(BaseResultBean<OrderPayRsult> orderPayRsultBaseResultBean) {
                                                Intent intent = new Intent(context, PayListActivity.class);
                                                intent.putExtra("order", orderPayRsultBaseResultBean.getData().getOrdercode());
                                                intent.putExtra("orderid", orderPayRsultBaseResultBean.getData().getOrderid());
                                                // isAll, set in initView, picks the server's full
                                                // price when true and its deposit otherwise.
                                                intent.putExtra("price", isAll ? orderPayRsultBaseResultBean.getData().getPrice() : orderPayRsultBaseResultBean.getData().getDeposit());
                                                intent.putExtra("form", "0");
                                                intent.putExtra("ordertype", "1");
                                                startActivity(intent);
                                                // Finishing removes this screen from the back stack,
                                                // so leaving the payment screen does not return to
                                                // the filled-in form.
                                                finish();
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        }
    }

    @BindView(R.id.order_mid_address)
    TextView orderMidAddress;
    @BindView(R.id.order_end_address)
    TextView orderEndAddress;
    @BindView(R.id.order_begin_address)
    TextView orderBeginAddress;
    @BindView(R.id.order_phone)
    TextView orderPhone;
    ImageView orderCallPhoneIv;
    @BindView(R.id.order_contact)
    TextView orderContact;
    @BindView(R.id.order_note)
    EditText orderNote;
    @BindView(R.id.order_bottom_spite)
    View orderBottomSpite;
    @BindView(R.id.order_car_image)
    ImageView orderCarImage;
    @BindView(R.id.order_car_headertag)
    TextView orderCarHeadertag;
    @BindView(R.id.order_car_title)
    TextView orderCarTitle;
    @BindView(R.id.order_car_stutas)
    TextView orderCarStutas;
    @BindView(R.id.order_car_number)
    TextView orderCarNumber;
    @BindView(R.id.order_car_distance)
    TextView orderCarDistance;
    @BindView(R.id.price_all_yu)
    TextView priceAllYu;
    @BindView(R.id.price_all_ding)
    TextView priceAllDing;
    @BindView(R.id.car_count)
    TextView carCount;
    @BindView(R.id.pay_price)
    TextView payPrice;
    @BindView(R.id.order_price)
    TextView orderPrice;
    @BindView(R.id.order_pay_tv)
    TextView orderPayTv;
    @BindView(R.id.price_total_tv_des)
    TextView price_total_tv_des;
    @BindView(R.id.yu_ll)
    LinearLayout yuLl;
    /**
     * Holds the order summary from the launching intent. initView and postData both dereference
     * it, so the "dto" extra is required.
     */
    private OrderDto dto;
    private Context context;
    /**
     * Hour and minute strings returned by ChoseTimeActivity for each stop. Each is null until its
     * stop is chosen, and postData treats a null or empty hour as a missing stop.
     */
    private String beginHour, beginMin, endHour, endMin, midHour, midMin;
    /**
     * Places returned with each stop; postData reads their coordinates when building the request.
     */
    private PoiItem beginPoi, midPoi, endPoi;
    private UserInfoBean userInfoBean;
    /**
     * True when the day count from DateUtils.comparePastDate is 15 or less. It decides both the
     * amount shown in initView and the price passed to PayListActivity.
     */
    private boolean isAll;

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_checkorder;
    }

    @Override
    protected void processLogic() {
        setTopTitle("订单支付");
        // Binding comes before initView and getData because both write to the bound views.
        ButterKnife.bind(this);
        dto = getIntent().getParcelableExtra("dto");
        // The handler and callbacks below use this stored context to build their intents.
        context = this;
        initView();
        orderNote.setEnabled(true);
        getData(this);
    }

    private void initView() {
        orderDate.setText(dto.getTime());
        // Example: a usetime of 4 and a usedistance of 60 show as "4小时60公里".
        orderDistance.setText(dto.getUsetime() + "小时" + dto.getUsedistance() + "公里");
        orderCarDistance.setText(dto.getUsetime() + "小时" + dto.getUsedistance() + "公里");
        priceAllYu.setText(dto.getLeftprice() + "元");
        priceAllDing.setText(dto.getDingprice() + "元");
        // The count shown is othernumber plus one, so an othernumber of 2 shows "3".
        carCount.setText((dto.getOthernumber() + 1) + "");
        // When days is 15 or less, the full price is shown and the deposit/balance row is hidden.
        // Otherwise the deposit (dingprice) is shown and charged.
        int days = DateUtils.comparePastDate(dto.getTime());
        isAll = days <= 15;
        if (days > 15) {
            orderPrice.setText(dto.getDingprice() + "");
            payPrice.setText(dto.getDingprice() + "");
        } else {
            yuLl.setVisibility(View.GONE);
            price_total_tv_des.setText("合计");
            orderPrice.setText(dto.getAllprice() + "");
            payPrice.setText(dto.getAllprice() + "");
        }
        // Type 0 reads from getCarDetailBean and sets the tag by usetype: 0 hides it, 1 shows
        // "头车", and any other value shows "摄像". Every other type reads from getMultiCarDetailBean
        // and shows "套餐".
        if (dto.getType() == 0) {
            GlideUtils.loadImage(orderCarImage, dto.getCarDetailBean().getImage1());
            if (dto.getUsetype() == 0) {
                orderCarHeadertag.setVisibility(View.GONE);
            } else if (dto.getUsetype() == 1) {
                orderCarHeadertag.setVisibility(View.VISIBLE);
                orderCarHeadertag.setText("头车");
            } else {
                orderCarHeadertag.setVisibility(View.VISIBLE);
                orderCarHeadertag.setText("摄像");
            }
            orderCarTitle.setText(dto.getCarDetailBean().getTitle());
            orderCarNumber.setText(dto.getCarDetailBean().getNickname());
        } else {
            GlideUtils.loadImage(orderCarImage, dto.getMultiCarDetailBean().getImage1());
            orderCarHeadertag.setVisibility(View.VISIBLE);
            orderCarHeadertag.setText("套餐");
            orderCarTitle.setText(dto.getMultiCarDetailBean().getTitle());
            // Joins othercar and photocartype with no separator, then appends "x" and othernumber.
            orderCarNumber.setText("跟车：" + dto.getMultiCarDetailBean().getOthercar() + dto.getMultiCarDetailBean().getPhotocartype() + "x" + dto.getOthernumber());
        }

    }

    /**
     * Loads the current user's profile with the stored token and keeps it in userInfoBean for
     * postData. The request is bound until DESTROY, so a response arriving after destruction is
     * dropped. iview goes to BaseObserver together with VIEW_LOADING; onRetryLoad passes this, and
     * the request-300 branch passes null.
     */
    private void getData(Iview iview) {
        RequestClient.getApiInstance().getUserInfo(Utils.getToken())
                .compose(RequestClient.<BaseResultBean<UserInfoBean>>getExceptionScheduler())
                .compose(this.<BaseResultBean<UserInfoBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseResultBean<UserInfoBean>>(iview, BaseObserver.LOADING_TYPE.VIEW_LOADING) {
                    @Override
                    public void onResult(BaseResultBean<UserInfoBean> userInfoBeanBaseResultBean) {
                        userInfoBean = userInfoBeanBaseResultBean.getData();
                        orderPhone.setText(userInfoBean.getPhone());
                        orderContact.setText(userInfoBean.getNickname());

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 400 is handled for the stop picker; any other result code leaves the
        // stored stops unchanged.
        if (requestCode == 200 && resultCode == 400) {
            // type defaults to 0, so a result without this extra updates the gathering point.
            int type = data.getIntExtra("type", 0);
            String hour = data.getStringExtra("hour");
            String min = data.getStringExtra("min");
            PoiItem poiItem = data.getParcelableExtra("poi");
            // Utils.getPoiDes turns the PoiItem into the address text that postData later sends as
            // gatheraddress, startaddress or endaddress.
            String address = Utils.getPoiDes(poiItem);
            if (type == 0) {
                beginHour = hour;
                beginMin = min;
                beginPoi = poiItem;
                orderBeginTime.setText(hour + ":" + min);
                orderBeginAddress.setText(address);
            } else if (type == 1) {
                midHour = hour;
                midMin = min;
                midPoi = poiItem;
                orderMidTime.setText(hour + ":" + min);
                orderMidAddress.setText(address);
            } else if (type == 2) {
                endHour = hour;
                endMin = min;
                endPoi = poiItem;
                orderEndTime.setText(hour + ":" + min);
                orderEndAddress.setText(address);
            }
        } else if (requestCode == 300 && resultCode == 400) {
            // A 400 result for request 300 reloads the user info with a null Iview handed to the
            // observer.
            getData(null);
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // A retry reloads the profile with this activity as the view.
        getData(this);
    }


    /**
     * @param DATE1 时间1
     * @param DATE2 时间2
     * @return 时间1是否早于时间2
     */
    private boolean checkTime(String DATE1, String DATE2) {
        // Dashes in the time part match the strings built in postData. Example: "… 08-30-00"
        // against "… 09-00-00" gives true.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        try {

            Date lastdate = sdf.parse(DATE1);
            Date nowdate = sdf.parse(DATE2);
            // before is strict, so equal times give false.
            if (lastdate.before(nowdate)) {
                return true;
            } else {
                return false;
            }


        } catch (ParseException e) {
            // If either string fails to parse, the method falls through to return false, which
            // callers treat the same as a wrong order of times.
            e.printStackTrace();
        }
        return false;
    }
}

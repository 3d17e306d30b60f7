/*
 * Shows a checkout screen for cart items passed in the intent's "data" bundle, adds up their
 * deposit and remaining amounts, and submits a ride order. processLogic binds the views, reads the
 * items, fills the summary through initView and loads the user's contact details through getData.
 * Each of the three stops (begin, mid, end) is picked in ChoseTimeActivity and comes back through
 * onActivityResult into shared hour, minute and PoiItem fields. postData then checks those fields
 * in order, builds the request map and, once the order is placed, hands the result to
 * PayListActivity and closes this screen.
 */
package com.solrebex.zfb.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.solrebex.zfb.bean.OrderPayRsult;
import com.solrebex.zfb.bean.UserInfoBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.detail.GouwucheBean;
import com.solrebex.zfb.ui.dialog.TipDlialog;
import com.solrebex.zfb.utils.MyListView;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CheckOrder2Activity extends BaseActivity {

    @BindView(R.id.order_date)
    TextView orderDate;
    @BindView(R.id.order_distance)
    TextView orderDistance;
    @BindView(R.id.order_begin_time)
    TextView orderBeginTime;
    @BindView(R.id.order_begin_address)
    TextView orderBeginAddress;
    @BindView(R.id.order_mid_time)
    TextView orderMidTime;
    @BindView(R.id.order_mid_address)
    TextView orderMidAddress;
    @BindView(R.id.order_end_time)
    TextView orderEndTime;
    @BindView(R.id.order_end_address)
    TextView orderEndAddress;
    @BindView(R.id.order_phone)
    TextView orderPhone;
    @BindView(R.id.order_call_phone_iv)
    ImageView orderCallPhoneIv;
    @BindView(R.id.order_contact)
    TextView orderContact;
    @BindView(R.id.order_note)
    EditText orderNote;
    @BindView(R.id.order_bottom_spite)
    View orderBottomSpite;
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
    @BindView(R.id.listView)
    MyListView listView;


    /**
     * Set only by getData's callback; postData reads its phone and nickname, so the user-info
     * request must have finished before the pay button is used.
     */
    private UserInfoBean userInfoBean;
    /**
     * Hour and minute strings for each stop are written only by onActivityResult; they stay null
     * until that stop is chosen, which postData treats as "not selected".
     */
    private String beginHour;
    private String beginMin;
    private String midHour;
    private String midMin;
    private String endHour;
    private String endMin;
    //是否是全款支付
    private boolean isAll;
    /**
     * Sent as "type_moeny"; initView sets "1" for deposit-only payment and "2" for full payment.
     */
    String moneyType = "1";
    //合计支付
    double depositTotal = 0, restTotal = 0;
    private Context context;
    /**
     * Locations returned by ChoseTimeActivity for each stop; postData reads their coordinates and
     * passes them back when the stop is edited again.
     */
    private PoiItem beginPoi;
    private PoiItem midPoi;
    private PoiItem endPoi;
    /**
     * First cart item; its marriage date, use time and use distance are used for the whole order.
     */
    private GouwucheBean dto;

    /**
     * Items read from the bundle; the same list backs the list adapter.
     */
    List<GouwucheBean> dataSource;
    OrderAdapter adapter ;

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_checkorder2;
    }

    @Override
    protected void processLogic() {
        setTopTitle("订单支付");
        // Views must be bound before initView or getData writes to them.
        ButterKnife.bind(this);
        context = this;
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            // initView runs only when at least one item arrived, because dto is taken from index
            // 0.
            dataSource = (List<GouwucheBean>) bundle.getSerializable("bean");
            if (dataSource.size() > 0){
                dto = dataSource.get(0);
                initView();
            }
        }
        orderNote.setEnabled(true);
        // Passes this activity as the Iview so the request shows the view-level loading state.
        getData(this);
        adapter = new OrderAdapter(dataSource);
        listView.setAdapter(adapter);
    }

    private void initView() {
        // All stops share the date of dto's marriage date, so only hours and minutes are picked
        // per stop.
        orderDate.setText(stampToDate(dto.getMarriageDate()));
        orderDistance.setText(dto.getUseTime() + "小时" + dto.getUseDistance() + "公里");
        int num = 0;
        // Sums deposit and remaining amount over all items and counts cars: an item of type "1"
        // adds its otherNumber plus one, any other item adds one. Example: items of type "1" with
        // otherNumber "3" and type "2" give 4 + 1 = 5 cars; a non-numeric otherNumber throws
        // NumberFormatException.
        for (int i = 0; i < dataSource.size(); i++){
            depositTotal += dataSource.get(i).getDeposit();
            restTotal += dataSource.get(i).getShengyu();
            if ("1".equals(dataSource.get(i).getType())){
                num = num + Integer.parseInt(dataSource.get(i).getOtherNumber()) + 1;
            } else {
                num++;
            }
        }
        // Totals are doubles, so a sum of 800 shows as "800.0元".
        priceAllYu.setText(restTotal + "元");
        priceAllDing.setText(depositTotal + "元");
        carCount.setText("" + num);


        // Chooses the payment mode from DateUtils.comparePastDate on the marriage date. More than
        // 15 leaves isAll false and shows only the deposit; 15 or less hides the remaining-amount
        // row and shows the sum, e.g. deposit 200 and rest 800 give "1000.0".
        int day = DateUtils.comparePastDate(stampToDate(dto.getMarriageDate()));
        isAll = day > 15 ? false : true;
        if (day > 15) {
            orderPrice.setText("" + depositTotal);
            payPrice.setText("" + depositTotal);

            //只能支付定金
            moneyType = "1";
        } else {
            //直接支付全款
            yuLl.setVisibility(View.GONE);
            price_total_tv_des.setText("合计");
            orderPrice.setText("" + (depositTotal + restTotal));
            payPrice.setText("" + (depositTotal + restTotal));
            moneyType = "2";
        }
    }


    /*
     * 时间戳转换成日期格式字符串
     * @param s 精确到毫秒的字符串
     * @return
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Reads the string as epoch milliseconds, so a non-numeric value throws
        // NumberFormatException; the date is formatted in the device's default time zone.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    private void getData(Iview iview) {
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so the
        // callback never writes to views after that.
        RequestClient.getApiInstance().getUserInfo(Utils.getToken()).compose(RequestClient.getExceptionScheduler())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseResultBean<UserInfoBean>>(iview, BaseObserver.LOADING_TYPE.VIEW_LOADING) {
                    @Override
                    public void onResult(BaseResultBean<UserInfoBean> result) {
                        userInfoBean = result.getData();
                        orderPhone.setText(userInfoBean.getPhone());
                        orderContact.setText(userInfoBean.getNickname());
                    }
                });
    }

    /**
     * One handler for all five clickable views; the bindings class routes each click here.
     */
    @OnClick({R.id.order_begin_ll, R.id.order_mid_ll, R.id.order_end_ll, R.id.order_pay_tv, R.id.order_call_phone_iv})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.order_begin_ll:
                // Hands the current selection to ChoseTimeActivity so it can start from it; the
                // type extra (0 begin, 1 mid, 2 end) tells onActivityResult which stop to update
                // on return.
                intent.setClass(context, ChoseTimeActivity.class);
                intent.putExtra("hour", beginHour);
                intent.putExtra("min", beginMin);
                intent.putExtra("type", 0);
                intent.putExtra("poi", beginPoi);
                // Request code 200 is the one onActivityResult checks for stop selections.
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
     * Validates the stops in a fixed order and stops at the first failure with a toast: begin
     * chosen, mid chosen, begin before mid, end chosen, mid before end, then total duration within
     * the booked hours. Only when all pass is the order sent.
     */
    private void postData() {
        if (TextUtils.isEmpty(beginHour)) {
            showToast("请选择集合点");
        } else {
            String beginTime;
            // Pads a one-digit hour so the string matches checkTime's "yyyy-MM-dd HH-mm-ss"
            // pattern; hour "9" with minute "30" gives "<date> 09-30-00". Minutes are used as
            // returned.
            String beginHh = beginHour.length() == 1 ? ("0" + beginHour) : ("" + beginHour);
            beginTime = stampToDate(dto.getMarriageDate()) + " " + beginHh
                    + "-" + beginMin + "-00";
            if (TextUtils.isEmpty(midHour)) {
                showToast("请接亲点");
            } else {
                String midTime;
                String midHh = (midHour.length() == 1 ? ("0" + midHour) : ("" + midHour));
                midTime = stampToDate(dto.getMarriageDate()) + " " + midHh
                        + "-" + midMin + "-00";
                // checkTime needs a strictly earlier first time, so equal begin and mid times are
                // rejected too.
                if (!checkTime(beginTime, midTime)) {
                    showToast("接亲时间不能在集合点时间之前");
                } else {
                    if (TextUtils.isEmpty(endHour)) {
                        showToast("请选择终点");
                    } else {
                        String endTime;
                        String endHh = (endHour.length() == 1 ? ("0" + endHour) : ("" + endHour));
                        endTime = stampToDate(dto.getMarriageDate()) + " " + endHh
                                + "-" + endMin + "-00";
                        if (!checkTime(midTime, endTime)) {
                            showToast("集合点时间不能再终点时间之前");
                        } else {
                            // Duration in hours between begin and end, computed by
                            // DateUtils.formatmillTime; it is compared with the booked use time,
                            // and exceeding it opens an explaining dialog instead of submitting.
                            long hour = DateUtils.formatmillTime(endTime, beginTime);
                            if (hour > Integer.parseInt(dto.getUseTime())) {
                                String text = "您填写的行程用时" + hour + "小时,超过了您选择的" + dto.getUseTime() + "小时的用车要求.请缩短行车用时或者返回重新选择用车公里小时数";
                                TipDlialog.newInstance(text).show(getSupportFragmentManager());
                            } else {
                                // Sends all three amounts plus moneyType, so the server receives
                                // both totals whatever the payment mode.
                                Map<String, String> map = UrlUtils.getRequestParams();
                                map.put("wholeParagraph", (depositTotal + restTotal) + "");
                                map.put("advanceCharge", depositTotal + "");
                                map.put("spareMoney", restTotal + "");
                                map.put("type_moeny", moneyType);
                                map.put("phone", userInfoBean.getPhone());
                                map.put("username", userInfoBean.getNickname());

                                String beiZhu = orderNote.getText().toString();
                                // An empty note is left out of the request rather than sent as an
                                // empty value.
                                if (!TextUtils.isEmpty(beiZhu)) {
                                    map.put("userremark", beiZhu);
                                }
                                map.put("gathertime", beginTime);
                                map.put("gatheraddress", orderBeginAddress.getText().toString());
                                map.put("gatherlongitude", beginPoi.getLatLonPoint().getLongitude() + "");
                                map.put("gatherlatitude", beginPoi.getLatLonPoint().getLatitude() + "");
                                map.put("starttime", midTime);
                                map.put("startaddress", orderMidAddress.getText().toString());
                                map.put("startlongitude", midPoi.getLatLonPoint().getLongitude() + "");
                                map.put("startlatitude", midPoi.getLatLonPoint().getLatitude() + "");
                                map.put("endtime", endTime);
                                map.put("endaddress", orderEndAddress.getText().toString());
                                map.put("endlongitude", endPoi.getLatLonPoint().getLongitude() + "");
                                map.put("endlatitude", endPoi.getLatLonPoint().getLatitude() + "");

                                // bindToLifecycle ties the request to this activity so the result
                                // is dropped if it ends first.
                                RequestClient.getApiInstance().placeOrder(map).compose(bindToLifecycle()).compose(RequestClient.getExceptionScheduler())
                                        .subscribe(new BaseObserver<BaseResultBean<OrderPayRsult>>() {
                                            @Override
                                            public void onResult(BaseResultBean<OrderPayRsult> result) {
                                                //跳转去支付页面
                                                Intent intent = new Intent(context, PayListActivity.class);
                                                intent.putExtra("order", result.getData().getOrdercode());
                                                intent.putExtra("orderid", result.getData().getOrderid());
                                                // The price passed on follows isAll: the full order
                                                // price when paying in full, otherwise only the
                                                // deposit.
                                                intent.putExtra("price", isAll ? result.getData().getPrice() : result.getData().getDeposit());
                                                intent.putExtra("form", "0");
                                                intent.putExtra("ordertype", "2");
                                                startActivity(intent);
                                                // Finishing here removes the checkout from the back
                                                // stack once the order exists.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 400 marks a confirmed selection; any other result, such as a cancel, leaves
        // the stops unchanged.
        if (requestCode == 200 && resultCode == 400) {
            int type = data.getIntExtra("type", 0);
            String hh = data.getStringExtra("hour");
            String mm = data.getStringExtra("min");
            PoiItem poi = data.getParcelableExtra("poi");
            // Utils.getPoiDes produces the address text shown for the stop and later sent as its
            // address.
            String des = Utils.getPoiDes(poi);

            // The type the activity was launched with comes back and selects which stop's fields
            // are replaced.
            if (type == 0) {
                beginHour = hh;
                beginMin = mm;
                beginPoi = poi;
                orderBeginTime.setText(hh + ":" + mm);
                orderBeginAddress.setText(des);
            } else if (type == 1) {
                midHour = hh;
                midMin = mm;
                midPoi = poi;
                orderMidTime.setText(hh + ":" + mm);
                orderMidAddress.setText(des);
            } else if (type == 2) {
                endHour = hh;
                endMin = mm;
                endPoi = poi;
                orderEndTime.setText(hh + ":" + mm);
                orderEndAddress.setText(des);
            }
        } else if (requestCode == 300 && resultCode == 400) {
            // Request code 300 reloads the user info without passing an Iview.
            getData(null);
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        getData(this);
    }

    /**
     * Returns true only when both strings parse with "yyyy-MM-dd HH-mm-ss" and the first is
     * strictly earlier; a parse failure also gives false, so malformed times block the order.
     */
    private boolean checkTime(String lastTime, String CurrentTime) {
        boolean flag = false;
        //如果想比较日期则写成"yyyy-MM-dd"就可以了
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        //将字符串形式的时间转化为Date类型的时间
        Date lastDate;
        try {
            lastDate = sdf.parse(lastTime);
            Date currentDate = sdf.parse(CurrentTime);
            //Date类的一个方法，如果lastDate早于currentDate返回true，否则返回false
            if (lastDate.before(currentDate))
                flag = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
}

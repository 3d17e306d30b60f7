/*
 * Shows one order's three points on an AMap map and lets the right side of the order cancel or
 * complete it. beforeProcessLogic creates the MapView with the saved state. processLogic then
 * reads the OrderBean from the intent, fills the address rows, drops three markers and centres on
 * the gathering point. initActions picks the visible buttons from the state and the viewer's side.
 * Cancel asks for confirmation first, complete is sent at once, and both end in finishWhenDone.
 * The map's lifecycle calls are forwarded from onResume, onPause and onDestroy.
 */
package com.solrebex.zfb.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.bean.OrderBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;

import io.reactivex.Observable;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The order's route on the map (extra "bean", an OrderBean): the gathering point, the pick-up point
 * and the destination, each with its address; tapping a row centres the map on it. Below them the
 * order's cancel and complete actions, offered in the same states as on OrderDetailActivity.
 */
public class OrderDetailMapActivity extends BaseActivity {

    TextView beginAddressTv;
    TextView midAddressTv;
    TextView endAddressTv;
    TextView orderCancle;
    TextView orderCommplete;
    LinearLayout orderManage;

    private MapView mapView;
    private AMap aMap;
    private OrderBean bean;
    private Unbinder unbinder;
    /**
     * Kept from processLogic so that onViewClicked can recentre the map without reading the bean
     * again.
     */
    private LatLng gatherLatLng, startLatLng, endLatLng;

    /**
     * The MapView needs the saved state before getMap is used in processLogic.
     */
    @Override
    public void beforeProcessLogic(@Nullable Bundle savedInstanceState) {
        mapView = findViewById(R.id.order_map_view);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_detail_map;
    }

    @Override
    protected void processLogic() {
        setTopTitle("订单路线");
        unbinder = ButterKnife.bind(this);
        // Precondition: the extra is present, because every line below reads bean without a null
        // check.
        bean = getIntent().getParcelableExtra("bean");
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        beginAddressTv.setText(bean.getGatheraddress());
        midAddressTv.setText(bean.getStartaddress());
        endAddressTv.setText(bean.getEndaddress());

        // LatLng takes latitude first, then longitude.
        gatherLatLng = new LatLng(bean.getGatherlatitude(), bean.getGatherlongitude());
        startLatLng = new LatLng(bean.getStartlatitude(), bean.getStartlongitude());
        endLatLng = new LatLng(bean.getEndlatitude(), bean.getEndlongitude());
        aMap.addMarker(new MarkerOptions().position(gatherLatLng).title("集合点"));
        aMap.addMarker(new MarkerOptions().position(startLatLng).title("接亲点"));
        aMap.addMarker(new MarkerOptions().position(endLatLng).title("目的地"));
        // Starts at zoom 12 on the gathering point; onViewClicked uses 14, so a tapped point is
        // shown closer than the opening view.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gatherLatLng, 12));

        initActions();
    }

    /**
     * The user who booked may cancel in states 1, 101 and 300 and in state 2 before the car reached
     * the gathering point, and confirms completion in state 201. The car owner may cancel in states
     * 2 and 300.
     */
    private void initActions() {
        int state = bean.getState();
        boolean canCancel;
        // canCancel is assigned on both branches, but canComplete only for the booking user, so it
        // starts false for the owner.
        boolean canComplete = false;
        // Example: a booking user with state 2 and arrivetype 1 gets neither cancel nor complete,
        // so the whole orderManage bar is hidden. An owner in the same state sees cancel.
        if (Utils.getUserType(bean.getIdentity()) == 0) {
            canCancel = state == 1 || state == 101 || state == 300 || (state == 2 && bean.getArrivetype() == 0);
            canComplete = state == 201;
        } else {
            canCancel = state == 2 || state == 300;
        }
        orderCancle.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        orderCommplete.setVisibility(canComplete ? View.VISIBLE : View.GONE);
        // The container is shown only when at least one of its two buttons is visible.
        orderManage.setVisibility(canCancel || canComplete ? View.VISIBLE : View.GONE);
        // Listeners are attached even to hidden buttons; a GONE view receives no taps.
        orderCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog dialog = new MyDialog(OrderDetailMapActivity.this, "确认取消该订单") {
                    @Override
                    public void onRight() {
                        super.onRight();
                        // The cancel request only starts after the user confirms with the dialog's
                        // right button.
                        cancelOrder();
                    }
                };
                dialog.show();
            }
        });
        orderCommplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeOrder();
            }
        });
    }

    private void cancelOrder() {
        Map<String, String> param = UrlUtils.getRequestParams();
        param.put("orderid", bean.getId());
        // The identity goes as its string form through concatenation, so a null identity is sent
        // as "null".
        param.put("identity", "" + bean.getIdentity());
        finishWhenDone(RequestClient.getApiInstance().cancelOrder(param));
    }

    private void completeOrder() {
        Map<String, String> param = UrlUtils.getRequestParams();
        param.put("orderid", bean.getId());
        // Completion sends only the order id and the common sign-in parameters, with no identity.
        finishWhenDone(RequestClient.getApiInstance().completeOrder(param));
    }

    /**
     * Once the server accepts the action, reports it with result 400 (OrderDetailActivity reloads).
     */
    private void finishWhenDone(Observable<BaseResultBean> action) {
        // Cancel and complete share this path, so the opening screen gets the same result code
        // whichever action finished.
        action.compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(this) {
                    @Override
                    public void onResult(BaseResultBean data) {
                        setResult(400);
                        finish();
                    }
                });
    }

    /**
     * Picks the point by the tapped row's view id. An id outside the three rows leaves target null
     * and the map where it was.
     */
    public void onViewClicked(View view) {
        LatLng target = null;
        switch (view.getId()) {
            case R.id.begin_ll:
                target = gatherLatLng;
                break;
            case R.id.mid_ll:
                target = startLatLng;
                break;
            case R.id.end_ll:
                target = endLatLng;
                break;
            default:
                break;
        }
        if (target != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 14));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each MapView lifecycle call follows its activity counterpart, so the map pauses and
        // resumes with the screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // unbinder is still null if processLogic never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        mapView.onDestroy();
        // Views are unbound and the map destroyed before super.onDestroy, which runs last.
        super.onDestroy();
    }
}

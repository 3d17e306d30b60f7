/*
 * Shows and edits a time and a map location for an order stop, prefilled from the launching
 * intent's "hour", "min" and "poi" extras. The time comes from ChoseTimeDialog, whose callback
 * overwrites hourText and minText. The location comes from ChoseAddressByMapActivity, started
 * after the location permission is granted, and arrives in onActivityResult. Saving requires both,
 * then returns them with result code 400, echoing the "type" extra unchanged.
 */
package com.solrebex.zfb.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.ui.common.ChoseAddressByMapActivity;
import com.solrebex.zfb.ui.dialog.ChoseTimeDialog;
import com.solrebex.zfb.utils.Utils;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class ChoseTimeActivity extends BaseActivity {


    @BindView(R.id.time)
    TextView time;
    /**
     * An empty hourText means no time has been chosen, and saving is refused in that case; minText
     * is only displayed and returned, never checked.
     */
    private String hourText;
    private String minText;

    @BindView(R.id.save_tv)
    TextView saveTv;
    @BindView(R.id.address_detail)
    TextView addressDetail;
    private PoiItem poiItem;
    /**
     * Read once from the intent (default 0) and returned untouched on save, so the caller can tell
     * which entry this result belongs to.
     */
    private int type;


    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_chose_time;
    }

    @Override
    protected void processLogic() {
        setTopTitle("填写地址");
        // Binding has to run before the setText calls below, or the view fields are still null.
        ButterKnife.bind(this);
        hourText = getIntent().getStringExtra("hour");
        minText = getIntent().getStringExtra("min");
        // Only the hour decides whether a prefilled time is shown; for example, hour "9" and min
        // "30" display as "9:30".
        if (!TextUtils.isEmpty(hourText)) {
            time.setText(hourText + ":" + minText);
        }
        type = getIntent().getIntExtra("type", 0);
        poiItem = getIntent().getParcelableExtra("poi");
        if (poiItem != null) {
            addressDetail.setText(Utils.getPoiDes(poiItem));
        }

    }


    @OnClick({R.id.address_detail, R.id.save_tv, R.id.time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.time:
                // The current values are passed in, and the callback both stores the new pick and
                // refreshes the label, so a later save sends what is shown.
                ChoseTimeDialog.newInstance(hourText, minText)
                        .setOnItemListClick(new ChoseTimeDialog.onDatePickerClick() {
                            @Override
                            public void oItemClick(String hourStr, String minStr) {
                                hourText = hourStr;
                                minText = minStr;
                                time.setText(hourText + ":" + minText);
                            }
                        }).show(getSupportFragmentManager());

                break;
            case R.id.address_detail:
                // Request code 1000 matches @AfterPermissionGranted(1000) on voidJumpMap, which is
                // how the map screen opens once the permission is held.
                requsetPerMission(1000, "android.permission.ACCESS_FINE_LOCATION");
                break;
            case R.id.save_tv:
                // Time is checked before location, so with both missing only the time prompt
                // appears.
                if (TextUtils.isEmpty(hourText)) {
                    showToast("请选择时间");
                } else if (poiItem == null) {
                    showToast("请选择详情位置");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("hour", hourText);
                    intent.putExtra("min", minText);
                    intent.putExtra("poi", poiItem);
                    intent.putExtra("type", type);
                    // The caller must test for result code 400 and read the same keys, "hour",
                    // "min", "poi" and "type", that this screen accepts on launch.
                    setResult(400, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * EasyPermissions runs this once request 1000's permission is granted; it opens the map picker
     * with request code 200.
     */
    @AfterPermissionGranted(1000)
    private void voidJumpMap() {
        Intent jumpIntent = new Intent(this, ChoseAddressByMapActivity.class);
        RegionsBean regionsBean = Utils.getCityLocation();
        // The "city" extra is left out when no stored city location is available.
        if (regionsBean != null)
            jumpIntent.putExtra("city", regionsBean.getName());
        startActivityForResult(jumpIntent, 200);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 ties this to voidJumpMap; the map screen returns its place under "poiitem",
        // not the "poi" key this screen uses.
        if (requestCode == 200 && resultCode == 400) {
            poiItem = data.getParcelableExtra("poiitem");
            addressDetail.setText(Utils.getPoiDes(poiItem));
        }
    }
}

/*
 * Lets the user pick a number of hours and a distance in kilometres, each through a nested
 * ListDialog, and returns both when confirmed. time and distance hold bare numbers as strings.
 * convertView appends the unit suffix for display, and the nested pickers strip it off again.
 * Confirm passes the current pair to the listener and closes; cancel only closes.
 */
package com.solrebex.zfb.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.nicedialog.BaseNiceDialog;
import com.solrebex.toolslibrary.library.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public  class ChoseDistanceDlialog extends BaseNiceDialog {
    /**
     * Bare number of hours, such as "6". The hour suffix is added only when the value is shown.
     */
    private String time;
    private TextView chose_time;
    private TextView cancle_tv;
    private TextView sure_tv;
    private TextView chose_distance;
    /**
     * Bare kilometre value, such as "50".
     */
    private String distance;
    private onDatePickerClick onItemListClick;


    /**
     * Both values go into the arguments and are read back in onCreate. The dialog width is fixed
     * at 314.
     */
    public static ChoseDistanceDlialog newInstance(String time, String distance) {

        Bundle bundle = new Bundle();

        bundle.putString("time",time);
        bundle.putString("distance",distance);
        ChoseDistanceDlialog choseDistanceDialog = new ChoseDistanceDlialog();
        choseDistanceDialog.setWidth(314);
        choseDistanceDialog.setArguments(bundle);
        return choseDistanceDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            distance = bundle.getString("distance");
            time= bundle.getString("time");
        }
    }



    @Override
    public int intLayoutId() {
        return R.layout.common_dialog_chose_time_distance;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

        chose_time = holder.getView(R.id.chose_time);
        chose_time .setText(time +"小时");
        cancle_tv = holder.getView(R.id.cancle_tv);
        sure_tv = holder.getView(R.id.sure_tv);
        chose_distance = holder.getView(R.id.chose_distance);
        chose_distance .setText(distance +"公里");

        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the values as last edited. If neither picker was used, these are the
                // values given to newInstance.
                if (onItemListClick!=null)
                    onItemListClick.oItemClick(time,distance);
                dismiss();
            }
        });

        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        chose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Options run from 4 to 48 hours inclusive, 45 entries. That is more than 10, so
                // ListDialog gets its taller height and scrolls to the current value.
                List<String> list = new ArrayList<>();
                for (int i = 4; i < 49; i++) {
                    list.add(i+"小时");
                }
                // The preset carries the suffix so it matches a list entry exactly. A time outside
                // 4 to 48 leaves no row marked. The child fragment manager makes this picker
                // belong to this dialog.
                ListDialog.newInstance(list,time+"小时").setOnItemListClick(new ListDialog.onItemListClick() {
                    @Override
                    public void onListItemClick(int position, String selectText) {
                        // Stripping the suffix turns the entry for 12 hours back into "12",
                        // keeping the stored form a bare number.
                        time = selectText.replace("小时","");
                        chose_time .setText(time +"小时");
                    }
                }).show(getChildFragmentManager());
            }
        });

        chose_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                // A literal 0 goes after i, so i=5 gives 50 and i=100 gives 1000: 96 entries from
                // 50 to 1000 km in steps of 10.
                for (int i = 5; i < 101; i++) {
                    list.add(i+"0公里");
                }
                ListDialog.newInstance(list,distance+"公里").setOnItemListClick(new ListDialog.onItemListClick() {
                    @Override
                    public void onListItemClick(int position, String selectText) {
                        // Same stripping as for the time, leaving a bare value such as "370".
                        distance = selectText.replace("公里","");
                        chose_distance .setText(distance +"公里");
                    }
                }).show(getChildFragmentManager());
            }
        });


    }


    /**
     * Returns this so it can be chained after newInstance.
     */
    public ChoseDistanceDlialog setOnItemListClick(onDatePickerClick onItemListClick) {
        this.onItemListClick = onItemListClick;
        return this;
    }

    /**
     * Callback that receives the bare hour and kilometre strings.
     */
    public interface onDatePickerClick {
        void oItemClick(String time,String distance);
    }

}

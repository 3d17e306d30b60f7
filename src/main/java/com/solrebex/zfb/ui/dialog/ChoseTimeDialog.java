/*
 * Two wheel pickers for hour and minute whose values are returned as strings on confirm. onCreate
 * builds both option lists and turns the preset hour and minute into wheel indexes. convertView
 * binds the lists to the wheels, sets the wheels to those indexes and updates the indexes as the
 * wheels move. Confirm reads the strings at the current indexes, so each index must stay in step
 * with its list.
 */
package com.solrebex.zfb.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.nicedialog.BaseNiceDialog;
import com.solrebex.toolslibrary.library.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChoseTimeDialog extends BaseNiceDialog {
    /**
     * Unpadded hour labels, in the order the hour wheel shows them.
     */
    private List<String> hourList = new ArrayList<>();
    private List<String> minList = new ArrayList<>();

    WheelView wheelHour, wheelMin;
    TextView cancleTv, sureTv;
    private onDatePickerClick onItemListClick;

    /**
     * Positions in hourList and minList. onCreate sets them from the preset; wheel scrolls update
     * them afterwards.
     */
    private int hourindex, minindex;


    /**
     * Either value may be null or empty; onCreate then uses a default.
     */
    public static ChoseTimeDialog newInstance(String hour,String min) {
        Bundle bundle = new Bundle();
        bundle.putString("hour",hour);
        bundle.putString("min",min);
        ChoseTimeDialog instance = new ChoseTimeDialog();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
           String hour = bundle.getString("hour");
           String min = bundle.getString("min");

           // The defaults are hour "6" and minute "00". A preset must use the same form as the
           // lists to be found: unpadded hours ("5") and two-digit minutes ("05").
           if (TextUtils.isEmpty(hour))hour = "6";
           if (TextUtils.isEmpty(min))min = "00";
            // The hour order starts at 5 and wraps: 5 to 23, then 0 to 4, 24 entries. The default
            // "6" sits at index 1 and "0" at index 19.
            for (int i = 5; i < 24; i++) {
                hourList.add(i+"");
            }

            hourList.add("0");
            hourList.add("1");
            hourList.add("2");
            hourList.add("3");
            hourList.add("4");

            for (int i = 0; i < 60; i++) {
                // Pads values below 10, so 7 becomes "07". This gives 60 entries, "00" to "59".
                minList.add(i < 10 ?"0"+i : i+"");
            }

            // indexOf matches exact strings against the labels built above.
            hourindex = hourList.indexOf(hour);
            minindex = minList.indexOf(min);

        }
    }



    @Override
    public int intLayoutId() {
        return R.layout.common_dialog_time_chose;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {


        wheelHour = holder.getView(R.id.wheel_hour);
        wheelMin = holder.getView(R.id.wheel_min);
        cancleTv = holder.getView(R.id.cancle_tv);
        sureTv = holder.getView(R.id.sure_tv);


        wheelHour.setAdapter(new WheelAdapter<String>() {
            @Override

            public int getItemsCount() {
                return hourList.size();
            }

            @Override
            public String getItem(int index) {
                return hourList.get(index);
            }

            @Override
            public int indexOf(String o) {
                return hourList.indexOf(o);
            }
        });
        // Stores only the index; the text is looked up when the user confirms.
        wheelHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hourindex = index;
            }
        });
        // Moves the wheel to the index from onCreate once its adapter is in place.
        wheelHour.setCurrentItem(hourindex);

        wheelMin.setAdapter(new WheelAdapter<String>() {
            @Override

            public int getItemsCount() {
                return minList.size();
            }

            @Override
            public String getItem(int index) {
                return minList.get(index);
            }

            @Override
            public int indexOf(String o) {
                return minList.indexOf(o);
            }
        });
        wheelMin.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                minindex = index;
            }
        });
        // Same step for minutes, using the index found in onCreate.
        wheelMin.setCurrentItem(minindex);


        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheels were never touched, this reports the preset, or "6" and "00" when
                // no preset was given.
                if (onItemListClick!=null)
                    onItemListClick.oItemClick(hourList.get(hourindex),minList.get(minindex));
                dismiss();
            }
        });
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public ChoseTimeDialog setOnItemListClick(onDatePickerClick onItemListClick) {
        this.onItemListClick = onItemListClick;
        return this;
    }

    /**
     * Callback that receives the hour and minute labels as shown on the wheels.
     */
    public interface onDatePickerClick {
        void oItemClick(String hour,String min);
    }

}

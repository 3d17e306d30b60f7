/*
 * Shows a month calendar limited to the days from tomorrow through December 31 of the year two
 * years after tomorrow's year. It opens on a preset day, marks that day, and returns the tapped
 * day as a year-month-day string. The header title follows the selected month, and the two header
 * arrows page between months.
 */
package com.solrebex.zfb.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.nicedialog.BaseNiceDialog;
import com.solrebex.toolslibrary.library.nicedialog.ViewHolder;
import com.solrebex.toolslibrary.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class DatePickerDialog extends BaseNiceDialog {
    /**
     * Preset day as a string parsed by DateUtils.getCalendar. When it is empty, convertView uses
     * tomorrow.
     */
    private String date;
    private CalendarView calendarView;
    private String tommorDate;
    private TextView top_title;
    private ImageView top_iv_left;
    private ImageView top_iv_right;
    private onDatePickerClick onItemListClick;

    /**
     * Calls setShowBottom(true) and sets the height to 360 on the base dialog.
     */
    public static DatePickerDialog newInstance(String date) {
        Bundle bundle = new Bundle();

        bundle.putString("date",date);
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setShowBottom(true);
        datePickerDialog.setArguments(bundle);
        datePickerDialog.setHeight(360);
        return datePickerDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.date= bundle.getString("date");
        }
    }



    @Override
    public int intLayoutId() {
        return R.layout.common_dialog_date_picker;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

         calendarView = holder.getView(R.id.calendarView);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Updates the title on every selection, including ones that are not taps.
                top_title.setText(calendar.getYear()+"年"+ calendar.getMonth()+"月");

                // Only taps report a date and close the dialog. Selections with isClick false only
                // update the title.
                if (isClick && onItemListClick!=null) {
                    // Pads month and day to two digits: month 3 and day 7 give "-03-07".
                    onItemListClick.oItemClick(calendar.getYear()+"-"+liangwei_v(calendar.getMonth()+"")+"-"+liangwei_v(calendar.getDay()+""));
                    dismiss();
                }
            }
        });

        // The header views must be looked up before scrollToCalendar, because the select listener
        // writes to top_title.
        top_iv_left = holder.getView(R.id.top_iv_left);
        top_iv_right = holder.getView(com.solrebex.basicres.R.id.top_iv_right);
        top_title = holder.getView(com.solrebex.basicres.R.id.top_title);

        tommorDate = DateUtils.getTommorDate();

        // Without a preset, the calendar opens and marks tomorrow.
        if (TextUtils.isEmpty(this.date))
            date = tommorDate;

        java.util.Calendar nowCalendar = DateUtils.getCalendar(tommorDate);
        // java.util.Calendar months count from 0 while CalendarView months count from 1, hence the
        // +1. The end of the range is fixed at December 31 two years after tomorrow's year.
        calendarView.setRange(nowCalendar.get(java.util.Calendar.YEAR), nowCalendar.get(java.util.Calendar.MONTH)+1, nowCalendar.get(java.util.Calendar.DAY_OF_MONTH),nowCalendar.get(java.util.Calendar.YEAR)+2,12,31);

        // The preset is parsed again so the calendar can scroll to it and mark it.
        java.util.Calendar calendar = DateUtils.getCalendar(date);

        calendarView.scrollToCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH)+1, calendar.get(java.util.Calendar.DAY_OF_MONTH),false);


        Map<String, Calendar> map = new HashMap<>();
        // The key is the toString of an equal scheme Calendar, so the map marks exactly the preset
        // day.
        map.put(getSchemeCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH)+1, calendar.get(java.util.Calendar.DAY_OF_MONTH)).toString(),
                getSchemeCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH)+1, calendar.get(java.util.Calendar.DAY_OF_MONTH)));
        calendarView.setSchemeDate(map);

        calendarView.setOnlyCurrentMode();

        // The arrows page one month back or forward; setRange bounds the range.
        top_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 calendarView.scrollToPre();
            }
        });

        top_iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToNext();
            }
        });


    }

    /**
     * Adds a leading zero to a string of at most one character: "7" becomes "07", "12" stays "12",
     * and an empty string becomes "0".
     */
    public String liangwei_v(String yiwei) {
        if (yiwei.length() <= 1) {
            return "0" + yiwei;
        } else {
            return yiwei;
        }
    }


    /**
     * Builds a library Calendar holding only year, month counted from 1, and day, used to mark a
     * day.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }


    /**
     * Returns this so it can be chained after newInstance.
     */
    public DatePickerDialog setOnItemListClick(onDatePickerClick onItemListClick) {
        this.onItemListClick = onItemListClick;
        return this;
    }

    /**
     * Callback that receives the tapped day as year-month-day with two-digit month and day.
     */
    public interface onDatePickerClick {
        void oItemClick(String date);
    }

}

/*
 * Replacement for the haibin CalendarView SDK's CalendarView (com.haibin:calendarview, not served):
 * a vertical LinearLayout with a week bar (Sunday first) and a month grid of day cells (TextViews
 * whose text is the day number; only the shown month's days, as in the SDK's current-month mode).
 * Tapping a day inside the range set by setRange selects it and reports
 * onCalendarSelect(day, true); tapping one outside reports onCalendarOutOfRange(day).
 * scrollToCalendar shows that day's month, selects the day and reports onCalendarSelect(day, false);
 * scrollToNext/scrollToPre change month within the range and select (reporting isClick false) the
 * selected day if it is in that month, else today if it is, else the month's first day in range.
 * Days in the setSchemeDate map are drawn in the marking colour; registering the listener reports
 * nothing.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_OUT_OF_RANGE = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFFE8465A;
    private static final int COLOR_SCHEME = 0xFFE8465A;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private OnCalendarSelectListener listener;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final LinearLayout grid;
    private int minYear = 1971;
    private int minMonth = 1;
    private int minDay = 1;
    private int maxYear = 2055;
    private int maxMonth = 12;
    private int maxDay = 31;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        for (String name : WEEK) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(COLOR_TEXT);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekBar.addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(30)));
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar today = java.util.Calendar.getInstance();
        shownYear = today.get(java.util.Calendar.YEAR);
        shownMonth = today.get(java.util.Calendar.MONTH) + 1;
        buildMonth();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        this.minYear = minYear;
        this.minMonth = minYearMonth;
        this.minDay = minYearDay;
        this.maxYear = maxYear;
        this.maxMonth = maxYearMonth;
        this.maxDay = maxYearDay;
        int shown = shownYear * 12 + shownMonth - 1;
        int min = minYear * 12 + minYearMonth - 1;
        int max = maxYear * 12 + maxYearMonth - 1;
        if (shown < min) {
            shown = min;
        } else if (shown > max) {
            shown = max;
        }
        shownYear = shown / 12;
        shownMonth = shown % 12 + 1;
        buildMonth();
    }

    /** The grid always shows only the current month's days, so this keeps the view as it is. */
    public void setOnlyCurrentMode() {
    }

    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemes.clear();
        if (mSchemeDates != null) {
            schemes.putAll(mSchemeDates);
        }
        buildMonth();
    }

    /**
     * smoothScroll is ignored and the month changes at once, where the SDK animates the page turn
     * when it is true.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar calendar = day(year, month, day);
        if (!isInRange(calendar)) {
            return;
        }
        shownYear = year;
        shownMonth = month;
        selected = calendar;
        buildMonth();
        if (listener != null) {
            listener.onCalendarSelect(calendar, false);
        }
    }

    /**
     * Months change only through scrollToNext, scrollToPre and scrollToCalendar; the user cannot
     * swipe between months as in the SDK's paged view.
     */
    public void scrollToNext() {
        showMonth(shownYear * 12 + shownMonth);
    }

    public void scrollToPre() {
        showMonth(shownYear * 12 + shownMonth - 2);
    }

    private void showMonth(int monthIndex) {
        if (monthIndex < minYear * 12 + minMonth - 1 || monthIndex > maxYear * 12 + maxMonth - 1) {
            return;
        }
        shownYear = monthIndex / 12;
        shownMonth = monthIndex % 12 + 1;
        Calendar pick;
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar today = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        if (selected != null && isShown(selected)) {
            pick = selected;
        } else if (isShown(today) && isInRange(today)) {
            pick = today;
        } else {
            pick = day(shownYear, shownMonth, 1);
            if (!isInRange(pick)) {
                pick = day(minYear, minMonth, minDay);
            }
        }
        selected = pick;
        buildMonth();
        if (listener != null) {
            listener.onCalendarSelect(pick, false);
        }
    }

    private boolean isShown(Calendar calendar) {
        return calendar.getYear() == shownYear && calendar.getMonth() == shownMonth;
    }

    private boolean isInRange(Calendar calendar) {
        int value = key(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        return value >= key(minYear, minMonth, minDay) && value <= key(maxYear, maxMonth, maxDay);
    }

    private static int key(int year, int month, int day) {
        return (year * 100 + month) * 100 + day;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private void buildMonth() {
        grid.removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                int dayOfMonth = row * 7 + col - offset + 1;
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                if (dayOfMonth >= 1 && dayOfMonth <= days) {
                    bindDay(cell, day(shownYear, shownMonth, dayOfMonth));
                }
                line.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            grid.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        }
    }

    private void bindDay(TextView cell, final Calendar calendar) {
        cell.setText(String.valueOf(calendar.getDay()));
        cell.setTag(calendar);
        final boolean inRange = isInRange(calendar);
        boolean isSelected = calendar.equals(selected);
        cell.setSelected(isSelected);
        if (isSelected) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(COLOR_SELECTED);
            cell.setBackground(circle);
            cell.setTextColor(0xFFFFFFFF);
        } else if (!inRange) {
            cell.setTextColor(COLOR_OUT_OF_RANGE);
        } else if (schemes.containsKey(calendar.toString())) {
            cell.setTextColor(COLOR_SCHEME);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            cell.setTextColor(COLOR_TEXT);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inRange) {
                    if (listener != null) {
                        listener.onCalendarOutOfRange(calendar);
                    }
                    return;
                }
                selected = calendar;
                buildMonth();
                if (listener != null) {
                    listener.onCalendarSelect(calendar, true);
                }
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

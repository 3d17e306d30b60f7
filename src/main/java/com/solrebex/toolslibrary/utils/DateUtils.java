/*
 * Formats epoch milliseconds and parses "yyyy-MM-dd" days with a new SimpleDateFormat on each
 * call, so no formatter is shared between threads. Day arithmetic starts from startOfToday, a
 * Calendar set to local midnight. Parsed days are also at midnight, so differences between them
 * are whole days apart from daylight-saving shifts.
 */
package com.solrebex.toolslibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and exchange them, in the device's time zone. Times are epoch
 * milliseconds; a day is "yyyy-MM-dd".
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";

    private DateUtils() {
    }

    /**
     * "yyyy-MM-dd HH:mm", e.g. 2019-10-09 14:05.
     */
    public static String format(long time) {
        return format(new Date(time), "yyyy-MM-dd HH:mm");
    }

    public static String format(Date date, String pattern) {
        // Locale.CHINA fixes digits and names whatever the device language is. The pattern comes
        // from the caller, and an invalid one throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(Date date) {
        return format(date, DAY);
    }

    /**
     * The short form "HH:mm", for times within a known day.
     */
    public static String formatSort(long time) {
        return format(new Date(time), "HH:mm");
    }

    /**
     * Whole hours (rounded down) from start to end, both "yyyy-MM-dd HH-mm-ss" (dashes in the
     * time part), e.g. ("2019-10-09 12-30-00", "2019-10-09 08-00-00") gives 4. A string that does
     * not parse gives 0.
     */
    public static long formatmillTime(String end, String start) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.CHINA);
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as minute 75
            // rolls over instead of failing.
            long diff = sdf.parse(end).getTime() - sdf.parse(start).getTime();
            // Integer division truncates toward zero: an end 90 minutes before start gives -1, and
            // 3 h 59 min gives 3.
            return diff / (60L * 60 * 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Days from today to the given day "yyyy-MM-dd": 0 for today, 1 for tomorrow, negative for a
     * past day. A string that does not parse gives 0.
     */
    public static int comparePastDate(String date) {
        try {
            Date day = new SimpleDateFormat(DAY, Locale.CHINA).parse(date);
            Calendar target = Calendar.getInstance();
            target.setTime(day);
            Calendar today = startOfToday();
            // For example, tomorrow is 86,400,000 ms ahead, which gives 1.
            long diff = target.getTimeInMillis() - today.getTimeInMillis();
            // rounded, so a daylight-saving hour does not change the count
            return (int) Math.round(diff / (24d * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Tomorrow as "yyyy-MM-dd".
     */
    public static String getTommorDate() {
        Calendar calendar = startOfToday();
        // Adding to DAY_OF_MONTH rolls over month and year ends, so the last day of a month gives
        // the first of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return formatDate(calendar.getTime());
    }

    /**
     * The day "yyyy-MM-dd" at 00:00. A null or unparsable string gives today at 00:00.
     */
    public static Calendar getCalendar(String date) {
        Calendar calendar = startOfToday();
        if (date != null) {
            try {
                // setTime replaces today with the parsed midnight. Each call returns a new
                // Calendar, so callers may change it.
                calendar.setTime(new SimpleDateFormat(DAY, Locale.CHINA).parse(date));
            } catch (ParseException e) {
                // keeps today
            }
        }
        return calendar;
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}

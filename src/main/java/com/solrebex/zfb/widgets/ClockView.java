/*
 * Shows a once-per-second countdown to endTime, a wall-clock time in milliseconds. Attaching to a
 * window creates a Handler and a ticker. Each tick recomputes the remaining whole seconds, formats
 * them through dealTime and reposts itself on the next full uptime second; detaching removes the
 * pending tick. The listener may supply the text, and it is told when five minutes remain and when
 * the count reaches zero. setEndTime should come before attaching, because the first tick runs at
 * once with whatever endTime holds (0 by default).
 */
package com.solrebex.zfb.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrebex.toolslibrary.utils.LogUtils;

public class ClockView extends TextView {
    private Runnable mTicker;
    private Handler mHandler;

    /**
     * Checked at the start of each tick; set by detaching, by the overdue branch of the ticker and
     * by changeTicker.
     */
    private boolean mTickerStopped = false;
    /**
     * Deadline in epoch milliseconds, compared with System.currentTimeMillis on each tick.
     */
    private long endTime;
    private ClockListener mClockListener;
    private String tagString;

    public String getTagString() {
        return tagString;
    }

    public void setTagString(String tagString) {
        this.tagString = tagString;
    }

    public interface ClockListener {
        /**
         * 调用时间
         *
         * @param day
         * @param hour
         * @param minuter
         * @param second
         */
        String getString(String day, String hour, String minuter, String second);

        /**
         * 剩余5分钟
         */
        void remainFiveMinutes();

        /**
         * 计时结束
         */
        void timeEnd();
    }

    public void setClockListener(ClockListener mClockListener) {
        this.mClockListener = mClockListener;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {

        LogUtils.e("onAttachedToWindow");
        mTickerStopped = false;
        super.onAttachedToWindow();
        // Handler() binds to the looper of the attaching thread, the UI thread, so ticks can call
        // setText directly.
        mHandler = new Handler();

        getVisibility();
        // Ticks once per second, aligned to the next full second
        mTicker = new Runnable() {
            public void run() {
                if (mTickerStopped) return;
                long currentTime = System.currentTimeMillis();

                // Compares whole seconds for exact equality: with endTime at 600000 ms this fires
                // only in the tick whose current second is 300.
                if ((currentTime / 1000) == (endTime / 1000) - 5 * 60 && mClockListener != null) {
                    mClockListener.remainFiveMinutes();
                }
                // Integer division truncates toward zero, so anything from -999 to 999 ms left
                // gives 0 and takes the end branch; 1500 ms gives 1 and -1200 ms gives -1.
                long distanceTime = (endTime - currentTime) / 1000;
                if (distanceTime == 0) {
                    setText("已截止");
                    onDetachedFromWindow();
                    if (mClockListener != null) {
                        mClockListener.timeEnd();
                    }
                } else if (distanceTime < 0) {
                    setText("已截止");
                    if (mClockListener != null) {
                        mTickerStopped = true;
                    }
                } else {
                    setText(dealTime(distanceTime));
                }

                invalidate();
                long now = SystemClock.uptimeMillis();
                // Aligns to the next whole uptime second: now 12345 gives 13000, while an exact
                // 13000 gives 14000, never the same instant.
                long next = now + (1000 - now % 1000);
                mHandler.postAtTime(mTicker, next);

            }
        };
        // The first tick runs as soon as the queue reaches it rather than waiting for a second
        // boundary.
        mHandler.post(mTicker);
    }

    public String dealTime(long distanceTime) {
        String returnTime;
        // Example: 90061 seconds splits into 1 day, 1 hour (3661 / 3600), 1 minute (61 / 60) and 1
        // second.
        long day = distanceTime / (24 * 60 * 60);//每天86400秒
        long hour = ((distanceTime % (24 * 60 * 60)) / 3600);
        long minute = (distanceTime % (24 * 60 * 60)) % 3600 / 60;
        long second = (distanceTime % (24 * 60 * 60)) % 3600 % 60;
        String dayStr = day + "";//天
        String hourStr = hour + "";//点
        String minuteStr = minute + "";//分
        String secondStr = second + "";//秒
        returnTime = "";
        if (mClockListener != null) {
            returnTime = mClockListener.getString(dayStr, hourStr, minuteStr, secondStr);
        }
        // A listener result that is null or empty falls back to the built-in format below.
        if (TextUtils.isEmpty(returnTime)) {
            returnTime = getString(dayStr, hourStr, minuteStr, secondStr);
        }
        return returnTime;
    }

    public String getString(String day, String hour, String minutere, String second) {
        // Builds the label from hour, minute and second without zero padding; the day value is not
        // appended.
        StringBuffer returnString = new StringBuffer();
        returnString.append("分红截止时间: ");
        returnString.append(hour).append("小时").append(minutere).append("分").append(second).append("秒");
        return returnString.toString();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.e("onDetachedFromWindow");
        mTickerStopped = true;
        // Relies on mHandler from onAttachedToWindow; the ticker also calls this method directly
        // when the count reaches zero.
        mHandler.removeCallbacks(mTicker);
    }

    public void changeTicker() {
        LogUtils.e("changeTicker");
        // Before the first attach there is no Handler, so only the ticker reference is cleared;
        // onAttachedToWindow builds a new ticker anyway.
        if (mHandler == null) {
            mTicker = null;
        } else {
            // Flipping the flag pauses or resumes: resuming posts an immediate tick, and pausing
            // drops any pending one.
            mTickerStopped = !mTickerStopped;
            if (!mTickerStopped) {
                mHandler.post(mTicker);
            } else {
                mHandler.removeCallbacks(mTicker);
            }
        }
    }

    /**
     * Left-pads a one-character string with 0, so 7 becomes 07; other lengths pass through
     * unchanged.
     */
    private static String timeStrFormat(String timeStr) {
        switch (timeStr.length()) {
            case 1:
                timeStr = "0" + timeStr;
                break;
        }
        return timeStr;
    }

}

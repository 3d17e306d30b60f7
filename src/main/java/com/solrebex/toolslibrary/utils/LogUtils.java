/*
 * Logs at error level, under the tag "LogUtils" when none is given. String.valueOf turns a null
 * message into "null".
 */
package com.solrebex.toolslibrary.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

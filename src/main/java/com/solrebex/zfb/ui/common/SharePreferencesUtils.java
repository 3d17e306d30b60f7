/*
 * Stores and reads int settings in one private preferences file through two static helpers.
 */
package com.solrebex.zfb.ui.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrebex.zfb.App;

/**
 * App settings in the SharedPreferences file "app_config": whole numbers such as "count", the
 * launch counter SplashActivity keeps.
 */
public class SharePreferencesUtils {

    private static final String FILE_NAME = "app_config";

    private static SharedPreferences getPreferences() {
        // App.context must be set before the first call.
        return App.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        // object must be an Integer, or the cast throws ClassCastException; apply writes to disk
        // asynchronously.
        getPreferences().edit().putInt(key, (Integer) object).apply();
    }

    public static Object get(String key, Object defaultObject) {
        // defaultObject must be an Integer; the result comes back boxed as an Integer.
        return getPreferences().getInt(key, (Integer) defaultObject);
    }
}

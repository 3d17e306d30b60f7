/*
 * Reads the app's own version name and code and opens the dialer, all through the application
 * context that ContextHolder resolves. ContextHolder throws IllegalStateException if it finds
 * none. The version lookups return "" rather than null when the package info is missing.
 */
package com.solrebex.toolslibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * The app's versionName from the package manager; "" when it cannot be read.
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The app's versionCode from the package manager, as text (it is sent as a request field);
     * "" when it cannot be read.
     */
    public static String getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * Opens the dialer with the number filled in (no call is placed, so no permission is needed).
     */
    public static void dial(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Required because the activity is started from the application context, not from an
        // Activity. Without this flag Android refuses to start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.get().startActivity(intent);
    }

    private static PackageInfo getPackageInfo() {
        Context context = ContextHolder.get();
        try {
            // Flag 0 requests only the basic package info, which already includes both version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

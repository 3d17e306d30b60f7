/*
 * Reaches the running Application on every call by reflection on
 * ActivityThread.currentApplication, caching nothing. Any reflective failure or a null result
 * becomes IllegalStateException, which propagates to the utils' callers.
 */
package com.solrebex.toolslibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context for the utils that take none (ToastUtils, PhoneUtils, ClipboardUtils).
 * The library has no init call, so the context is read from the running ActivityThread each time.
 */
final class ContextHolder {

    private ContextHolder() {
    }

    @SuppressLint("PrivateApi")
    static Context get() {
        Object app;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
        if (app == null) {
            throw new IllegalStateException("no application context");
        }
        return ((Context) app).getApplicationContext();
    }
}

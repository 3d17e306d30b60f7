/*
 * Application subclass whose onCreate stores the instance and the application context in static
 * fields and initialises xUtils through x.Ext.init. These statics are set only once onCreate runs,
 * so reading them earlier yields null.
 */
package com.solrebex.zfb;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.zfb.ui.user.LoginActivity;
import com.solrebex.zfb.utils.Utils;

import org.xutils.x;

/**
 * The application. It keeps the application context for classes that have none of their own
 * (Utils, SharePreferencesUtils, LocationHelper) and sets up xUtils, whose http client the home and
 * detail screens use.
 */
public class App extends Application {

    public static Context context;

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        x.Ext.init(this);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Name of the app's own folder, under which PathUtils keeps its files.
     */
    public String getAppFileName() {
        return "jinhun";
    }

    /**
     * Drops the signed-in user and tells the screens (LOGINOUT). With toLogin the login screen
     * opens afterwards.
     */
    public static void loginOut(boolean toLogin) {
        Utils.clearUserData();
        // Posted after clearUserData returns, so handlers of LOGINOUT run after the user data is
        // cleared.
        EventUtils.postEvent("LOGINOUT");
        if (toLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from the application context rather than an Activity requires
            // the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

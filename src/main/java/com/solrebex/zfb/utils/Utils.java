/*
 * Static helpers over one SharedPreferences file, plus the texts for order states. The token
 * decides whether someone is signed in: getToken never returns null, checkLogin tests it for
 * emptiness, and the Context variant opens LoginActivity when it is empty. Writes use apply, so
 * reads in this process see a change at once while the disk write is asynchronous. getUserType
 * splits order screens into the booking user and the owner, and the two status methods give each
 * side its own text for the same numeric state.
 */
package com.solrebex.zfb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.solrebex.zfb.App;
import com.solrebex.zfb.bean.LoginBean;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.ui.user.LoginActivity;

/**
 * The signed-in user, the chosen city and the order texts. The user and the city are kept in the
 * SharedPreferences file "user_data": "token", "phone" and "city" (a RegionsBean as JSON).
 */
public class Utils {

    private static final String PREFS_NAME = "user_data";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_CITY = "city";
    /**
     * One Gson serves the city round trip: saveCityLocation writes JSON and getCityLocation reads
     * it back into a RegionsBean.
     */
    private static final Gson GSON = new Gson();

    private static SharedPreferences getPreferences() {
        // App.context must be set before any method here is called.
        return App.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The login token, "" when nobody is signed in. Never null: it goes into headers and form maps.
     */
    public static String getToken() {
        String token = getPreferences().getString(KEY_TOKEN, "");
        return token == null ? "" : token;
    }

    public static boolean checkLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * True when signed in. Otherwise the login screen opens and the caller gets false.
     */
    public static boolean checkLogin(Context context) {
        if (checkLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * Stores the user the login or register reply names. A reply without a phone keeps the phone
     * already stored.
     */
    public static void saveUser(LoginBean bean) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // A reply without a token stores "", which checkLogin reads as signed out.
        editor.putString(KEY_TOKEN, bean.getToken() == null ? "" : bean.getToken());
        if (!TextUtils.isEmpty(bean.getPhone())) {
            editor.putString(KEY_PHONE, bean.getPhone());
        }
        editor.apply();
    }

    public static String getUserPhone() {
        return getPreferences().getString(KEY_PHONE, "");
    }

    public static void setUserPhone(String phone) {
        // A null phone is stored as "".
        getPreferences().edit().putString(KEY_PHONE, phone == null ? "" : phone).apply();
    }

    /**
     * Signs the user out. The chosen city stays.
     */
    public static void clearUserData() {
        // Token and phone are removed together, so afterwards getToken and getUserPhone both
        // return "".
        getPreferences().edit().remove(KEY_TOKEN).remove(KEY_PHONE).apply();
    }

    /**
     * The side of an order the user is on: identity "1" is the car owner (1), any other the user
     * who booked (0).
     */
    public static int getUserType(String identity) {
        // Compares with "1".equals, so a null identity counts as the booking user (0).
        return "1".equals(identity) ? 1 : 0;
    }

    /**
     * Order state as the user who booked sees it.
     */
    public static String getUserOrderStatus(int state) {
        // An unknown state gives an empty string rather than null, so the result can go straight
        // into a view.
        switch (state) {
            case 1:
                return "待付定金";
            case 101:
                return "待车主接单";
            case 2:
                return "服务中";
            case 201:
                return "车主已完成";
            case 300:
                return "待付尾款";
            case 3:
                return "已完成";
            case 4:
                return "已取消";
            default:
                return "";
        }
    }

    /**
     * Order state as the car owner sees it.
     */
    public static String getDriverOrderStatus(int state) {
        // Uses the same state numbers as getUserOrderStatus; only the wording changes for the
        // owner's side.
        switch (state) {
            case 1:
                return "待用户付定金";
            case 101:
                return "待接单";
            case 2:
                return "服务中";
            case 201:
                return "待用户确认";
            case 300:
                return "待用户付尾款";
            case 3:
                return "已完成";
            case 4:
                return "已取消";
            default:
                return "";
        }
    }

    public static void saveCityLocation(RegionsBean city) {
        // Gson writes a null city as "null", and getCityLocation turns that back into null.
        getPreferences().edit().putString(KEY_CITY, GSON.toJson(city)).apply();
    }

    /**
     * The chosen city, or null before one was saved.
     */
    public static RegionsBean getCityLocation() {
        String json = getPreferences().getString(KEY_CITY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, RegionsBean.class);
    }

    /**
     * A place as one line: city, district, street, then the place's name.
     */
    public static String getPoiDes(PoiItem poiItem) {
        if (poiItem == null) {
            return "";
        }
        StringBuilder des = new StringBuilder();
        append(des, poiItem.getCityName());
        append(des, poiItem.getAdName());
        String snippet = poiItem.getSnippet();
        // The snippet is skipped when it only repeats the district name.
        if (snippet != null && !snippet.equals(poiItem.getAdName())) {
            append(des, snippet);
        }
        String title = poiItem.getTitle();
        // Parts are joined without separators, and the title is added only if that text does not
        // already contain it, so a title equal to the snippet does not appear twice.
        if (!TextUtils.isEmpty(title) && des.indexOf(title) < 0) {
            append(des, title);
        }
        return des.toString();
    }

    private static void append(StringBuilder des, String part) {
        // Null or empty parts add nothing, so a missing piece leaves no gap.
        if (!TextUtils.isEmpty(part)) {
            des.append(part);
        }
    }
}

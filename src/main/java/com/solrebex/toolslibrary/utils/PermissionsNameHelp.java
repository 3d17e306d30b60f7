/*
 * Builds the missing-permission message by mapping each permission string to a short Chinese name
 * and dropping repeats, so related permissions show once. Both overloads share the List version.
 */
package com.solrebex.toolslibrary.utils;

import android.Manifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Readable names of permissions for the permission dialogs, e.g. "缺少存储、定位权限".
 */
public class PermissionsNameHelp {

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
        NAMES.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
        NAMES.put(Manifest.permission.CAMERA, "相机");
        NAMES.put(Manifest.permission.CALL_PHONE, "电话");
        NAMES.put(Manifest.permission.READ_PHONE_STATE, "电话");
        NAMES.put(Manifest.permission.RECORD_AUDIO, "录音");
    }

    private PermissionsNameHelp() {
    }

    /**
     * "缺少" + the distinct names joined with "、" + "权限", in the order given. A permission
     * without a name here is shown by its last part (e.g. "BODY_SENSORS").
     */
    public static String getPermissionsMulti(List perms) {
        List<String> names = new ArrayList<>();
        if (perms != null) {
            for (Object perm : perms) {
                // String.valueOf accepts any element of the raw List; a null element becomes
                // "null".
                String p = String.valueOf(perm);
                String name = NAMES.get(p);
                if (name == null) {
                    // A string without a dot stays whole, since lastIndexOf returns -1 and the
                    // substring starts at 0.
                    name = p.substring(p.lastIndexOf('.') + 1);
                }
                // Storage read and write both map to 存储, so WRITE_EXTERNAL_STORAGE,
                // READ_EXTERNAL_STORAGE and CAMERA give "缺少存储、相机权限".
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        // A null or empty list yields "缺少权限" with no names.
        StringBuilder sb = new StringBuilder("缺少");
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append("、");
            }
            sb.append(names.get(i));
        }
        return sb.append("权限").toString();
    }

    public static String getPermissionsMulti(String[] perms) {
        // Arrays.asList wraps the array as a list and keeps its order.
        return getPermissionsMulti(perms == null ? null : Arrays.asList(perms));
    }
}

/*
 * Measures and empties the internal cache folder, and the external one only while external storage
 * is mounted, walking both trees recursively. getTotalCacheSize sums file lengths and formats the
 * total. cleanApplicationData deletes files depth-first.
 */
package com.solrebex.toolslibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's caches: the internal cache folder (Glide's disk cache lives
 * there) and, when mounted, the external cache folder.
 */
public class DataCleanManage {

    private DataCleanManage() {
    }

    /**
     * The cache size as text: "0KB" when empty, else with two decimals in KB, MB or GB, e.g.
     * "1.50MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside the cache folders (the folders themselves stay).
     */
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * The null check covers getExternalCacheDir returning null. A folder whose listing fails
     * (listFiles returns null) counts as 0 bytes.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Children are emptied before delete because File.delete fails on a non-empty folder. A
        // failed delete is ignored, so leftovers stay without any error.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        if (size == 0) {
            return "0KB";
        }
        // Each step divides by 1024. For example, 1,572,864 bytes is 1536 KB, which is not under
        // 1024, so it becomes 1.5 MB and "1.50MB". 500 bytes gives "0.49KB".
        double kb = size / 1024d;
        if (kb < 1024) {
            return scale(kb) + "KB";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return scale(mb) + "MB";
        }
        return scale(mb / 1024d) + "GB";
    }

    private static String scale(double value) {
        // new BigDecimal(double) takes the exact binary value before HALF_UP rounding to two
        // places. toPlainString avoids exponent notation.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

/*
 * Computes the app's external file folder and stores it in the static fileurl for other code to
 * build file paths from. For example, appFileName "demo" gives {external storage}/demo/file/.
 * Calling initPath again replaces the value.
 */
package com.solrebex.toolslibrary.utils;

import android.os.Environment;

import java.io.File;

public class PathUtils {

    /**
     * The app's file folder on external storage, ending with "/". "" until initPath has run.
     */
    public static String fileurl = "";

    private PathUtils() {
    }

    /**
     * Sets fileurl to {external storage}/{appFileName}/file/ and creates that folder (needs the
     * storage permission; a folder that cannot be made is left to whoever writes into it).
     */
    public static void initPath(String appFileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), appFileName + File.separator + "file");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileurl = dir.getAbsolutePath() + File.separator;
    }
}

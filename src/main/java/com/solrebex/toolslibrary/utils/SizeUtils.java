/*
 * Converts dp to pixels from the system display metrics, so no Context is needed.
 */
package com.solrebex.toolslibrary.utils;

import android.content.res.Resources;

public class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}

/*
 * Helpers for content drawn under the status bar. One reads the bar height from the framework
 * dimension resource, and one makes the bar see-through. The third pushes a view down by the bar
 * height so the bar does not cover it. A view tag makes that shift happen only once per view.
 */
package com.solrebex.toolslibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iningke.jinhun.R;

public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Height of the system status bar in pixels (0 when the system does not say).
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform's own dimen by name; getIdentifier returns 0 when no such resource
        // exists.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Lets the window draw under the status bar and gives the bar a black colour of the given
     * alpha (0 = fully transparent). Before Lollipop the bar is only made translucent.
     */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because the window's status bar colour is not
            // applied while it is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays the content out under the bar while the
            // bar stays visible.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Adds the status bar height to the view's top margin, once per view.
     */
    public static void addMarginTopEqualStatusBarHeight(View view) {
        // The tag marks views that were already shifted, so a second call does not add the height
        // twice.
        if (Boolean.TRUE.equals(view.getTag(R.id.toolslib_status_bar_offset))) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views whose layout params are not margin params are left unchanged and untagged.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(mlp.leftMargin, mlp.topMargin + getStatusBarHeight(), mlp.rightMargin, mlp.bottomMargin);
            view.setLayoutParams(mlp);
            view.setTag(R.id.toolslib_status_bar_offset, true);
        }
    }
}

/*
 * Builds the full two-button dialog, then hides the left button and the divider view, so only the
 * right button remains.
 */
package com.solrebex.toolslibrary.widget;

import android.content.Context;
import android.view.View;

import com.iningke.jinhun.R;

/**
 * Message dialog with a single "确定" button that dismisses it: MyDialog without its left button.
 */
public class MyTipDialog extends MyDialog {

    public MyTipDialog(Context context, String message) {
        super(context, message);
        findViewById(R.id.toolslib_dialog_left).setVisibility(View.GONE);
        findViewById(R.id.toolslib_dialog_divider).setVisibility(View.GONE);
    }
}

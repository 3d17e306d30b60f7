/*
 * Builds a fixed layout with a message and two TextView buttons. Each button routes its click to
 * an overridable method whose default dismisses the dialog. After setContentView the window is
 * sized to 80% of the screen width, with its height wrapping the content.
 */
package com.solrebex.toolslibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iningke.jinhun.R;

/**
 * Confirm dialog: a message with a left ("取消") and a right ("确定") button. Both buttons call
 * {@link #onLeft()} / {@link #onRight()}, which dismiss the dialog; callers override them and call
 * super to close it.
 */
public class MyDialog extends Dialog {
    /**
     * Kept as fields so setLeftText and setRightText can relabel the buttons after construction.
     */
    private final TextView leftTv;
    private final TextView rightTv;

    public MyDialog(Context context, String message) {
        super(context, R.style.toolslib_dialog);
        setContentView(R.layout.toolslib_dialog_my);
        // The layout must contain these ids; findViewById returns null otherwise, and the next
        // call on the view throws.
        TextView messageTv = (TextView) findViewById(R.id.toolslib_dialog_message);
        messageTv.setText(message);
        leftTv = (TextView) findViewById(R.id.toolslib_dialog_left);
        rightTv = (TextView) findViewById(R.id.toolslib_dialog_right);
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeft();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRight();
            }
        });
        // Applied after setContentView; on a 1080 px wide screen the dialog is 864 px wide.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setLeftText(String text) {
        leftTv.setText(text);
    }

    public void setRightText(String text) {
        rightTv.setText(text);
    }

    public void onLeft() {
        dismiss();
    }

    public void onRight() {
        dismiss();
    }
}

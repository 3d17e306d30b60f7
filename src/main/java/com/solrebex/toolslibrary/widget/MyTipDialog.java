package com.solrebex.toolslibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iningke.jinhun.R;

/**
 * Message dialog with a single "确定" button that dismisses it.
 */
public class MyTipDialog extends Dialog {

    public MyTipDialog(Context context, String message) {
        super(context, R.style.toolslib_dialog);
        setContentView(R.layout.toolslib_dialog_my);
        TextView messageTv = (TextView) findViewById(R.id.toolslib_dialog_message);
        messageTv.setText(message);
        findViewById(R.id.toolslib_dialog_left).setVisibility(View.GONE);
        findViewById(R.id.toolslib_dialog_divider).setVisibility(View.GONE);
        findViewById(R.id.toolslib_dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

/*
 * Inflates one TextView row per list entry into a LinearLayout, so every row is built up front
 * with no recycling. Each row's click listener captures its index and text and forwards them to
 * onListItemClick.
 */
package com.solrebex.toolslibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;

import java.util.List;

/**
 * Dialog listing strings under an optional title (hidden when empty). A tap calls
 * {@link #onListItemClick(int, String)}, which dismisses the dialog; callers override it and call
 * super to close it.
 */
public class MyListDialog extends Dialog {

    public MyListDialog(Context context, List<String> list, String title) {
        super(context, R.style.toolslib_dialog);
        setContentView(R.layout.toolslib_dialog_list);
        TextView titleTv = (TextView) findViewById(R.id.toolslib_dialog_title);
        // A null title and an empty title both hide the title view.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.toolslib_dialog_list_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // An empty list gives a dialog with only the title and no rows.
        for (int i = 0; i < list.size(); i++) {
            // Copied into finals so each listener keeps its own row's index and text.
            final int position = i;
            final String text = list.get(i);
            // Inflated with the container as parent but not attached, so the row gets the
            // container's layout params; addView below attaches it.
            TextView item = (TextView) inflater.inflate(R.layout.toolslib_dialog_list_item, container, false);
            item.setText(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListItemClick(position, text);
                }
            });
            container.addView(item);
        }
        // Width is 80% of the screen, and the height wraps the rows.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void onListItemClick(int position, String selectText) {
        dismiss();
    }
}

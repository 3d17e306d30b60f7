/*
 * Shows a fixed-width tip dialog with one message and one confirm button. The message passes
 * through the fragment arguments into onCreate, and convertView puts it in the text view. The
 * button closes the dialog and then calls the optional listener.
 */
package com.solrebex.zfb.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.nicedialog.BaseNiceDialog;
import com.solrebex.toolslibrary.library.nicedialog.ViewHolder;

public class TipDlialog extends BaseNiceDialog {

    private TextView description_tv;
    private TextView sure_tv;
    /**
     * Optional. When it is null, the confirm button only closes the dialog.
     */
    private onDatePickerClick onItemListClick;
    private String description;

    public interface onDatePickerClick {
        void oItemClick();
    }

    public static TipDlialog newInstance(String description) {
        Bundle args = new Bundle();
        args.putString("description", description);
        TipDlialog fragment = new TipDlialog();
        // The width 314 is handed to the base dialog, which decides its unit.
        fragment.setWidth(314);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing "description" key gives null, and the text view then shows nothing.
            description = args.getString("description");
        }
    }

    public TipDlialog() {
    }

    @Override
    public int intLayoutId() {
        return R.layout.common_dialog_tip;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        description_tv = holder.getView(R.id.description_tv);
        description_tv.setText(description);
        sure_tv = holder.getView(R.id.sure_tv);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first, so the listener is called after the close has already been
                // requested.
                dismiss();
                if (onItemListClick != null)
                    onItemListClick.oItemClick();
            }
        });
    }


    /**
     * Returns this, for chaining after newInstance.
     */
    public TipDlialog setOnItemListClick(onDatePickerClick onItemListClick) {
        this.onItemListClick = onItemListClick;
        return this;
    }


}

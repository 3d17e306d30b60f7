/*
 * Builds and shows a two-button alert from a custom layout in one static call. The caller supplies
 * a title, two optional subtitles, the button labels and an OnCommonDiaClick. Each button first
 * calls its handler and then closes the dialog. isSigle hides the right button and its divider.
 */
package com.solrebex.zfb.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;

/**
 * <弹窗的工具类>
 */
public class WinDia {

    /**
     * A null stitle or sstitle hides that line instead of showing empty text. When isSigle is true
     * only the left button is shown, so onRightClick is never reached. comClick may be null.
     */
    public static void showCommenDialog2(Context contxt, String tile, String stitle, String sstitle, String bnLeftStr, String bnRightStr, final OnCommonDiaClick comClick, boolean isSigle) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(contxt).inflate(R.layout.dialog_common, null);
        final Dialog dialog = new AlertDialog.Builder(contxt).create();
        // Outside touches and the back key cannot close the dialog, so a button tap is the only
        // way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // show() runs first because AlertDialog installs its own content when it is created.
        // Setting the window's background and layout afterwards keeps them from being replaced.
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title1);
        TextView tv_stitle = (TextView) layout.findViewById(R.id.tv_stitle);
        TextView tv_sstitle = (TextView) layout.findViewById(R.id.tv_sstitle);
        TextView tv_left = (TextView) layout.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) layout.findViewById(R.id.tv_right);
        View view_line = layout.findViewById(R.id.view_line);


        tv_title.setText(tile);
        if (stitle != null) {
            tv_stitle.setText(stitle);
        } else {
            tv_stitle.setVisibility(View.GONE);
        }
        if (sstitle != null) {
            tv_sstitle.setText(sstitle);
        } else {
            tv_sstitle.setVisibility(View.GONE);
        }
        tv_left.setText(bnLeftStr);
        if (!isSigle) {
            tv_right.setText(bnRightStr);
        } else {
            tv_right.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }

        tv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (comClick != null)
                    comClick.onleftClick();
                dialog.dismiss();

            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (comClick != null)
                    comClick.onRightClick();
                dialog.dismiss();
            }
        });
    }

    public interface OnListDiaClick {
        void onItemClick(int position);
    }

    public interface OnCommonDiaClick {
        void onleftClick();

        void onRightClick();
    }

}

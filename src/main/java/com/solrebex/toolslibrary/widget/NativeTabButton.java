/*
 * Inflates its icon-over-title layout into itself and keeps four resource ids plus a selected
 * flag. Every setter that changes appearance calls refresh. refresh picks the selected or
 * unselected pair by the flag, so the setters may be called in any order. The click listener only
 * reports the stored index; selection changes only through setSelectedButton.
 */
package com.solrebex.toolslibrary.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;

/**
 * Bottom tab button: an icon over a title. {@link #setSelectedButton(boolean)} switches between
 * the selected and unselected image and title colour (both given as resource ids). A tap reports
 * the button's index to {@link OnTabClick#showIndex(int)}; the owner decides the selection.
 */
public class NativeTabButton extends LinearLayout {
    private final ImageView iconIv;
    private final TextView titleTv;
    /**
     * Reported on click; it stays 0 until setIndex is called.
     */
    private int index;
    /**
     * Colour and drawable fields hold resource ids; 0 means unset, and refresh then leaves that
     * part of the look unchanged.
     */
    private int selectColor;
    private int unselectColor;
    private int selectedImage;
    private int unselectedImage;
    private boolean selectedButton;
    private OnTabClick onTabClick;

    public interface OnTabClick {
        void showIndex(int dex);
    }

    public NativeTabButton(Context context) {
        this(context, null);
    }

    public NativeTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The inflated children are attached to this LinearLayout, which is why findViewById on
        // this view finds them right after.
        LayoutInflater.from(context).inflate(R.layout.toolslib_tab_button, this, true);
        iconIv = (ImageView) findViewById(R.id.toolslib_tab_icon);
        titleTv = (TextView) findViewById(R.id.toolslib_tab_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClick != null) {
                    onTabClick.showIndex(index);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectColor(int colorRes) {
        selectColor = colorRes;
        refresh();
    }

    public void setUnselectColor(int colorRes) {
        unselectColor = colorRes;
        refresh();
    }

    public void setSelectedImage(int drawableRes) {
        selectedImage = drawableRes;
        refresh();
    }

    public void setUnselectedImage(int drawableRes) {
        unselectedImage = drawableRes;
        refresh();
    }

    public void setOnTabClick(OnTabClick onTabClick) {
        this.onTabClick = onTabClick;
    }

    public void setSelectedButton(boolean selected) {
        selectedButton = selected;
        refresh();
    }

    private void refresh() {
        int image = selectedButton ? selectedImage : unselectedImage;
        // A zero id is skipped, so setting the selected image before the unselected one does not
        // clear the icon.
        if (image != 0) {
            iconIv.setImageResource(image);
        }
        int color = selectedButton ? selectColor : unselectColor;
        if (color != 0) {
            // The stored value is resolved here as a colour resource, so callers pass R.color ids,
            // not colour values.
            titleTv.setTextColor(ContextCompat.getColor(getContext(), color));
        }
        // Also sets the view's selected state, so selector drawables or colour lists in the layout
        // follow the flag.
        setSelected(selectedButton);
    }
}

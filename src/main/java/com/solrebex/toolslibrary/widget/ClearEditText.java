/*
 * Keeps one clear drawable and toggles it in and out of the right compound drawable slot. Focus
 * changes and text changes both call updateClearIcon. The touch handler treats an ACTION_UP inside
 * the right padding area as a tap on the icon.
 */
package com.solrebex.toolslibrary.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end, shown while it has focus and holds text; tapping
 * the icon empties the field. The icon is the layout's drawableRight, or a framework icon.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right slot, so a drawableRight set in the layout becomes the clear icon.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
            // The fallback icon needs bounds because setCompoundDrawables draws with a drawable's
            // own bounds. It is sized at 1.2 times the text, so 40 px text gives a 48 px icon.
            int size = (int) (getTextSize() * 1.2f);
            drawable.setBounds(0, 0, size, size);
        }
        clearDrawable = drawable;
        // Starts hidden until focus and text make updateClearIcon show it.
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? clearDrawable : null;
        // Skips the call when the slot already holds the wanted drawable, so the drawables are not
        // reset on every keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    private void updateClearIcon() {
        if (clearDrawable != null) {
            // The icon shows only while the field has focus and at least one character; nothing
            // happens while clearDrawable is still null.
            setClearIconVisible(hasFocus() && length() > 0);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // getTotalPaddingRight includes the drawable and its padding, so iconStart is the left
            // edge of the icon area.
            int iconStart = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconStart && event.getX() <= getWidth() - getPaddingRight()) {
                // Setting empty text fires onTextChanged, which hides the icon. Returning true
                // keeps the superclass from also handling this UP.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Draws the 26 letters in equal vertical cells and maps the touch Y position to a cell index.
 * onTouchEvent sets the index in choose and onDraw reads it to colour the selected letter. A new
 * index updates the popup, the listener and the drawing; a repeat within the same cell does
 * nothing. Lifting or cancelling resets choose to -1.
 */
package com.solrebex.toolslibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z index bar. Touching or sliding over it reports the letter under the finger to
 * {@link OnTouchBarListener#onTouch(String)} and shows it in the TextView given by
 * {@link #setTextView(TextView)}, which is hidden again when the finger lifts.
 */
public class AlphabetInviteScrollBar extends View {
    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#E8465A");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when no finger is down.
     */
    private int choose = -1;
    private TextView textView;
    private OnTouchBarListener onTouchBarListener;

    public interface OnTouchBarListener {
        void onTouch(String letter);
    }

    public AlphabetInviteScrollBar(Context context) {
        this(context, null);
    }

    public AlphabetInviteScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchBarListener(OnTouchBarListener onTouchBarListener) {
        this.onTouchBarListener = onTouchBarListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Each letter gets an equal slice of the padded height: 520 px over 26 letters is 20 px
        // per cell.
        float cell = height / (float) LETTERS.length;
        float density = getResources().getDisplayMetrics().density;
        // Text fills 80% of a cell but never exceeds 14 dp, so a tall bar does not get oversized
        // letters.
        paint.setTextSize(Math.min(cell * 0.8f, 14 * density));
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? COLOR_SELECTED : COLOR_NORMAL);
            // Centres the text in cell i. Ascent is negative, so subtracting half of descent plus
            // ascent moves the baseline to the middle of the cell.
            float y = getPaddingTop() + cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Every action returns true, so after DOWN the bar keeps receiving the MOVE events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With no drawable height the touch is still consumed, but no letter is chosen and
                // no division by zero happens.
                if (height <= 0) {
                    return true;
                }
                // Scales the touch offset to a cell. With a height of 520 px and y 105 px from the
                // padded top, 105 / 520 * 26 = 5.25, which casts to 5, the letter F.
                int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
                // Clamps touches above or below the letters, including negative offsets in the top
                // padding, to A or Z.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != choose) {
                    choose = index;
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (onTouchBarListener != null) {
                        onTouchBarListener.onTouch(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

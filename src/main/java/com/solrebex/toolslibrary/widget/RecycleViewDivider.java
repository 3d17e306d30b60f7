/*
 * Reserves space below or to the right of each child in getItemOffsets and paints into that space
 * in onDraw. Both follow orientation and dividerHeight. The line is drawn with a Drawable or, when
 * that is null, with a Paint. The 4-argument constructor switches to the Paint by clearing the
 * drawable, and draw is the one place that chooses between them.
 */
package com.solrebex.toolslibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between RecyclerView items. Orientation HORIZONTAL draws horizontal lines under each
 * item (for a vertical list); VERTICAL draws vertical lines right of each item. The default line
 * is the theme's android:listDivider; the 4-argument form draws a line of the given height (px)
 * in the given colour resource.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private Drawable divider;
    private Paint paint;
    /**
     * Thickness in pixels of both the reserved offset and the drawn line. It is 2 unless the theme
     * drawable has a positive intrinsic size or the 4-argument constructor sets it.
     */
    private int dividerHeight = 2;

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        // Reads the theme's listDivider drawable; the TypedArray is recycled at once because it
        // must be returned after use.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        if (divider != null) {
            // Uses the intrinsic height for horizontal lines and the width for vertical ones. A
            // drawable reporting -1, as colour drawables do, keeps the default of 2.
            int size = orientation == LinearLayoutManager.HORIZONTAL
                    ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
            if (size > 0) {
                dividerHeight = size;
            }
        }
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Runs the theme lookup first, then overrides the height and the drawable, so the values
        // passed in always win.
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        divider = null;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, dividerColor));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every child gets the offset, including the last one.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts below the child's bottom margin, inside the space reserved by
                // getItemOffsets.
                int top = child.getBottom() + lp.bottomMargin;
                draw(c, left, top, right, top + dividerHeight);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + lp.rightMargin;
                draw(c, left, top, left + dividerHeight, bottom);
            }
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        if (divider != null) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        } else if (paint != null) {
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}

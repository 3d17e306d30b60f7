/*
 * Lays out one child per adapter item in a grid with a fixed column count and measures to its full
 * content height, so it never scrolls itself. setAdapter clears the children and holders, then
 * updateUI has the adapter reuse, inflate or remove cells and bind them, sending cell clicks to
 * this grid's listener. onMeasure and onLayout share getCellWidth, so both get the same equal
 * column width. Rows are formed by child index, mNumColumns children per row, and each row is as
 * tall as its tallest cell plus its margins.
 */
package com.solrebex.toolslibrary.library.nestfulllistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-scrolling grid for use inside a ScrollView: one child view per item of the adapter's
 * list, laid out in rows of equal-width cells. The column count and the gaps come from the
 * framework attributes android:numColumns (default 2), android:horizontalSpacing and
 * android:verticalSpacing.
 */
public class NestFullGridView extends ViewGroup {
    private static final int[] ATTRS = {
            android.R.attr.numColumns, android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing
    };

    private NestFullViewAdapter mAdapter;
    private OnGirdItemClickListener mOnItemClickListener;
    /**
     * One holder per current child, in child order; updateRows reuses them between updates.
     */
    private final List<NestFullViewHolder> mHolders = new ArrayList<>();
    private int mNumColumns = 2;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public interface OnGirdItemClickListener {
        void onItemClick(NestFullGridView parent, View view, int position);

        void onLongItemClick(NestFullGridView parent, View view, int position);
    }

    public NestFullGridView(Context context) {
        this(context, null);
    }

    public NestFullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            // Clamped to at least 1, so the divisions and modulo by mNumColumns in measure and
            // layout never see zero; a missing attribute keeps 2.
            mNumColumns = Math.max(1, a.getInt(0, mNumColumns));
            mHorizontalSpacing = a.getDimensionPixelSize(1, 0);
            mVerticalSpacing = a.getDimensionPixelSize(2, 0);
            a.recycle();
        }
    }

    public void setAdapter(NestFullViewAdapter adapter) {
        mAdapter = adapter;
        // Old children and holders are dropped first, so every cell of a new adapter is inflated
        // fresh from its own item layout.
        removeAllViews();
        mHolders.clear();
        updateUI();
    }

    public void setOnItemClickListener(OnGirdItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the cells from the adapter's list.
     */
    public void updateUI() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.updateRows(this, mHolders, new NestFullViewAdapter.RowListener() {
            @Override
            public void onClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(NestFullGridView.this, view, position);
                }
            }

            @Override
            public boolean onLongClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongItemClick(NestFullGridView.this, view, position);
                    // Returning true marks the long press handled; without a listener false leaves
                    // it unhandled.
                    return true;
                }
                return false;
            }
        });
    }

    private int getCellWidth(int width) {
        // Example: width 1000, padding 20 on each side, 3 columns, gap 10: 1000 - 40 - 20 = 940,
        // so each cell is 313 px and 1 px is left over at the right. A width too small for the
        // gaps gives 0.
        int space = width - getPaddingLeft() - getPaddingRight() - mHorizontalSpacing * (mNumColumns - 1);
        return Math.max(0, space / mNumColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used, whatever its mode, and it is taken as the
        // grid's full width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = getCellWidth(width);
        int count = getChildCount();
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Cells get exactly the column width less their side margins; a fixed layout height is
            // kept, while wrap or match parent is measured unbounded.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            int childHeightSpec = lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            // A row closes at its last column or at the last child. Example: 5 children in 2
            // columns close rows at i = 1, 3 and 4, adding three row heights and two vertical
            // gaps.
            if (i % mNumColumns == mNumColumns - 1 || i == count - 1) {
                height += rowHeight;
                if (i != count - 1) {
                    height += mVerticalSpacing;
                }
                rowHeight = 0;
            }
        }
        // resolveSize lets an AT_MOST or EXACTLY parent cap the content height; inside a
        // ScrollView the spec is UNSPECIFIED and the full height is kept.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getCellWidth(r - l);
        int count = getChildCount();
        int top = getPaddingTop();
        for (int rowStart = 0; rowStart < count; rowStart += mNumColumns) {
            int rowEnd = Math.min(count, rowStart + mNumColumns);
            int rowHeight = 0;
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each cell starts cellWidth plus one gap to the right of the cell before it,
                // matching the widths used in onMeasure.
                int left = getPaddingLeft() + (i - rowStart) * (cellWidth + mHorizontalSpacing) + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            top += rowHeight + mVerticalSpacing;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // measure and layout cast every child's params to MarginLayoutParams; params that fail
        // this check are converted through generateLayoutParams(p).
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Used when a view is added without params; the width plays no part, since cells always
        // get the column width.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used by the inflater for item layouts, so layout_margin attributes in the item XML take
        // effect.
        return new MarginLayoutParams(getContext(), attrs);
    }
}

/*
 * Vertical LinearLayout that holds one row per adapter item and grows to the full list height,
 * leaving scrolling to an enclosing view. setAdapter drops all rows and holders, then updateUI
 * lets the adapter reuse, add or remove rows and bind each one, with row clicks sent on to this
 * view's listener. It must get a new updateUI call after the adapter's list changes.
 */
package com.solrebex.toolslibrary.library.nestfulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-scrolling vertical list for use inside a ScrollView: one child view per item of the
 * adapter's list. Rows are reused between updateUI() calls and rebound each time.
 */
public class NestFullListView extends LinearLayout {
    private NestFullViewAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holders in the same order as the child views; updateRows keeps the two in step.
     */
    private final List<NestFullViewHolder> mHolders = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(NestFullListView parent, View view, int position);

        void onLongItemClick(NestFullListView parent, View view, int position);
    }

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(NestFullViewAdapter adapter) {
        mAdapter = adapter;
        // Removing the rows first means a new adapter never rebinds rows inflated from another
        // item layout.
        removeAllViews();
        mHolders.clear();
        updateUI();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the rows from the adapter's list.
     */
    public void updateUI() {
        // With no adapter set there is nothing to build, so the existing rows stay.
        if (mAdapter == null) {
            return;
        }
        mAdapter.updateRows(this, mHolders, new NestFullViewAdapter.RowListener() {
            @Override
            public void onClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(NestFullListView.this, view, position);
                }
            }

            @Override
            public boolean onLongClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongItemClick(NestFullListView.this, view, position);
                    // true marks the long press handled; without a listener false leaves it
                    // unhandled.
                    return true;
                }
                return false;
            }
        });
    }
}

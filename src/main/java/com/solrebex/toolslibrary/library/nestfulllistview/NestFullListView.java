package com.solrebex.toolslibrary.library.nestfulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
        if (mAdapter == null) {
            return;
        }
        List<?> datas = mAdapter.getDatas();
        int count = datas == null ? 0 : datas.size();
        for (int i = 0; i < count; i++) {
            NestFullViewHolder holder;
            if (i < mHolders.size()) {
                holder = mHolders.get(i);
            } else {
                View view = LayoutInflater.from(getContext()).inflate(mAdapter.getItemLayoutId(), this, false);
                holder = new NestFullViewHolder(view);
                mHolders.add(holder);
                addView(view);
            }
            mAdapter.bind(i, holder);
            final int position = i;
            final View view = holder.getConvertView();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(NestFullListView.this, view, position);
                    }
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLongItemClick(NestFullListView.this, view, position);
                        return true;
                    }
                    return false;
                }
            });
        }
        while (mHolders.size() > count) {
            NestFullViewHolder holder = mHolders.remove(mHolders.size() - 1);
            removeView(holder.getConvertView());
        }
    }
}

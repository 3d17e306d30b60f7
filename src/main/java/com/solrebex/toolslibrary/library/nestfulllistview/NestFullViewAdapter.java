/*
 * Owns an item layout id and a data list and does the row work for both nesting views. updateRows
 * walks the list, reuses the holder at each index or inflates and appends a new view, calls the
 * subclass's onBind, and wires clicks to that index. Rows beyond the list are then removed from
 * the end.
 */
package com.solrebex.toolslibrary.library.nestfulllistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Item layout plus data list of a NestFullListView / NestFullGridView. The views keep the list
 * reference, so callers change the list in place and then call updateUI() on the view.
 */
public abstract class NestFullViewAdapter<T> {
    private final int itemLayoutId;
    private final List<T> datas;

    public NestFullViewAdapter(int itemLayoutId, List<T> datas) {
        this.itemLayoutId = itemLayoutId;
        this.datas = datas;
    }

    public abstract void onBind(int pos, T item, NestFullViewHolder holder);

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public List<T> getDatas() {
        return datas;
    }

    /** What a row's click and long click tell the view that holds it. */
    interface RowListener {
        void onClick(View view, int position);

        boolean onLongClick(View view, int position);
    }

    /**
     * Rebuilds the parent's rows from the list: rows are reused and rebound, surplus rows removed.
     */
    void updateRows(ViewGroup parent, List<NestFullViewHolder> holders, final RowListener listener) {
        // A null list counts as empty, so all rows are removed.
        int count = datas == null ? 0 : datas.size();
        for (int i = 0; i < count; i++) {
            NestFullViewHolder holder;
            // Holders and children stay in the same order, so index i maps to the i-th child; this
            // holds only while nothing else adds or removes the parent's children.
            if (i < holders.size()) {
                holder = holders.get(i);
            } else {
                // Inflated against the parent so the parent's generateLayoutParams reads the
                // item's layout attributes, then appended as the last child.
                View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
                holder = new NestFullViewHolder(view);
                holders.add(holder);
                parent.addView(view);
            }
            onBind(i, datas.get(i), holder);
            // Listeners are set anew on every update, so a reused row reports its current index,
            // not the one it was first bound at.
            final int position = i;
            final View view = holder.getConvertView();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(view, position);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return listener.onLongClick(view, position);
                }
            });
        }
        // Trims from the end. Example: 5 rows and a list of 3 remove rows 4 and 3, keeping rows 0
        // to 2, which were rebound above.
        while (holders.size() > count) {
            parent.removeView(holders.remove(holders.size() - 1).getConvertView());
        }
    }
}

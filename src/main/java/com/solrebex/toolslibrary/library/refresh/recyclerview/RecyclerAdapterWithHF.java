/*
 * Inner items keep the same positions in the wrapper because footers only ever follow them. So the
 * wrapped adapter's notifications pass through unchanged, and a footer's position is the inner
 * count plus its footer index. Footer views are not fixed to holders: each footer index gets its
 * own view type, and binding places the view for that position into a container holder. Holder
 * lifecycle calls reach the wrapped adapter only for holders it created.
 */
package com.solrebex.toolslibrary.library.refresh.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrebex.toolslibrary.base.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView.Adapter and shows footer views after its items. Items keep their own
 * positions, view types, holders and click handling in the wrapped adapter; its change
 * notifications are passed on. PtrFrameLayout puts its "load more" footer here.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer view types run from this value up to 999 above it, one per footer index. Inner view
     * types must stay outside that range, or isFooterType would take an inner item for a footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mFooters = new ArrayList<>();

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Registered once for the wrapper's lifetime; each inner change maps to the same position
        // range in the wrapper.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // notifyItemMoved moves a single item, so a block of several moved items is
                // reported as a full data change instead.
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void addFooter(View view) {
        // A view already in the list is ignored, so repeated calls from
        // PtrFrameLayout.attachFooter add it only once. The new footer is last: with 10 items and
        // no footers it is inserted at position 10.
        if (!mFooters.contains(view)) {
            mFooters.add(view);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooter(View view) {
        int index = mFooters.indexOf(view);
        if (index >= 0) {
            mFooters.remove(index);
            // Its position is the inner count plus its footer index: with 10 items, the second
            // footer (index 1) was at position 11.
            notifyItemRemoved(mAdapter.getItemCount() + index);
        }
    }

    public int getFootSize() {
        return mFooters.size();
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mAdapter.getItemCount();
        if (position < innerCount) {
            return mAdapter.getItemViewType(position);
        }
        // Example: with 5 inner items, position 6 is footer index 1 and gets type TYPE_FOOTER + 1.
        return TYPE_FOOTER + (position - innerCount);
    }

    @Override
    public long getItemId(int position) {
        if (position < mAdapter.getItemCount()) {
            return mAdapter.getItemId(position);
        }
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isFooterType(viewType)) {
            // The holder wraps a container from RecyclerAdapter.newContainer rather than the
            // footer itself; the footer view is put in at bind time.
            return new HFViewHolder(RecyclerAdapter.newContainer(parent));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HFViewHolder) {
            bindFooter(holder, position);
        } else {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof HFViewHolder) {
            // Payloads do not apply to footers, so a footer is always bound in full.
            bindFooter(holder, position);
        } else {
            mAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    private void bindFooter(RecyclerView.ViewHolder holder, int position) {
        // Position minus the inner count is the footer index, the same mapping getItemViewType
        // uses.
        RecyclerAdapter.putInto(holder, mFooters.get(position - mAdapter.getItemCount()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Footer holders were never created by the wrapped adapter, so its lifecycle callbacks
        // never receive them.
        if (!(holder instanceof HFViewHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HFViewHolder)) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HFViewHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Forwarded both ways, so the wrapped adapter sees the same attach and detach as the
        // wrapper.
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    private static boolean isFooterType(int viewType) {
        return viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + 1000;
    }

    private static class HFViewHolder extends RecyclerView.ViewHolder {
        HFViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Drives a RecyclerView from a list plus optional header, footer and empty-state views.
 * getItemCount and getItemViewType map adapter positions onto these parts. onCreateViewHolder
 * gives the extra views empty full-width containers that onBindViewHolder fills through putInto,
 * while items are inflated from getLayoutIdType and bound by bindData. Click listeners are
 * attached at bind time and report the item's index in the list.
 */
package com.solrebex.toolslibrary.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iningke.jinhun.R;

import java.util.List;

/**
 * A RecyclerView adapter over a list it does not copy (getmItems() is the list given).
 * <p>
 * Rows: an optional header view, then the items, then an optional footer view. While the list
 * is empty, the state view set by setLoadEmpty() (a "暂无数据" text) or setLoadError(View) takes
 * the place of the items. Item clicks report the item's index in the list (header not counted).
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * These three values only need to differ from each other and from 0, which getItemViewType
     * gives every item.
     */
    private static final int TYPE_HEADER = 0x7f0f0001;
    private static final int TYPE_FOOTER = 0x7f0f0002;
    private static final int TYPE_STATE = 0x7f0f0003;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int pos);
    }

    /**
     * The caller's own list; changes to it show after a notify call.
     */
    protected List<T> mItems;
    private View headerView;
    private View footerView;
    /**
     * The view shown while the list is empty. It is null until setLoadError or until the first
     * empty bind after setLoadEmpty inflates the default view.
     */
    private View stateView;
    /**
     * True after setLoadEmpty(). Together with stateView it decides whether an empty list shows a
     * state row at all.
     */
    private boolean stateEmpty;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public RecyclerAdapter(List<T> items) {
        mItems = items;
    }

    protected abstract int getLayoutIdType(int viewType);

    protected abstract void bindData(RecyclerViewHolder holder, T item, int position);

    public List<T> getmItems() {
        return mItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * Shows the "暂无数据" view while the list is empty.
     */
    public void setLoadEmpty() {
        // stateView is cleared so that the next empty bind inflates the default empty layout.
        stateView = null;
        stateEmpty = true;
        notifyDataSetChanged();
    }

    /**
     * Shows the given error view while the list is empty.
     */
    public void setLoadError(View errorView) {
        stateView = errorView;
        stateEmpty = false;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean showsState() {
        // A state row appears only when a state was chosen and the list is null or empty. Without
        // setLoadEmpty or setLoadError, an empty list shows just the header and footer.
        return (stateEmpty || stateView != null) && (mItems == null || mItems.isEmpty());
    }

    private int itemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getItemCount() {
        // For example, a header, 3 items and a footer give 5 rows, and an empty list with a state
        // row gives 3.
        return headerCount() + (showsState() ? 1 : itemCount()) + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // With a header, position 1 is index 0. Any index past the body (items or the single state
        // row) is the footer.
        int index = position - headerCount();
        int body = showsState() ? 1 : itemCount();
        if (index >= body) {
            return TYPE_FOOTER;
        }
        return showsState() ? TYPE_STATE : 0;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, footer and state rows share one kind of empty container, so the same holder can
        // take whichever view is bound into it.
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER || viewType == TYPE_STATE) {
            return new RecyclerViewHolder(newContainer(parent));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutIdType(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * A full-width row for a header, footer or state view. The view is put into it when bound
     * (putInto), so a view is never held by two holders.
     */
    public static FrameLayout newContainer(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /**
     * Puts the view into the holder's newContainer row, taking it from the row that held it before.
     */
    public static void putInto(RecyclerView.ViewHolder holder, View view) {
        FrameLayout container = (FrameLayout) holder.itemView;
        // The view is already in this row, so it is left alone.
        if (view.getParent() == container) {
            return;
        }
        // A recycled container may still hold another view, such as an earlier state view, so it
        // is emptied first.
        container.removeAllViews();
        // A view can have only one parent; Android throws when adding a view that already has one,
        // so it is taken from its previous row.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER) {
            putInto(holder, headerView);
            return;
        }
        if (type == TYPE_FOOTER) {
            putInto(holder, footerView);
            return;
        }
        if (type == TYPE_STATE) {
            // The default empty view is inflated once and then kept in stateView, so later binds
            // reuse it.
            if (stateView == null) {
                stateView = LayoutInflater.from(holder.itemView.getContext())
                        .inflate(R.layout.toolslib_load_empty, (ViewGroup) holder.itemView, false);
            }
            putInto(holder, stateView);
            return;
        }
        // The header does not count, so listeners and bindData get the item's index in mItems.
        final int index = position - headerCount();
        bindData(holder, mItems.get(index), index);
        // A null listener is set explicitly, so a recycled row does not keep a listener from an
        // earlier bind.
        holder.itemView.setOnClickListener(onItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, index);
            }
        });
        holder.itemView.setOnLongClickListener(onItemLongClickListener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(v, index);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}

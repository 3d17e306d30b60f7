/*
 * Fills a RecyclerView with cards from a list of MychekuBean.ResultBean and lets CardAdapterHelper
 * lay out each card. Taps on a card's button are reported as a position through
 * OnSelectClickListener. The button is hidden for entries whose state is "1".
 */
package com.solrebex.zfb.ui.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.view.jameson.library.CardAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class Card2Adapter extends RecyclerView.Adapter<Card2Adapter.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's list by reference. Changes the
     * caller makes to that list show up here only after a notify call.
     */
    private List<MychekuBean.ResultBean> mList = new ArrayList<>();
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();
    private OnSelectClickListener listener;

    public interface OnSelectClickListener {
        void onSelectClick(int position);
    }

    public Card2Adapter(List<MychekuBean.ResultBean> mList, OnSelectClickListener listener) {
        this.mList = mList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item2, parent, false);
        // CardAdapterHelper gets each new item view here, and later gets its position and the item
        // count on bind.
        mCardAdapterHelper.onCreateViewHolder(parent, itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final Card2Adapter.ViewHolder holder, final int position) {
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        // State "1" hides the button. Any other value, including null, shows it, because equals is
        // called on the literal.
        if ("1".equals(mList.get(position).getState())) {
            holder.xuanzeBtn.setVisibility(View.GONE);
        } else {
            holder.xuanzeBtn.setVisibility(View.VISIBLE);
        }
        holder.xuanzeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was bound.
                listener.onSelectClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;
        LinearLayout linear;
        TextView xuanzeBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageView);
            linear = itemView.findViewById(R.id.linear);
            // xuanzeBtn is bound to the quedingBtn view.
            xuanzeBtn = itemView.findViewById(R.id.quedingBtn);
        }
    }
}

/*
 * Shows HomeCarBean entries as cards with a buyer count, title, price and favorite icon. When a
 * logged-in user taps the icon, it sends a collection request with the entry id and its current
 * state. The adapter flips collectionstate and redraws the icon only once the result arrives.
 * Tapping anywhere else on the card opens CarDetailMultiActivity with the entry id. Each holder
 * stretches its inner layout to 90% of the screen width.
 */
package com.solrebex.zfb.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.RxView;
import com.solrebex.zfb.bean.HomeCarBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.detail.CarDetailMultiActivity;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;
import com.view.jameson.library.CardAdapterHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's list by reference.
     */
    private List<HomeCarBean> mList = new ArrayList<>();
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();
    private OnSelectClickListener listener;
    /**
     * Used for the login check and to start the detail screen.
     */
    private Context context;

    public interface OnSelectClickListener {
        void onSelectClick(int position);
    }

    public CardAdapter(List<HomeCarBean> mList, OnSelectClickListener listener, Context context) {
        this.mList = mList;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item, parent, false);
        mCardAdapterHelper.onCreateViewHolder(parent, itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CardAdapter.ViewHolder holder, final int position) {
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        final HomeCarBean item = mList.get(position);
        // For example, number 12 shows "  12人付款", with two leading spaces.
        holder.description_tv.setText("  " + item.getNumber() + "人付款");
        holder.title_name.setText(item.getTitle());
        holder.price_tv.setText(item.getPrice());
        // collectionstate 0 picks the unselected icon, and any other value picks the selected one.
        holder.collection_iv.setImageResource(item.getCollectionstate() == 0 ? R.drawable.home_taocan_collection_nor : R.drawable.home_taocan_collection_sel);
        // Tags the icon with its bound item so the later reply can check that this holder still
        // shows that item.
        holder.collection_iv.setTag(item);
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // When Utils.checkLogin returns false, no request is sent from here.
                if (Utils.checkLogin(context)) {
                    Map<String, String> params = UrlUtils.getRequestParams();
                    params.put("releaseid", item.getId());
                    // Sends the state from before the toggle, for example 0 for an item not yet
                    // collected.
                    params.put("type", item.getCollectionstate() + "");
                    RequestClient.getApiInstance().collection(params).compose(RequestClient.getExceptionScheduler())
                            .subscribe(new BaseObserver<BaseResultBean>() {
                                @Override
                                public void onResult(BaseResultBean result) {
                                    // The flip happens only in onResult, so the item and its icon
                                    // keep the old state until a result arrives.
                                    int state = item.getCollectionstate();
                                    if (state == 0) {
                                        item.setCollectionstate(1);
                                    } else {
                                        item.setCollectionstate(0);
                                    }
                                    // The holder may show another card by now.
                                    if (holder.collection_iv.getTag() == item) {
                                        holder.collection_iv.setImageResource(item.getCollectionstate() == 0 ? R.drawable.home_taocan_collection_nor : R.drawable.home_taocan_collection_sel);
                                    }

                                }
                            });
                }
            }
        }, holder.collection_iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Reads mList at the position captured when this holder was bound.
                intent.putExtra("id", mList.get(position).getId());
                intent.setClass(context, CarDetailMultiActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear;
        TextView description_tv;
        TextView title_name;
        TextView price_tv;
        ImageView collection_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            linear = itemView.findViewById(R.id.linear);
            description_tv = itemView.findViewById(R.id.description_tv);
            title_name = itemView.findViewById(R.id.title_name);
            price_tv = itemView.findViewById(R.id.price_tv);
            collection_iv = itemView.findViewById(R.id.collection_iv);
            // Casts the item view's context to Activity to read the display metrics, so the list
            // must be inflated with an Activity context.
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) itemView.getContext()).getWindowManager().getDefaultDisplay().
                    getMetrics(outMetrics);
            int displayWidth = outMetrics.widthPixels;
            ViewGroup.LayoutParams layoutParams = linear.getLayoutParams();
            // For example, a screen 1080 pixels wide gives 1080 * 90 / 100 = 972 pixels. Integer
            // division rounds down.
            layoutParams.width = displayWidth * 90 / 100;
            linear.setLayoutParams(layoutParams);

        }
    }

}

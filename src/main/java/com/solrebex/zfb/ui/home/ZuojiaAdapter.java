/*
 * Binds a list of TuijianBean.ResultBean entries to grid cards showing an image, title, region and
 * user, price, and a collection toggle. Each bind attaches two handlers. One sends a collection
 * request for the item and, on success, flips the item's stored state and refreshes the icon if
 * the holder still shows that item. The other opens a detail activity, chosen by the item's type
 * and passed the item's id. The adapter keeps the caller's list reference, so it and the beans'
 * collection state are shared with the caller.
 */
package com.solrebex.zfb.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.toolslibrary.utils.RxView;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.detail.CarDetailMultiActivity;
import com.solrebex.zfb.ui.detail.CarDetailSignActivity;
import com.solrebex.zfb.ui.detail.TuijianBean;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;

import java.util.List;
import java.util.Map;

public class ZuojiaAdapter extends RecyclerView.Adapter<ZuojiaAdapter.MyViewHolder> {


    private Context context;
    /**
     * This is the caller's list itself, not a copy, and it must be non-null because getItemCount
     * reads its size.
     */
    private List<TuijianBean.ResultBean> imgList;

    public ZuojiaAdapter(Context context,
                         List<TuijianBean.ResultBean> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_zuojia, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final TuijianBean.ResultBean item = imgList.get(position);
        GlideUtils.loadImage(holder.imageview, item.getImage());
        // The region shows as county name, a hyphen, then user name.
        holder.diqu_name.setText((item.getCountyname() + "-" + item.getUsername()));
        holder.price_tv.setText(item.getPrice());
        String title = item.getTitle();
        holder.title_name.setText(title);
        // A collection state of 0 shows the unselected icon; any other value shows the selected
        // one.
        holder.collection_iv.setImageResource(item.getCollectionstate() == 0 ?
                R.drawable.home_gride_collection_nor : R.drawable.home_gride_collection_sel);
        // The tag records which item this holder was last bound to, so the async callback below
        // can tell whether the holder has since been recycled.
        holder.collection_iv.setTag(item);
        //收藏
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // The request is sent only when Utils.checkLogin returns true.
                if (Utils.checkLogin(context)) {
                    Map<String, String> params = UrlUtils.getRequestParams();
                    params.put("releaseid", item.getId());
                    // The state is sent as it is before toggling. For example, an uncollected item
                    // sends type "0", and after success it becomes 1.
                    params.put("type", item.getCollectionstate() + "");
                    RequestClient.getApiInstance().collection(params).compose(RequestClient.<BaseResultBean>getExceptionScheduler())
                            .subscribe(new BaseObserver<BaseResultBean>() {
                                @Override
                                public void onResult(BaseResultBean result) {
                                    // The item's state is flipped only after the server reports
                                    // success, so a failed request leaves the bean and the icon
                                    // unchanged.
                                    int state = item.getCollectionstate();
                                    if (state == 0)
                                        item.setCollectionstate(1);
                                    else
                                        item.setCollectionstate(0);
                                    // The holder may show another item by now.
                                    if (holder.collection_iv.getTag() == item) {
                                        holder.collection_iv.setImageResource(item.getCollectionstate() == 0 ? R.drawable.home_gride_collection_nor :
                                                R.drawable.home_gride_collection_sel);
                                    }
                                }
                            });
                }
            }
        }, holder.collection_iv);

        // Each bind replaces the previous listener, so the click always opens the item currently
        // bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", item.getId());
                // Type 0 opens CarDetailSignActivity; any other type opens CarDetailMultiActivity.
                // Both receive the item id under "id".
                intent.setClass(context, item.getType() == 0 ? CarDetailSignActivity.class : CarDetailMultiActivity.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Looks up each child view once when the holder is created, so binding does not call
     * findViewById again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageview;
        TextView title_name;
        TextView diqu_name;
        TextView price_tv;
        ImageView hot_tag;
        ImageView collection_iv;
        LinearLayout linear;


        public MyViewHolder(View view) {
            super(view);
            imageview = view.findViewById(R.id.imageview);
            title_name = view.findViewById(R.id.title_name);
            diqu_name = view.findViewById(R.id.diqu_name);
            price_tv = view.findViewById(R.id.price_tv);
            hot_tag = view.findViewById(R.id.hot_tag);
            collection_iv = view.findViewById(R.id.collection_iv);
            linear = view.findViewById(R.id.linear);

        }
    }
}

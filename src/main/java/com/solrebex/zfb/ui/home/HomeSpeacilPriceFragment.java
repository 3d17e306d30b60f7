/*
 * Lists discount offers under the title "优惠活动" on top of BaseListFragment. processChildLogic sets
 * the title and builds an adapter over the inherited list. getObservable wraps the ticketlist
 * request for a given parameter map, and getAdapter returns the adapter built earlier.
 */
package com.solrebex.zfb.ui.home;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.zfb.bean.VersionBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.BaseListFragment;

import io.reactivex.Observable;

import java.util.Map;

public class HomeSpeacilPriceFragment extends BaseListFragment<VersionBean> {

    /**
     * Null until processChildLogic runs, so getAdapter returns null before that call.
     */
    private RecyclerAdapter adapter;

    @Override
    protected void processChildLogic() {
        setTopTitle("优惠活动");

        adapter = new RecyclerAdapter<VersionBean>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.home_list_item_youhui;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, VersionBean item, int position) {
                TextView summit_tv = holder.findViewById(R.id.summit_tv);
                TextView price_old_tv = holder.findViewById(R.id.price_old_tv);
                TextView price_tv = holder.findViewById(R.id.price_tv);
                TextView title_name = holder.findViewById(R.id.title_name);
                ImageView image_iv = holder.findViewById(R.id.image_iv);
                // Sets the old price's paint to strike-through plus anti-aliasing. setFlags
                // replaces all earlier flags rather than adding to them.
                price_old_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                title_name.setText(item.getTitle());
                // Both prices get a ¥ prefix. For example, a price of 99 reads ¥99.
                price_tv.setText("¥" + item.getPrice());
                price_old_tv.setText("¥" + item.getOldprice());
                // Loads the item's image into image_iv through GlideUtils.
                GlideUtils.loadImage(image_iv, item.getImage());
            }
        };

    }

    @Override
    public Observable<BaseResultBean<ResultListBean<VersionBean>>> getObservable(@NonNull Map<String, String> map) {

        // Passes the map on unchanged to the ticketlist request.
        return RequestClient.getApiInstance().ticketlist(map);
    }


    @NonNull
    @Override
    public RecyclerAdapter getAdapter() {
        return adapter;
    }


}

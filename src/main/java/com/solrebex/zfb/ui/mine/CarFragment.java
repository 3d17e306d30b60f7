/*
 * Cart list screen built on BaseList2Fragment: getObservable supplies the request that the base
 * class's helper runs, and getAdapter hands back the adapter created in processChildLogic. Rows
 * are loaded from the same getMyCollections endpoint as CollectionFragment, keyed by the user
 * token. Tapping a row opens the single-car or package detail screen according to the row's type.
 * onResume reloads the list each time the fragment comes back to the foreground.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.zfb.bean.HomeCarBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.BaseList2Fragment;
import com.solrebex.zfb.ui.detail.CarDetailMultiActivity;
import com.solrebex.zfb.ui.detail.CarDetailSignActivity;
import com.solrebex.zfb.utils.Utils;

import io.reactivex.Observable;

import java.util.Map;

public class CarFragment extends BaseList2Fragment<HomeCarBean> {


    private RecyclerAdapter adapter;


    @Override
    protected void processChildLogic() {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        setTopTitle("购物车", "编辑", onClickListener);
        adapter = new RecyclerAdapter<HomeCarBean>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.mine_list_item_car;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, HomeCarBean item, int position) {

            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                HomeCarBean bean = list.get(pos);
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());
                // Type 0 selects CarDetailSignActivity and every other value opens
                // CarDetailMultiActivity; for example, type 2 also lands on the multi-car detail.
                // The listing id travels as the "id" extra.
                intent.setClass(context, bean.getType() == 0 ? CarDetailSignActivity.class : CarDetailMultiActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public Observable<BaseResultBean<ResultListBean<HomeCarBean>>> getObservable(@NonNull Map<String, String> map) {
        // The map comes from the base class and is filled in place with the user token under the
        // key userid before the request is built.
        map.put("userid", Utils.getToken());
        return RequestClient.getApiInstance().getMyCollections(map);
    }

    @NonNull
    @Override
    public RecyclerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipping when ptrlayout or helper is still null avoids a reload before the list
        // machinery exists, for example when onResume runs during first attach.
        if (ptrlayout != null && helper != null) {
            helper.getDataNoAuto();
        }
    }


}

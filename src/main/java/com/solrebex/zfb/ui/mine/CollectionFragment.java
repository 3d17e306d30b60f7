/*
 * Shows the user's saved listings and lets each one be removed from favourites in place. The base
 * list fragment loads pages through getObservable into the adapter returned by getAdapter. Each
 * row binds date, image, title, price and owner, and its cancel button posts type "1" to the
 * collection endpoint. On success the row is dropped locally, the empty state is set when nothing
 * is left, and a COLLECTION_CHANGE event goes out on EventBus. onResume reloads the list, and a
 * row tap opens the single or package detail according to type.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.zfb.bean.HomeCarBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.BaseListFragment;
import com.solrebex.zfb.ui.detail.CarDetailMultiActivity;
import com.solrebex.zfb.ui.detail.CarDetailSignActivity;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;

import io.reactivex.Observable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CollectionFragment extends BaseListFragment<HomeCarBean> {


    private RecyclerAdapter adapter;
    @Override
    protected void processChildLogic() {
        setTopTitle("我的收藏");
         adapter = new RecyclerAdapter<HomeCarBean>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.mine_list_item_collect;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, HomeCarBean item, int position) {
                holder.setText(R.id.date_title,"收藏日期：" + DateUtils.format(item.getCreateDate()));
                GlideUtils.loadImage((ImageView) holder.findViewById(com.solrebex.basiclib.R.id.image), item.getImage());
                // Type 0 rows are single cars and show car name plus car type; other types show
                // the listing title. This matches the type split used by the click handler.
                if(item.getType() == 0){
                    holder.setText(R.id.title_name,item.getCar()+item.getCartype());
                }else {
                    holder.setText(R.id.title_name,item.getTitle());
                }
                holder.setText(R.id.distance_des,"¥"+item.getPrice());
                // Owner nickname and county name are joined by a middle dot, for example
                // "nick·county".
                holder.setText(R. id.user_des,item.getNickname()+"·"+item.getCountyname());
                holder.setClickListener( R.id.collection_cancle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request starts from UrlUtils.getRequestParams and adds the listing
                        // id and action type.
                        Map<String, String> params = UrlUtils.getRequestParams();
                        params.put("releaseid", item.getId());
                        params.put("type","1");  // 类型 1 取消收藏
                        RequestClient.getApiInstance()
                                .collection(params)
                                .compose(RequestClient.getExceptionScheduler())
                                .compose(bindToLifecycle())
                                .subscribe(new BaseObserver<BaseResultBean>() {
                                    @Override
                                    public void onResult(BaseResultBean result) {
                                        // The row is removed by object rather than by position, so
                                        // the bound item is found even if the list has shifted
                                        // since the row was bound.
                                        list.remove(item);
                                        if(list.isEmpty()){
                                            // When the last favourite is removed, setLoadEmpty
                                            // switches the adapter to its empty state before the
                                            // refresh; otherwise a plain refresh is enough.
                                            adapter.setLoadEmpty();
                                            adapter.notifyDataSetChanged();
                                        }else {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The event carries the key "COLLECTION_CHANGE", the value
                                        // "0" and the listing id, for listeners that track
                                        // favourite state.
                                        EventBus.getDefault().post( new EventFilterBean("COLLECTION_CHANGE","0",item.getId()));
                                    }
                                });
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                HomeCarBean bean = list.get(pos);
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());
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

        // The list is reloaded on every return to the foreground. The null checks skip the reload
        // until the layout and helper exist.
        if (ptrlayout != null && helper != null) {
            helper.getDataNoAuto();
        }
    }


}

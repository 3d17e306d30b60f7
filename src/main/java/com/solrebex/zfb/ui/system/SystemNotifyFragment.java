/*
 * Lists system messages fetched through getMessage and opens each one on tap. The list base class
 * supplies list, recyclerView and context, calls getObservable with a parameter map to load data,
 * and takes the adapter from getAdapter. Each row shows a new-message marker while its state is
 * "0". A tap sets the state to "1" and redraws the list. It then opens either the notice detail or
 * the linked order, depending on orderid, and reports the read to the server with readMessage.
 */
package com.solrebex.zfb.ui.system;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.toolslibrary.widget.RecycleViewDivider;
import com.solrebex.zfb.bean.SystemBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.BaseListFragment;
import com.solrebex.zfb.ui.order.OrderDetailActivity;
import com.solrebex.zfb.utils.Utils;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 系统消息
 */

public class SystemNotifyFragment extends BaseListFragment<SystemBean> {

    /**
     * Built in processChildLogic; getAdapter returns null until that has run.
     */
    private RecyclerAdapter adapter;

    @Override
    protected void processChildLogic() {
        setTopTitle("系统消息");


        // Binds to the base class's list, so the rows show whatever that list currently holds.
        adapter = new RecyclerAdapter<SystemBean>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.system_list_item_notify;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, SystemBean item, int position) {
                ImageView new_image = (ImageView) holder.findViewById(R.id.new_image);
                holder.setText(R.id.msg_descripption,item.getContent());
                // Only the exact state "0" shows the marker; null or any other value hides it.
                new_image.setVisibility("0".equals(item.getState()) ? View.VISIBLE : View.GONE);
                holder.setText(R.id.title_name,item.getTitle());
                holder.setText(R.id.msg_date, DateUtils.format(item.getCreateDate()));

            }
        };
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 6, com.solrebex.basicres.R.color.bgColor));
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {

                SystemBean  bean = list.get(pos);
                // The state changes locally before the server call, so the marker disappears at
                // once whatever the server replies.
                bean.setState("1");
                adapter.notifyDataSetChanged();
                // An empty or null orderid means a plain notice, shown in
                // SystemNotifyDetailActivity. Otherwise the order page opens with the order id and
                // the bean's identity.
                if (TextUtils.isEmpty(bean.getOrderid())){
                    Intent intent = new Intent(context,SystemNotifyDetailActivity.class);
                    intent.putExtra("bean",bean);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, OrderDetailActivity.class);
                    intent.putExtra("id", bean.getOrderid());
                    intent.putExtra("identity", bean.getIdentity());
                    startActivity(intent);
                }
                //通知服务端阅读

                RequestClient.getApiInstance()
                        .readMessage(bean.getId())
                        .compose(RequestClient.getNoDataExceptionScheduler())
                        .subscribe(new BaseObserver<BaseResultBean>() {
                            // Subscribing is what sends the read request; nothing is done with the
                            // reply.
                            @Override
                            public void onResult(BaseResultBean result) {

                            }
                        });
            }
        });


    }

    @Override
    public Observable<BaseResultBean<ResultListBean<SystemBean>>> getObservable(@NonNull Map<String, String> map) {

        // Adds userid from Utils.getToken() to the map the base class passes in. The request is
        // returned unsubscribed, for the base class to run.
        map.put("userid", Utils.getToken());
        return RequestClient.getApiInstance().getMessage(map);
    }

    @Override
    @NonNull
    public RecyclerAdapter getAdapter() {
        return adapter;
    }

}

/*
 * Lists the user's own published listings for one category and lets them be edited, put on sale,
 * taken off sale or deleted. show() stores the category in the arguments, and processChildLogic
 * reads it back into type; type then shapes each row's text and is sent by getObservable. A tap
 * opens FillDataActivity unless the listing is under review. A long press offers a menu whose
 * choice is posted to updaterelease and, on success, reloads the list through the base helper.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.toolslibrary.widget.MyListDialog;
import com.solrebex.zfb.bean.MyMultiCarBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.BaseListFragment;
import com.solrebex.zfb.ui.publish.FillDataActivity;
import com.solrebex.zfb.utils.Utils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarManageSingleCarFragment extends BaseListFragment<MyMultiCarBean> {


    /**
     * The type string is "0" for single cars and "1" for car packages, as passed by
     * CarManageActivity.
     */
    public static CarManageSingleCarFragment show(String type){
        CarManageSingleCarFragment fragment = new CarManageSingleCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerAdapter adapter;
    private String type;

    @Override
    protected void processChildLogic() {
        type = getArguments().getString("type");
        adapter = new RecyclerAdapter<MyMultiCarBean>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.mine_list_item_manger_singlecar;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, MyMultiCarBean item, int position) {
                GlideUtils.loadImage((ImageView) holder.findViewById(R.id.image_iv), item.getImage1());
                // The state string is parsed on every bind. From the texts set below, 0 means the
                // data still needs completing, 1 means under review, 2 means approved with a date
                // and a shelf badge, and 3 means review failed.
                int state =  Integer.parseInt(item.getState());
                TextView time_tv = (TextView) holder.findViewById(R.id.time_tv);
                ImageView shangjia = (ImageView) holder.findViewById(R.id.shangjia);
                // The badge is hidden first because rows are recycled; only state 2 makes it
                // visible again.
                shangjia.setVisibility(View.GONE);
                if(state == 0){
                    time_tv.setText("继续完善资料");
                }else if(state == 1){
                    time_tv.setText("审核中");
                }else if(state == 2){
                    String time = DateUtils.format(new Date(item.getCreateDate()),"yyyy-MM-dd HH:mm:ss");
                    time_tv.setText(time);
                    shangjia.setVisibility(View.VISIBLE);
                    // A ynshelf of 2 shows the xiajia image, and any other value shows shangjia.
                    if(item.getYnshelf() == 2){
                        shangjia.setImageResource(R.drawable.xiajia);
                    }else {
                        shangjia.setImageResource(R.drawable.shangjia);
                    }
                }else if( state == 3){
                    time_tv.setText("审核失败");
                }


                TextView car_number = (TextView) holder.findViewById(R.id.car_number);

                // Single cars show their plate field. Packages build a summary of lead car and its
                // type, "+", other car and its type, "x" and the maximum count; for example
                // "A","B","C","D",3 gives "AB+CDx3".
                if("0".equals(type)){
                    car_number.setText(item.getCarnumber());
                }else {
                    car_number.setText(item.getFirstcar()+item.getFirstcartype()+"+"+item.getOthercar()+item.getOthercartype()+"x"+item.getMaxothernumber());
                }

                holder.setText(R.id.title_name,item.getTitle());
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Here state is compared as a string: "1" blocks editing with the under-review
                // toast, while every other value opens FillDataActivity with the listing id.
                if("1".equals(list.get(pos).getState())){
                    showToast("审核中");
                }else {
                    Intent intent = new Intent(context,FillDataActivity.class);
                    intent.putExtra("id",list.get(pos).getId());
                    startActivity(intent);
                }
            }
        });

        // This menu is the only path to shelf changes and deletion, all sent through
        // updaterelease.
        adapter.setOnItemLongClickListener((itemView, pos) -> {
            MyMultiCarBean item = list.get(pos);
            int state =  Integer.parseInt(item.getState());
            // This local list shadows the adapter's list field for the rest of the lambda; the
            // item was already taken from the field on the line above.
            List<String> list = new ArrayList<>();
            // Only approved listings (state 2) get a shelf toggle, offered as the opposite of the
            // current ynshelf. Delete is always present, so the menu has one or two entries.
            if(state == 2){
                if(item.getYnshelf() == 2){
                    list.add("上架");
                }else {
                    list.add("下架");
                }
            }
            list.add("删除");
            MyListDialog listDialog = new MyListDialog(context, list, "") {
                @Override
                public void onListItemClick(int position, String selectText) {
                    super.onListItemClick(position, selectText);
                    String type;
                    // Menu text maps back to the server action code: 上架 becomes 1, 下架 becomes 2,
                    // and anything else, which here can only be 删除, becomes 3.
                    if ("上架".equalsIgnoreCase(selectText)) {
                        type = "1";
                    } else if ("下架".equalsIgnoreCase(selectText)) {
                        type = "2";
                    } else {
                        type = "3";
                    }
                    Map<String,String> map = new HashMap<>();
                    map.put("userid",Utils.getToken());
                    map.put("releaseid",item.getId()); //发布ID
                    map.put("type",type);    // 类型 1 上架 2 下架 3 删除
                    RequestClient.getApiInstance()
                            .updaterelease( map)
                            .compose(bindToLifecycle())
                            .compose(RequestClient.getNoDataExceptionScheduler())
                            .subscribe(new BaseObserver<BaseResultBean>() {
                                @Override
                                public void onResult(BaseResultBean result) {
                                    showToast("操作成功");
                                    // The list is reloaded so that the new shelf state or the
                                    // removed row comes from server data rather than being patched
                                    // locally.
                                    helper.getDataNoAuto();
                                }
                            });
                }
            };
            listDialog.show();
        });






    }


    @Override
    public Observable<BaseResultBean<ResultListBean<MyMultiCarBean>>> getObservable(@NonNull Map<String, String> map) {
        // The category and user token are added to the base class's map before getMyRelease is
        // built.
        map.put("type", type);
        map.put("userid", Utils.getToken());
        return RequestClient.getApiInstance().getMyRelease(map);
    }

    @NonNull
    @Override
    public RecyclerAdapter getAdapter() {
        return adapter;
    }


}

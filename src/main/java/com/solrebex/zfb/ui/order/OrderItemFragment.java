/*
 * Shows one category of orders as a list whose loading is driven by the BaseListFragment base
 * class. The category string is stored in the arguments by show, read in processChildLogic, and
 * added to every list request in getObservable. Each row is bound by role: the order's identity
 * picks the user branch (0) or the car-owner branch (1), then the state code decides which status
 * text, phone icons and action buttons appear. The buttons send cancel, complete, accept or reject
 * requests, or open the payment, arrival, image browser or detail screens. After a successful
 * request, helper.getDataNoAuto reloads the list.
 */
package com.solrebex.zfb.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.library.picture.ImageBrowserActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.toolslibrary.utils.BigDecimalUtils;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.toolslibrary.utils.PathUtils;
import com.solrebex.toolslibrary.utils.PhoneUtils;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.bean.OrderBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.BaseListFragment;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderItemFragment extends BaseListFragment<OrderBean> {

    /**
     * Stays null until processChildLogic runs, and getAdapter hands this same instance to the base
     * class.
     */
    private RecyclerAdapter adapter;

    /**
     * Tab category from the arguments, sent as "type" with each list request.
     */
    private String type;

    /**
     * The category goes into the arguments bundle, which Android restores when it recreates the
     * fragment, rather than into a field.
     */
    public static OrderItemFragment show(String type) {
        OrderItemFragment fragment = new OrderItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void processChildLogic() {
        // getArguments is null unless the fragment was made through show, and then this line
        // throws.
        type = getArguments().getString("type");
        // The adapter reads the inherited list, which the base class fills, so rows and click
        // positions refer to the same data.
        adapter = new RecyclerAdapter<OrderBean>(list) {

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.order_list_item_list;
            }


            @Override
            protected void bindData(RecyclerViewHolder holder, OrderBean item, int position) {
                holder.setText(R.id.order_number, "订单号：" + item.getOrdercode());
                GlideUtils.loadImage((ImageView) holder.findViewById(com.solrebex.basiclib.R.id.image), item.getImage1());
                TextView order_des_top = holder.findViewById(R.id.order_des_top);
                holder.setText(R.id.title_name_phone, item.getTitle());
                // The order time is read as epoch milliseconds.
                holder.setText(R.id.order_des_bottom, "接亲日期：" + DateUtils.formatDate(new Date(item.getTime())));
                TextView header_tag = holder.findViewById(R.id.header_tag);
                holder.setText(R.id.order_price, "¥" + item.getPrice());
                TextView order_status = holder.findViewById(R.id.order_status);
                LinearLayout order_manage_ll = holder.findViewById(R.id.order_manage_ll);
                TextView order_sure = holder.findViewById(R.id.order_sure);
                TextView order_refuse = holder.findViewById(R.id.order_refuse);
                ImageView order_phone = holder.findViewById(R.id.order_phone);
                ImageView order_phone_top = holder.findViewById(R.id.order_phone_top);
                TextView order_cancle = holder.findViewById(R.id.order_cancle);
                ImageView user_type_iv = holder.findViewById(R.id.user_type_iv);
                // Rows are recycled. Every optional control is hidden first, and each branch below
                // shows only what its state needs, so a row never keeps buttons from the order it
                // showed before.
                order_status.setVisibility(View.GONE);
                order_manage_ll.setVisibility(View.GONE);
                order_sure.setVisibility(View.GONE);
                order_refuse.setVisibility(View.GONE);
                order_phone.setVisibility(View.GONE);
                order_phone_top.setVisibility(View.GONE);
                order_cancle.setVisibility(View.GONE);
                int state = item.getState();
                String oldstate = item.getOldstate();

                int usertype = Utils.getUserType(item.getIdentity());
                // This local holds the order's own type and shadows the field with the tab
                // category. parseInt throws if the order's type is not numeric.
                int type = Integer.parseInt(item.getType());

                if (usertype == 0) {//用户
                    user_type_iv.setImageResource(R.drawable.yonghu_icon);
                    // Orders of type 0 show the header tag and the car number. Every other type
                    // hides the tag and shows the county name.
                    if (type == 0) {
                        dealHeadr(header_tag, item.getUsetype());
                        order_des_top.setText(item.getDrivername() + "·" + item.getCarnumber());
                    } else {
                        header_tag.setVisibility(View.GONE);
                        order_des_top.setText(item.getDrivername() + "·" + item.getCountyname());
                    }

                    // Default status text for the state. Some cases below replace it.
                    order_status.setText(Utils.getUserOrderStatus(state));
                    //用户端显示
                    switch (state) {
                        // States 1 and 101 show the status and a cancel button in the standalone
                        // cancel slot.
                        case 1:
                        case 101:
                            order_status.setVisibility(View.VISIBLE);
                            cancleOrder(order_cancle, item);
                            break;
                        case 2:
                            order_status.setVisibility(View.VISIBLE);
                            order_phone_top.setVisibility(View.VISIBLE);
                            order_phone_top.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhoneUtils.dial(item.getDriverphone());
                                }
                            });
                            // Proof images build up in checkpoint order, and the last one added
                            // belongs to the latest checkpoint reached. For example, arrivetype 2
                            // gives [gather, start], and the button checks the start image.
                            ArrayList<String> list = new ArrayList();
                            order_manage_ll.setVisibility(View.VISIBLE);
                            int arrivetype = item.getArrivetype();
                            // Before the gathering point the user may still cancel, and no proof
                            // button is shown.
                            if (arrivetype == 0) {//未到达集合点
                                cancleOrder(order_cancle, item);
                                order_sure.setVisibility(View.GONE);
                            } else if (arrivetype == 1) {//到达集合点
                                list.add(item.getGatherimage());
                                order_status.setText("已到达集合点");
                                setRightButShowImage(order_sure, "集合点凭证", list);
                            } else if (arrivetype == 2) {//到达接亲点
                                list.add(item.getGatherimage());
                                list.add(item.getStartimage());
                                order_status.setText("已到达接亲点");
                                setRightButShowImage(order_sure, "接亲点凭证", list);
                            } else {//到达目的地
                                list.add(item.getGatherimage());
                                list.add(item.getStartimage());
                                list.add(item.getEndimage());
                                order_status.setText("已到达目的地");
                                setRightButShowImage(order_sure, "目的地凭证", list);
                            }
                            break;
                        // Confirming completion sends only the order id and reloads the list once
                        // the request succeeds.
                        case 201://确认完成
                            order_manage_ll.setVisibility(View.VISIBLE);
                            order_sure.setVisibility(View.VISIBLE);
                            order_sure.setText("确认完成");
                            order_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = UrlUtils.getRequestParams();
                                    map.put("orderid", item.getId());
                                    RequestClient.getApiInstance().completeOrder(map)
                                            .compose(bindToLifecycle())
                                            .compose(RequestClient.getNoDataExceptionScheduler())
                                            .subscribe(new BaseObserver<BaseResultBean>(OrderItemFragment.this) {
                                                @Override
                                                public void onResult(BaseResultBean t) {
                                                    helper.getDataNoAuto();
                                                }
                                            });
                                }
                            });

                            order_phone_top.setVisibility(View.VISIBLE);
                            order_phone_top.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhoneUtils.dial(item.getDriverphone());
                                }
                            });
                            break;
                        case 300://支付余款
                            order_manage_ll.setVisibility(View.VISIBLE);
                            order_sure.setVisibility(View.VISIBLE);
                            order_sure.setText("支付余款");
                            order_sure.setOnClickListener(v -> {
                                Intent intent = new Intent(context, PayListActivity.class);
                                intent.putExtra("order", item.getOrdercode());
                                intent.putExtra("orderid", item.getId());
                                // The amount due is BigDecimalUtils.sub applied to the price and
                                // the deposit, passed on as a string.
                                intent.putExtra("price", BigDecimalUtils.sub(item.getPrice(), item.getDeposit()).toString());
                                startActivityForResult(intent, 200);
                            });
                            // Cancel sits in the refuse slot inside the action row, so it appears
                            // beside the pay button.
                            cancleOrder(order_refuse, item);
                            break;
                        default:
                            order_status.setVisibility(View.VISIBLE);
                            order_phone.setVisibility(View.VISIBLE);
                            order_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhoneUtils.dial(item.getDriverphone());
                                }
                            });
                            break;
                    }

                    // An oldstate of "1" replaces whatever status text the switch set, whatever
                    // the state is.
                    if (!TextUtils.isEmpty(oldstate) && "1".equals(oldstate)) {
                        order_status.setText("已取消订单,等待分配");
                    }
                } else if (usertype == 1) {//车主
                    order_status.setText(Utils.getDriverOrderStatus(state));
                    user_type_iv.setImageResource(R.drawable.chezhu_icon);
                    if (type == 0) {
                        dealHeadr(header_tag, item.getUsetype());
                        order_des_top.setText(item.getCarnumber());
                    } else {
                        header_tag.setVisibility(View.GONE);
                        // Shows the following car and how many were ordered, joined by "x".
                        order_des_top.setText("跟车: " + item.getOthercar() + "x" + item.getOthernumber());
                    }
                    //司机显示状态
                    switch (state) {
                        // States 1 and 101 offer accept (0) and reject (1), and both go through
                        // operationOrder.
                        case 1:
                        case 101:
                            order_manage_ll.setVisibility(View.VISIBLE);
                            order_sure.setVisibility(View.VISIBLE);
                            order_sure.setText("接受");
                            order_sure.setOnClickListener(v -> operationOrder(item, 0));
                            order_refuse.setVisibility(View.VISIBLE);
                            order_refuse.setText("拒绝");
                            order_refuse.setOnClickListener(v -> operationOrder(item, 1));
                            break;
                        case 2:
                            order_manage_ll.setVisibility(View.VISIBLE);
                            order_sure.setVisibility(View.VISIBLE);
                            // The button is labelled with the next checkpoint. Every arrivetype
                            // from 2 upward falls into the last branch and offers arrival at the
                            // destination.
                            int arrivetype = item.getArrivetype();
                            if (arrivetype == 0) {//未到达集合点
                                // The owner can cancel only before reaching the gathering point.
                                cancleOrder(order_refuse, item);
                                order_sure.setText("到达集合点");
                            } else if (arrivetype == 1) {//到达集合点
                                order_sure.setText("到达接亲点");
                                order_status.setText("已到达集合点");
                            } else {//到达接亲点
                                order_status.setText("已到达接亲点");
                                order_sure.setText("到达目的地");
                            }
                            // The arrival screen receives the current arrivetype, so it knows
                            // which checkpoint is being reported.
                            order_sure.setOnClickListener(v -> {
                                Intent intent = new Intent(context, ArrivePlaceaActivity.class);
                                intent.putExtra("type", item.getArrivetype());
                                intent.putExtra("id", item.getId());
                                startActivityForResult(intent, 200);
                            });
                            order_phone_top.setVisibility(View.VISIBLE);
                            order_phone_top.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhoneUtils.dial(item.getUserphone());
                                }
                            });
                            break;
                        case 201:
                            order_status.setVisibility(View.VISIBLE);
                            order_phone_top.setVisibility(View.VISIBLE);
                            order_phone_top.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhoneUtils.dial(item.getUserphone());
                                }
                            });
                            break;
                        case 300:
                            order_status.setVisibility(View.VISIBLE);
                            cancleOrder(order_cancle, item);
                            break;
                        // Finished or other states keep only the status and the bottom phone icon,
                        // which dials the user.
                        default:
                            order_status.setVisibility(View.VISIBLE);
                            order_manage_ll.setVisibility(View.GONE);
                            order_phone.setVisibility(View.VISIBLE);
                            order_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhoneUtils.dial(item.getUserphone());
                                }
                            });
                            order_phone_top.setVisibility(View.GONE);
                            order_cancle.setVisibility(View.GONE);
                            break;
                    }

                    if (!TextUtils.isEmpty(oldstate) && "1".equals(oldstate)) {
                        order_status.setText("已取消订单,等待分配");
                    }
                }

            }

            // Every caller passes one to three images, so reading the last element cannot run past
            // an empty list.
            private void setRightButShowImage(TextView tv, String text, List<String> images) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
                tv.setOnClickListener(v -> {
                    String lastImage = images.get(images.size() - 1);
                    // Only the latest checkpoint's image decides the case. If it is missing, a
                    // toast is shown even when earlier images exist.
                    if (TextUtils.isEmpty(lastImage)) {
                        showToast("车主未上传图片凭证");
                    } else {

                        // Empty entries are dropped and the browser opens on the last remaining
                        // image. For example, ["", "b.jpg"] gives ["b.jpg"] and index 0.
                        ArrayList<String> list = new ArrayList<>();
                        for (String item : images) {
                            if (!TextUtils.isEmpty(item)) {
                                list.add(item);
                            }

                        }
                        ImageBrowserActivity.showActivity(context, list, PathUtils.fileurl, list.size() - 1);

                    }
                });
            }

            // The request is sent only after the user confirms the dialog. It carries the order id
            // and the order's identity, and the list reloads on success.
            private void cancleOrder(TextView tv, OrderBean orderBean) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("取消订单");
                tv.setOnClickListener(v -> {
                    MyDialog dialog = new MyDialog(context, "确认取消该订单") {
                        @Override
                        public void onRight() {
                            super.onRight();
                            Map<String, String> map = UrlUtils.getRequestParams();
                            map.put("orderid", orderBean.getId());
                            map.put("identity", orderBean.getIdentity());
                            RequestClient.getApiInstance().cancelOrder(map)
                                    .compose(bindToLifecycle())
                                    .compose(RequestClient.getNoDataExceptionScheduler())
                                    .subscribe(new BaseObserver<BaseResultBean>(OrderItemFragment.this) {
                                        @Override
                                        public void onResult(BaseResultBean t) {
                                            helper.getDataNoAuto();
                                        }
                                    });

                        }

                    };
                    dialog.show();

                });

            }

            // operationType is sent to the server as "type": 0 to accept and 1 to reject, as the
            // calls above use it.
            private void operationOrder(OrderBean orderBean, int operationType) {
                Map<String, String> map = UrlUtils.getRequestParams();
                map.put("orderid", orderBean.getId());
                map.put("type", operationType+"");
                RequestClient.getApiInstance().operationOrder(map)
                        .compose(bindToLifecycle())
                        .compose(RequestClient.getNoDataExceptionScheduler())
                        .subscribe(new BaseObserver<BaseResultBean>(OrderItemFragment.this) {
                            @Override
                            public void onResult(BaseResultBean t) {
                                // Error code 129 opens the payment screen with the amount from the
                                // response and the order's type instead of reloading. Any other
                                // code reloads the list.
                                int errorCode = t.getError_code();
                                if (errorCode == 129) {
                                    Intent intent = new Intent(context, PayListActivity.class);
                                    intent.putExtra("price", t.getMoney()+"");
                                    intent.putExtra("type", orderBean.getType());
                                    startActivity(intent);
                                } else {
                                    helper.getDataNoAuto();
                                }
                            }
                        });
            }


        };
        // The position indexes the same inherited list the adapter shows, and the detail screen
        // gets that row's id and identity.
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent intent = new Intent();
                intent.setClass(context, OrderDetailActivity.class);
                intent.putExtra("id", list.get(pos).getId());
                intent.putExtra("identity",list.get(pos).getIdentity());
                startActivity(intent);
            }
        });


    }

    @Override
    public void hasResultData(BaseResultBean<ResultListBean<OrderBean>> baseResultBean) {
        super.hasResultData(baseResultBean);

    }

    @Override
    public void reshData() {


    }

    @Override
    public Observable<BaseResultBean<ResultListBean<OrderBean>>> getObservable(@NonNull Map<String, String> map) {
        map.put("type", type);
        map.put("userid", Utils.getToken());
        return RequestClient.getApiInstance().orderList(map);
    }

    @NonNull
    @Override
    public RecyclerAdapter getAdapter() {
        return adapter;
    }


    /**
     * usetype 0 hides the tag, 1 labels the row as the lead car, and any other value labels it as
     * the camera car.
     */
    private void dealHeadr(TextView tv, int usetype) {
        if (usetype == 0) {
            tv.setVisibility(View.GONE);
        } else if (usetype == 1) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("头车");
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText("摄像");
        }

    }

    @Override
    public void onShow() {
        helper.getData();
    }


    @Override
    public void onResume() {
        if (isFragmentVisible) {
            helper.getDataNoAuto();
        }
        super.onResume();
    }

}

/*
 * Lists account records under a header that shows the balance and a withdraw button.
 * BaseListFragment drives the loading. getObservable adds the token as "userid" to each request,
 * and hasResultData keeps the returned balance and shows it. The header button starts
 * WithbrawCashActivity with that balance as "price" and request code 200. A result of 400 triggers
 * refreshData, which reloads the balance and the rows.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.zfb.bean.AccountBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.BaseListFragment;
import com.solrebex.zfb.utils.Utils;

import io.reactivex.Observable;

import java.util.Map;

public class WithdrawCashHistoryFragment extends BaseListFragment<AccountBean> {
    private RecyclerAdapter adapter;
    private View headerView;
    private TextView priceTv;
    /**
     * Balance parsed from the last response; it stays 0 until the first load, and the withdraw
     * screen then refuses to submit.
     */
    private double money;
    private TextView withdracash_tv;


    @Override
    protected void processChildLogic() {
        setTopTitle("个人账户");

        // The adapter wraps the list inherited from the base class, so rows appear as the base
        // fills it. Each row shows the formatted date, the amount and the type.
        adapter = new RecyclerAdapter<AccountBean>(this.list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.mine_list_item_withdraw_cash;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, AccountBean item, int position) {
                holder.setText(R.id.date, DateUtils.format(item.getCreateDate()));
                holder.setText(R.id.price, item.getMoney());
                holder.setText(com.solrebex.basiclib.R.id.title, item.getType());
            }
        };
        // Inflated with no parent, so its layout params are set by hand: full width, height
        // wrapping its content.
        headerView = getLayoutInflater().inflate(R.layout.mine_footer_withdracash,null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        priceTv = (TextView) headerView.findViewById(R.id.price_tv);
        withdracash_tv = (TextView) headerView.findViewById(R.id.withdracash_tv);
        withdracash_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,WithbrawCashActivity.class);
                intent.putExtra("price",money);
                startActivityForResult(intent, 200);
            }
        });
        adapter.setHeaderView(headerView);
    }



    @Override
    public Observable<BaseResultBean<ResultListBean<AccountBean>>> getObservable(@NonNull Map<String, String> map) {
        // The token is the value sent as userid.
        map.put("userid", Utils.getToken());
        return RequestClient.getApiInstance().getAccount(map);
    }

    @Override
    public void hasResultData(BaseResultBean<ResultListBean<AccountBean>> result) {
        super.hasResultData(result);
        // The same money string is both parsed, for the cap passed to the withdraw screen, and
        // shown as is.
        money = Double.parseDouble(result.getData().getMoney());
        priceTv.setText(result.getData().getMoney());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WithbrawCashActivity reports a done withdrawal with 400: reload the balance and rows.
        if (requestCode == 200 && resultCode == 400) {
            refreshData();
        }
    }

    @NonNull
    @Override
    public RecyclerAdapter getAdapter() {
        return adapter;
    }

}

/*
 * Help centre that lists common questions fetched once from getCommonProblems into a vertical
 * list. Each row shows a title, and tapping it opens WebViewActivity with that title and a page
 * address made by appending the item's link to a fixed base address. The adapter wraps the list
 * field directly, so the reply is added into that same list and the adapter is notified.
 */
package com.solrebex.zfb.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.zfb.bean.HelpBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.common.WebViewActivity;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecyclerAdapter<HelpBean> adapter;
    private List<HelpBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_help;
    }

    @Override
    protected void processLogic() {
        setTopTitle("帮助中心");
        // Binding must come before recyclerView is used below.
        ButterKnife.bind(this);
        // The adapter holds this exact list, so the later addAll is what fills the screen;
        // assigning a new list to the field would leave the adapter showing the old one.
        adapter = new RecyclerAdapter<HelpBean>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.mine_list_item_help;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, HelpBean item, int position) {
                TextView tv = (TextView) holder.findViewById(R.id.text_tv);
                tv.setText(item.getTitle());
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // The item's link is appended after UrlUtils.url has processed the base, so the
                // link itself is not passed through UrlUtils.url.
                WebViewActivity.show(HelpActivity.this, list.get(pos).getTitle(), UrlUtils.url("http://203.0.113.10/jh") + list.get(pos).getLink());
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HelpActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The request runs only once, here, and is bound to the activity lifecycle.
        RequestClient.getApiInstance()
                .getCommonProblems()
                .compose(bindToLifecycle())
                .compose(RequestClient.getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<List<HelpBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<HelpBean>> result) {
                        // The reply is appended rather than replacing the list; since the list
                        // starts empty and is loaded only once, the screen shows exactly the
                        // reply.
                        list.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }


}

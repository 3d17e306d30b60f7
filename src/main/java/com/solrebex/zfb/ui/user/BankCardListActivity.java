/*
 * Lists the user's bank cards, loaded in a single request for page 1 with a page size of 1000. The
 * title-bar icon opens BankCardAddActivity with request code 200, and a 400 result triggers a
 * reload. Each row shows a bank name and a masked card number, plus an unbind action that asks for
 * confirmation, deletes the card on the server and removes it from the local list. Tapping a row
 * sends that card back to the caller as "bean" with result 400. All of these paths go through the
 * list field: it is changed in place and then notifyDataSetChanged is called.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.toolslibrary.utils.BankCheck;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.bean.BankCardBean;
import com.solrebex.zfb.net.RequestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡列表
 */
public class BankCardListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    /**
     * Row positions given to click handlers and to deleteBank are indexes into this list. getData
     * replaces its contents and deleteBank removes from it.
     */
    private List<BankCardBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_recyclelist;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("银行卡", R.drawable.mine_bank_right_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BankCardListActivity.this, BankCardAddActivity.class);
                // Request code 200 is checked in onActivityResult to decide whether to reload.
                startActivityForResult(intent, 200);
            }
        });
        adapter = new RecyclerAdapter<BankCardBean>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.mine_list_item_bank_2;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, final BankCardBean item, final int position) {

                String bankNum = item.getAccount_number();
                String bankName = item.getBranch_bank_name();

                // The bank name is first derived from the card number. The branch name is used
                // only when that lookup gives an empty result and a branch name is present.
                String title = BankCheck.getNameOfBank(bankNum);
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(bankName)) {
                    //尝试从bankname中，获取银行名
                    int index = bankName.indexOf("银行");
                    // The name is cut just after "银行" only when "银行" appears past index 0. For
                    // example, if "银行" starts at index 2, substring(0, 4) keeps the two characters
                    // before it plus "银行". If the word is missing (-1) or starts the text, the
                    // whole branch name is shown.
                    if (index > 0) {
                        title = bankName.substring(0, index + 2);
                    } else {
                        title = bankName;
                    }
                }
                holder.setText(R.id.card_name, title);
                //解析银行卡号
                int length = bankNum.length();
                // A number longer than 4 characters shows only its first and last four, so
                // "6222020200001234" becomes "6222 **** **** 1234". Numbers of 4 or fewer
                // characters are shown unmasked.
                if (length > 4) {
                    String firstFour = bankNum.substring(0, 4);
                    String lastFour = bankNum.substring(length - 4, length);

                    bankNum = firstFour + " **** **** " + lastFour;
                }
                holder.setText(R.id.card_number, bankNum);


                // The position captured when the row is bound is the index that deleteBank later
                // uses.
                holder.setClickListener(R.id.unbind_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDialog dialog = new MyDialog(BankCardListActivity.this, "确认解绑?") {
                            @Override
                            public void onRight() {
                                // The delete request is sent before the dialog's default
                                // right-button handling runs.
                                deleteBank(position);
                                super.onRight();
                            }
                        };
                        dialog.show();
                    }
                });
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Tapping a card returns it to the caller under "bean" with result 400.
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent intent = new Intent();
                // The selected card is read by the clicked position from the same list the adapter
                // was built with.
                intent.putExtra("bean", list.get(pos));
                setResult(400, intent);
                finish();
            }
        });

        // The first load happens once the adapter is attached, so the result has somewhere to
        // appear.
        getData();

    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Only page 1 is ever requested, with a page size of 1000, so this screen does no further
        // paging.
        map.put("page", "1");
        map.put("pagesize", "1000");
        RequestClient.getApiInstance().cardBankCardlist(map)
                .compose(this.<BaseResultBean<ResultListBean<BankCardBean>>>bindToLifecycle())
                .compose(RequestClient.<BaseResultBean<ResultListBean<BankCardBean>>>getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<ResultListBean<BankCardBean>>>() {

                    @Override
                    public void onResult(BaseResultBean<ResultListBean<BankCardBean>> result) {
                        // Clearing before addAll makes a reload replace the rows instead of adding
                        // duplicates.
                        list.clear();
                        list.addAll(result.getData().getList());
                        adapter.notifyDataSetChanged();

                    }
                });
    }

    private void deleteBank(final int pos) {
        // The id is read before the request is sent. The same index is removed locally on success,
        // and the list is not fetched again.
        final String id = list.get(pos).getId();
        RequestClient.getApiInstance().delBankCard(id)
                .compose(BankCardListActivity.this.<BaseResultBean>bindToLifecycle())
                .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>() {

                    @Override
                    public void onResult(BaseResultBean result) {
                        showToast("解绑成功");
                        list.remove(pos);
                        adapter.notifyDataSetChanged();

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match, so closing the add screen any other way, such as pressing back,
        // does not trigger a reload.
        if (requestCode == 200 && resultCode == 400) {
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

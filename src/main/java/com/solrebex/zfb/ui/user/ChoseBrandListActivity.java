/*
 * Shows car brands from the server as a pinyin-sorted list with a letter index bar, used at two
 * levels: opened without a "brand" extra it lists brands, and opened with one it lists the models
 * of that brand, whose carid is added to the request. Picking a brand starts a second instance of
 * this same activity for result with request code 200. Picking a model there returns result code
 * 400 with the parent brand under "brand" and the chosen item under "type". The first instance
 * passes that 400 result on to its own caller and finishes, so the caller gets one answer after
 * both steps.
 */
package com.solrebex.zfb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.base.ModuleAdpaer;
import com.solrebex.toolslibrary.base.ModuleViewHolder;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.PinyinUtils;
import com.solrebex.toolslibrary.widget.AlphabetInviteScrollBar;
import com.solrebex.zfb.bean.CarBrandBean;
import com.solrebex.zfb.net.RequestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoseBrandListActivity extends BaseActivity implements View.OnClickListener {
    private TextView top_title;
    private ImageView top_left;
    private ListView listView;
    private ModuleAdpaer myAdapter;

    /**
     * Holds the fetched items in display order. The adapter is built on this same list, so
     * positions from row clicks and from the letter bar index straight into it.
     */
    private List<CarBrandBean> listBrand = new ArrayList<CarBrandBean>();

    private AlphabetInviteScrollBar bar;

    private CarBrandBean cityNowBean;
    /**
     * Set to this activity in processLogic. The response callback uses it for the adapter and
     * onSelectBrand uses it for the intent, so it must be set before either runs.
     */
    private Context context;
    /**
     * The brand handed in by a parent instance. Null means this instance lists brands; non-null
     * means it lists that brand's models. It decides the title, the request parameters and what a
     * row click does.
     */
    private CarBrandBean brandBean;

    /**
     * Must run before setListener, which attaches listeners to the views found here.
     */
    protected void findViewById() {
        bar = (AlphabetInviteScrollBar) findViewById(R.id.bar);
        bar.setTextView((TextView) findViewById(R.id.select));
        top_left = (ImageView) findViewById(com.solrebex.basicres.R.id.top_left);
        top_title = (TextView) findViewById(com.solrebex.basicres.R.id.top_title);
        listView = (ListView) findViewById(R.id.listview);

    }

    protected void setListener() {
        top_left.setOnClickListener(this);
        bar.setOnTouchBarListener(new AlphabetInviteScrollBar.OnTouchBarListener() {
            @Override
            public void onTouch(String letter) {
                for (int i = 0; i < listBrand.size(); i++) {
                    // Jumps to the first row whose pinyin initial matches the touched letter. This
                    // works only because listBrand is sorted by pinyin. If no row matches, the list
                    // does not move.
                    if (listBrand.get(i).getPyname().substring(0, 1).compareToIgnoreCase(letter) == 0) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to listBrand because the adapter is built on that
                // list and no header rows are added.
                onSelectBrand(listBrand.get(position));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_chose_city;
    }

    @Override
    protected void processLogic() {
        // Read before anything else so that the title, getBrandList and later clicks all see the
        // same mode.
        brandBean = getIntent().getParcelableExtra("brand");
        findViewById();
        setListener();
        context = this;
        if (brandBean == null) {
            setTopTitle("选择品牌");
        } else {
            setTopTitle("选择车型");
        }
        getBrandList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.solrebex.basicres.R.id.top_left:
                finish();
                break;

            default:
                break;
        }
    }

    private void getBrandList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");

        if (brandBean != null) {
            map.put("carid", brandBean.getCarid());
        }
        RequestClient.getApiInstance().
                getCar(map)
                .compose(RequestClient.getExceptionScheduler())
                .compose(this.<BaseResultBean<List<CarBrandBean>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<List<CarBrandBean>>>() {
                    @Override
                    public void onResult(BaseResultBean<List<CarBrandBean>> result) {
                        // Every item gets a pinyin key from its car name. Sorting, the letter bar
                        // and the row headers all read its first character, so each converted name
                        // must be non-empty.
                        for (CarBrandBean bean : result.getData()) {
                            String name = bean.getCar();
                            bean.setPyname(PinyinUtils.ccs2Pinyin(name));
                            // Items are appended to the list without clearing it first. It holds
                            // exactly one response only because getBrandList runs once per
                            // instance.
                            listBrand.add(bean);
                        }
                        // Sorting has to finish before the adapter is created, because the header
                        // logic below compares each row with the row before it.
                        Collections.sort(listBrand, new Compre());

                        myAdapter = new ModuleAdpaer<CarBrandBean>(context, listBrand) {

                            @Override
                            public int getLayoutIdType(int type) {
                                return R.layout.user_list_item_chose_city;
                            }

                            @Override
                            public void bindData(ModuleViewHolder holder, CarBrandBean bean, int position) {
                                TextView title = holder.findViewById(com.solrebex.basiclib.R.id.title);
                                TextView city = holder.findViewById(R.id.city);
                                // A group header shows on the first row and on each row whose
                                // initial differs from the previous row's. For example, with
                                // sorted keys AIMA, AODI and BENCHI, row 0 shows A, row 1 hides
                                // its header because A equals A, and row 2 shows B.
                                String firstString = bean.getPyname().substring(0, 1).toUpperCase();
                                title.setText(firstString);
                                city.setText(bean.getCar());
                                if (position == 0) {
                                    title.setVisibility(View.VISIBLE);
                                } else {
                                    String secendString = (this.result.get(position - 1).getPyname().substring(0, 1)).toUpperCase();
                                    if (firstString.equals(secendString)) {
                                        title.setVisibility(View.GONE);
                                    } else {
                                        title.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        };
                        listView.setAdapter(myAdapter);
                    }

                });
    }


    /**
     * In model mode this returns the selection to the caller. In brand mode it opens the model
     * level for the chosen brand.
     */
    private void onSelectBrand(CarBrandBean bean) {
        Intent intent = new Intent();

        if (brandBean != null) {
            intent.putExtra("brand", brandBean);
            intent.putExtra("type", bean);

            // Result code 400 is the value onActivityResult checks for, both here and in the
            // caller.
            setResult(400, intent);
            finish();
        } else {
            intent.putExtra("brand", bean);
            intent.setClass(context, ChoseBrandListActivity.class);

            // Request code 200 is not checked on return; only the result code matters.
            startActivityForResult(intent, 200);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 400, such as backing out of the model list, leaves this brand list
        // open.
        if (resultCode == 400) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Orders items by pinyin key, ignoring case. Collections.sort is stable, so items with equal
     * keys keep the order the server sent them in.
     */
    public class Compre implements Comparator<CarBrandBean> {
        @Override
        public int compare(CarBrandBean lhs, CarBrandBean rhs) {
            String hs1 = lhs.getPyname();
            String hs2 = rhs.getPyname();
            return hs1.compareToIgnoreCase(hs2);
        }

    }

}

/*
 * Lets the user type a keyword, runs paged AMap POI searches for it, lists the matches and returns
 * the tapped PoiItem to the caller with result code 400. processLogic wires the parts together: it
 * starts a LocationHelper, sets up the pull layout for load-more only, builds an adapter over the
 * shared list, and watches the search field. Each text change resets page to 0 and calls
 * initSearch, while load-more increments page first. The asynchronous answer is stored in the
 * result field and passed to handler, which replaces the list on page 0 and otherwise appends,
 * stepping page back when a later page brings nothing.
 */
package com.solrebex.zfb.ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.solrebex.toolslibrary.library.refresh.PtrDefaultHandler;
import com.solrebex.toolslibrary.library.refresh.PtrFrameLayout;
import com.solrebex.toolslibrary.library.refresh.loadmore.OnLoadMoreListener;
import com.solrebex.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.solrebex.toolslibrary.net.ErrorMsgBean;
import com.solrebex.toolslibrary.utils.EmptyUtils;
import com.solrebex.toolslibrary.widget.RecycleViewDivider;
import com.solrebex.zfb.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressByMapActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {


    @BindView(R.id.recyclerView)
    RecyclerView recycleView;
    @BindView(R.id.ptrlayout)
    PtrClassicFrameLayout ptrlayout;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    /**
     * Holds this activity, and is used as the Context for the list divider.
     */
    private SearchAddressByMapActivity context;
    private boolean needRound;
    private RecyclerAdapter adapter;
    /**
     * Shared by the adapter, the item click listener and handler, so positions in the adapter
     * index straight into this list.
     */
    private List<PoiItem> list = new ArrayList<PoiItem>();
    /**
     * Zero-based page number passed to setPageNum, and handler treats 0 as a fresh search whose
     * results replace the list.
     */
    private int page = 0;
    private int pagesize = 25;
    /**
     * Last response accepted by onPoiSearched, kept until handler reads it, and it may be null.
     */
    private PoiResult result;
    /**
     * Current text of the search field, which stays null until the first text change.
     */
    private String keyWord;
    private LocationHelper.LocationBean locationBean;
    private LocationHelper locationHelper;


    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_search_poiaddress;
    }


    @Override
    protected void processLogic() {
        setTopTitle("位置");
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        // With "needlimit" true, searches use the located city code and a 2000 m circle around the
        // current position. Both read locationBean, which is set only after a successful location;
        // until then no search runs.
        needRound = getIntent().getBooleanExtra("needlimit", false);
        context = this;
        locationHelper = new LocationHelper(new LocationHelper.LocationListener() {
            @Override
            public void getLocationSuccess(LocationHelper.LocationBean locationB, AMapLocation bean) {
                locationBean = locationB;
            }

            @Override
            public void getLocationFailed() {
                showToast("获取地址位置失败");
                ErrorMsgBean bean = new ErrorMsgBean();
                bean.setCanRetry(false);
                bean.setErrorMsg("获取地址位置失败");
                onReLoadErrorShow(bean);
            }
        });
        // Location is requested before any search, and its outcome arrives only through the
        // listener above.
        locationHelper.startLocation();
        // checkCanDoRefresh returns false, so pull-to-refresh never starts and the layout is used
        // only for its load-more footer.
        ptrlayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        ptrlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before searching, and handler lowers it again when that page
                // brings nothing, so the next load-more asks for the same page.
                page++;
                initSearch();
            }
        });

        adapter = new RecyclerAdapter<PoiItem>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.common_list_item_poiaddress;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, PoiItem item, int position) {
                holder.setText(R.id.poiname, item.getTitle());
                String snippet = item.getSnippet();
                // When the snippet only repeats the district name it is left out, giving city plus
                // district instead of the district twice.
                if (!TextUtils.isEmpty(snippet) && snippet.equals(item.getAdName())) {
                    holder.setText(R.id.address, item.getCityName() + item.getAdName());
                } else {
                    /* 比如：广州市天河区华润城XXX */
                    holder.setText(R.id.address, item.getCityName() + item.getAdName() + item
                            .getSnippet());
                }
            }
        };

        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent intent = new Intent();
                // The selected PoiItem is returned under "poiitem", and pos indexes list directly
                // because the adapter is backed by it.
                intent.putExtra("poiitem", list.get(pos));
                setResult(400, intent);
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);
        recycleView.addItemDecoration(
                new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL));
        // The header/footer wrapper is what the pull layout needs to show its load-more footer
        // under the list.
        RecyclerAdapterWithHF mAdapter = new RecyclerAdapterWithHF(adapter);
        recycleView.setAdapter(mAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                keyWord = s.toString();
                // Clearing the field empties the list without searching and ends any refresh
                // indicator.
                if (TextUtils.isEmpty(keyWord)) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    ptrlayout.refreshComplete();
                } else {
                    // A changed keyword restarts at page 0, so the results replace the old list
                    // instead of being appended.
                    page = 0;
                    initSearch();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onRetryLoad() {
        if (locationHelper == null) {
            locationHelper.startLocation();
        }
        // Location is requested again after the error view shown by getLocationFailed, and then
        // the base retry handling runs.
        locationHelper.startLocation();
        super.onRetryLoad();
    }

    private void initSearch() {
        // In limited mode a search typed before the location is known is dropped without a
        // message, and the user has to edit the text again afterwards.
        if (needRound && locationBean == null) {
            return;
        }
        // Without the limit an empty city code is passed, so the query is not tied to the located
        // city.
        String cityCode = "";
        if (needRound) {
            cityCode = locationBean.getCityCode();
        }
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityCode);
        query.setPageSize(pagesize);
        query.setPageNum(page);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        if (needRound) {
            // The bound is a circle with a 2000 m radius centred on the located latitude and
            // longitude.
            poiSearch.setBound(new PoiSearch.SearchBound(
                    new LatLonPoint(locationBean.getLatitude(), locationBean.getLongitude()),
                    2000));
        }
        // The answer comes back to onPoiSearched, and this method returns at once.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        String query = poiResult == null ? null : poiResult.getQuery().getQueryString();
        // Results can arrive out of order as the user keeps typing. Only a response whose query
        // string equals the current text is kept, so an older keyword's page never replaces newer
        // results. A failed search may bring no result at all; the handler takes that as it takes
        // an empty page.
        if (poiResult == null || keyWord.equals(query)) {
            result = poiResult;
            // The message code is not read, because handler takes its input from the result and
            // page fields at the moment it runs.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For a first page, 25 items leave load-more open and 10 items close it, while a null
            // or empty result shows the empty state and turns load-more off.
            if (page == 0) {
                ptrlayout.refreshComplete();
                list.clear();
                if (result != null) {
                    if (EmptyUtils.isNotEmpty(result.getPois())) {
                        list.addAll(result.getPois());
                        ptrlayout.setLoadMoreEnable(true);
                        // Another load-more is offered only after a full page (pagesize, 25).
                        // Below that, the footer is closed.
                        if (result.getPois().size() < pagesize) {
                            ptrlayout.loadMoreComplete(false);
                        } else {
                            ptrlayout.loadMoreComplete(true);
                        }
                    } else {
                        adapter.setLoadEmpty();
                        ptrlayout.loadMoreComplete(false);
                        ptrlayout.setLoadMoreEnable(false);
                    }
                } else {
                    adapter.setLoadEmpty();
                    ptrlayout.loadMoreComplete(false);
                    ptrlayout.setLoadMoreEnable(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Later pages append to the list, so item positions from earlier pages keep their
                // meaning.
                if (result != null) {
                    if (EmptyUtils.isNotEmpty(result.getPois())) {
                        list.addAll(result.getPois());
                        adapter.notifyDataSetChanged();
                        if (result.getPois().size() < pagesize) {
                            ptrlayout.loadMoreComplete(false);
                        } else {
                            ptrlayout.loadMoreComplete(true);
                        }
                    } else {
                        // Example: a load-more raised page from 1 to 2, and an empty answer sets
                        // it back to 1, so the next load-more requests page 2 again.
                        page--;
                        ptrlayout.loadMoreComplete(false);
                    }
                } else {
                    page--;
                    ptrlayout.loadMoreComplete(false);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client started in processLogic.
        if (null != locationHelper) {
            locationHelper.destroyLocation();
        }
    }

    @Override
    protected void onPause() {
        // Disables the transition animation when the activity is paused.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}

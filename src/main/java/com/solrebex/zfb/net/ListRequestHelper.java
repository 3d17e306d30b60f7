/*
 * Drives a paged, pull-to-refresh RecyclerView list for any item type T, taking its refresh
 * layout, recycler and adapter from an IListview and wrapping the adapter for headers and footers.
 * A refresh resets the page to 1 and a load-more raises it by one. Both build pageNo/pageSize
 * parameters, ask the subclass for an Observable through getObservable, and feed the response into
 * one shared observer. That observer replaces or appends to the adapter's item list and sets
 * load-more state from the page size. It steps the page back when a later page is empty or fails,
 * while the empty hook methods let subclasses react at each stage.
 */
package com.solrebex.zfb.net;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.IListview;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.library.refresh.PtrDefaultHandler;
import com.solrebex.toolslibrary.library.refresh.PtrFrameLayout;
import com.solrebex.toolslibrary.library.refresh.loadmore.OnLoadMoreListener;
import com.solrebex.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.ErrorMsgBean;
import com.solrebex.toolslibrary.net.ExceptionHandle;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ListRequestHelper<T> {
    /**
     * Sent as pageSize; a response holding fewer items than this is treated as the last page.
     */
    private int pageCount = 10;
    private static final int startPage = 1;
    /**
     * Starts at 1 and is set back to startPage by every refresh path; load-more raises it before
     * requesting, and an empty or failed later page lowers it again.
     */
    private int page = startPage;
    private BaseObserver<BaseResultBean<ResultListBean<T>>> callBack;
    private IListview iview;
    private List<T> resltData;
    /**
     * List taken once from adapter.getmItems(); results are cleared into or appended to it in
     * place, each time followed by adapter.notifyDataSetChanged().
     */
    private List<T> bindData;
    private PtrFrameLayout ptrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private RecyclerAdapterWithHF mAdapter;
    private RecyclerAdapter adapter;

    private ListRequestHelper() {
    }

    public ListRequestHelper(IListview iview) {
        this.iview = iview;
        ptrClassicFrameLayout = iview.getPtr();
        mRecyclerView = iview.getRecyclerView();
        adapter = iview.getAdapter();
        // The RecyclerView gets the header/footer wrapper, while data changes are notified on the
        // inner adapter.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        bindData = adapter.getmItems();
        mRecyclerView.setLayoutManager(iview.getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        page = startPage;

        // initCallBack runs before setListener, so callBack is already set when a refresh or
        // load-more handler subscribes it.
        initCallBack();
        setListener();
    }

    private void initCallBack() {
        callBack = new BaseObserver<BaseResultBean<ResultListBean<T>>>() {
            @Override
            public void onResult(BaseResultBean<ResultListBean<T>> result) {

                result.getPageInfo();
                // A full page means more may exist: with pageCount 10, a result of 10 items sets
                // this true and 7 items leave it false; a null list also leaves it false.
                boolean iscanLoadMore = false;

                ResultListBean<T> mdata = getresultData(result);
                resltData = mdata.getList();


                if (resltData != null) {
                    int resultSize = resltData.size();

                    if (resultSize < pageCount) {
                        iscanLoadMore = false;
                    } else {
                        iscanLoadMore = true;
                    }
                }

                // Page 1 means the result came from a refresh, so it replaces the list instead of
                // appending to it.
                if (page == startPage) {//刷新
                    ptrClassicFrameLayout.refreshComplete();
                    bindData.clear();
                    if (resltData != null && !resltData.isEmpty()) {

                        bindData.addAll(resltData);

                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        if (iscanLoadMore) {
                            ptrClassicFrameLayout.loadMoreComplete(true);
                        } else {
                            ptrClassicFrameLayout.loadMoreComplete(false);
                        }
                    } else {

                        // An empty first page puts the adapter in its empty state and closes
                        // load-more.
                        adapter.setLoadEmpty();

                        ptrClassicFrameLayout.loadMoreComplete(false);
                        ptrClassicFrameLayout.loadComplete();
                    }
                    adapter.notifyDataSetChanged();

                    onRefreshSuccess();
                } else {
                    if (resltData != null && !resltData.isEmpty()) {
                        bindData.addAll(resltData);
                        adapter.notifyDataSetChanged();
                        if (iscanLoadMore) {
                            ptrClassicFrameLayout.loadMoreComplete(true);
                        } else {
                            ptrClassicFrameLayout.loadMoreComplete(false);
                        }
                    } else {
                        // An empty later page steps the counter back: if page 3 returns nothing,
                        // page becomes 2 and the next load-more asks for 3 again.
                        page--;
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                }

             // Runs after every successful response, both refresh and load-more, and after
             // onRefreshSuccess for a refresh.
             onAllHttpSuccess();

            }

            @Override
            public void onError(@NonNull Throwable e) {

                // Turns any throwable into a code and a message for the branches below.
                ExceptionHandle.ResponeThrowable responeThrowable = ExceptionHandle.handleException(e);

                ErrorMsgBean errorMsgBean = null;

                // A converter may flag the error as special, and a special error skips all of the
                // handling below, including onAllHttpError.
                if (errorMsgConverter != null) {
                    errorMsgBean = errorMsgConverter.converterError(
                            responeThrowable.code,
                            responeThrowable.message,
                            e instanceof ExceptionHandle.ServerException
                    );
                }
                if (errorMsgBean == null || !errorMsgBean.isSpecial()) {
                    if (page == startPage) {
                        ptrClassicFrameLayout.refreshComplete();
                    }
                    // If nothing is displayed yet, the whole list is replaced by an error view;
                    // otherwise existing rows stay, the footer shows the error, and a later page
                    // is stepped back so load-more retries it.
                    if (bindData.isEmpty()) {
                        onShowViewErroR(responeThrowable.code, responeThrowable.message);
                        ptrClassicFrameLayout.loadComplete();
                    } else {
                        ptrClassicFrameLayout.setErrorData();
                        if (page > startPage) {
                            page--;
                        }
                    }

                    onAllHttpError(responeThrowable);
                }

            }
        };
    }

    /**
     * Override when the list payload lives elsewhere in the response; onResult calls getList() on
     * the returned value directly.
     */
    public ResultListBean<T> getresultData(BaseResultBean<ResultListBean<T>> result) {
        return result.getData();
    }

    /**
     * Inflates the no-network layout as the adapter's error view; only for code 100800 with a
     * non-empty message is the image hidden and the message shown. Its reload button calls
     * autoRefresh, which goes through onRefreshBegin and so resets the page to 1.
     */
    public void onShowViewErroR(int code, String message) {
        View errorView = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.no_network_layout, mRecyclerView, false);
        TextView not_network_reload = (TextView) errorView.findViewById(R.id.re_load);
        TextView tv = (TextView) errorView.findViewById(R.id.net_tv);
        ImageView iv = (ImageView) errorView.findViewById(R.id.net_iv);
        if (!TextUtils.isEmpty(message)) {
            if (code == 100800) {
                iv.setVisibility(View.GONE);
                tv.setText(message);
            }
        }

        not_network_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
        adapter.setLoadError(errorView);
    }

    private void setListener() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page is reset before onStartReash and before the request is built, so
                // getParms sends pageNo=1.
                page = startPage;
                onStartReash();

                reashData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when getRefreshEnable() returns true and the default
                // handler also permits it.
                if (getRefreshEnable()) {
                    return super.checkCanDoRefresh(frame, content, header);
                }
                return false;
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before reashData so getParms sends the next page number;
                // onStartLoadMore runs after the request is subscribed.
                page++;
                reashData();
                onStartLoadMore();
            }
        });

    }

    /**
     * When the subclass returns null, only a toast is shown and neither onResult nor onError runs
     * for this request.
     */
    private void reashData() {
        Observable<BaseResultBean<ResultListBean<T>>> observable = getObservable(getParms());
        if(observable==null){
            iview.showToast("Observable is null");
        }else {
            // Requests run on the io scheduler and deliver on the main thread; failed or data-less
            // responses become ServerException errors, and the subscription ends on activity
            // destroy or fragment view destroy.
            observable
                    .compose(RequestClient.getExceptionScheduler())
                    .compose(getLife())
                    .subscribe(callBack);
        }
    }

    abstract  public Observable<BaseResultBean<ResultListBean<T>>> getObservable(@NonNull Map<String, String> params);

    public LifecycleTransformer<BaseResultBean<ResultListBean<T>>> getLife() {
       return   iview.bindLifecycle( ActivityEvent.DESTROY, FragmentEvent.DESTROY_VIEW);
    }

    /**
     * For example, page 2 with pageCount 10 gives pageNo=2 and pageSize=10.
     */
    private Map<String, String> getParms() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", page + "");
        map.put("pageSize", pageCount + "");
        return map;
    }

    public void onStartReash() {
    }

    public void onRefreshSuccess() {
    }

    public void onStartLoadMore() {
    }

    public void onAllHttpSuccess() {

    }

    public  void  onAllHttpError( ExceptionHandle.ResponeThrowable responeThrowable){

    }

    /**
     * Posts autoRefresh after 200 ms so the request goes through the layout's refresh handler,
     * which also sets page 1 and calls onStartReash.
     */
    public void getData() {
        page = startPage;

        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 200);
    }

    /**
     * Requests page 1 directly without the refresh gesture, still calling onStartReash first.
     */
    public void getDataNoAuto() {
        page = startPage;
        onStartReash();
        reashData();
    }
    /**
     * Same as getDataNoAuto but without calling onStartReash.
     */
    public void getDataNoAutoReash() {
        page = startPage;
        reashData();
    }

    /**
     * Override to return false to block pull-to-refresh gestures.
     */
    public boolean getRefreshEnable() {
        return true;
    }

    public void ondestory(){

    }
}

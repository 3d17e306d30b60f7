/*
 * Abstract base fragment that shows a vertical pull-to-refresh list from the
 * common_fragment_ptr_recyclelist layout, loading it through a ListRequestHelper. processLogic
 * binds the views, creates the layout manager, lets the subclass finish setup in
 * processChildLogic, then builds the helper and triggers the first load. The anonymous helper
 * routes its data source, refresh flag and success, error and result callbacks back to overridable
 * methods here. Requests go out only when both the helper and the refresh layout are present.
 */
package com.solrebex.zfb.ui.common;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseFmt;
import com.solrebex.toolslibrary.base.IListview;
import com.solrebex.toolslibrary.library.refresh.PtrFrameLayout;
import com.solrebex.toolslibrary.net.ExceptionHandle;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.net.basbean.ResultListBean;
import com.solrebex.zfb.net.ListRequestHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseListFragment<T> extends BaseFmt implements IListview {
    protected RecyclerView recyclerView;
    protected PtrFrameLayout ptrlayout;
    protected LinearLayoutManager linearLayoutManager;
    protected List<T> list = new ArrayList<>();
    /**
     * Raw-typed and null before processLogic, which makes earlier refreshData or reshData calls
     * no-ops.
     */
    protected ListRequestHelper helper;
    protected FrameLayout top_view;
    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_ptr_recyclelist;
    }

    @Override
    protected void processLogic() {
        // The id comes from another resource package; the view is hidden when the layout contains
        // it and left alone otherwise.
        top_view=(FrameLayout)rootView.findViewById(com.solrebex.basicres.R.id.top_view);
        if(top_view!=null){
            top_view.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        ptrlayout = (PtrFrameLayout) rootView.findViewById(R.id.ptrlayout);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Called before the helper exists, so subclasses can configure recyclerView with the
        // layout manager here but cannot load data yet.
        processChildLogic();
        // This fragment is handed to the helper as its IListview.
        helper = new ListRequestHelper<T>(this) {
            @Override
            public Observable<BaseResultBean<ResultListBean<T>>> getObservable(@NonNull Map<String, String> params) {
                return BaseListFragment.this.getObservable(params);
            }

            @Override
            public void onRefreshSuccess() {
                onHttpRefreshSuccess();
            }

            @Override
            public void onAllHttpError(ExceptionHandle.ResponeThrowable throwable) {
                onAllHttpErrorListner(throwable);
            }

            @Override
            public boolean getRefreshEnable() {
                return BaseListFragment.this.getRefreshEnable();
            }

            @Override
            public ResultListBean<T> getresultData(BaseResultBean<ResultListBean<T>> baseResultBean) {
                // The hook gets the raw response first, and the parent's result is then returned
                // unchanged.
                hasResultData(baseResultBean);
                return super.getresultData(baseResultBean);
            }
        };
        // Starts the initial load right after setup.
        refreshData();
    }

    public void onAllHttpErrorListner(ExceptionHandle.ResponeThrowable throwable) {
    }

    public void hasResultData(BaseResultBean<ResultListBean<T>> resultListBeanBaseResultBean) {
    }

    public void onHttpRefreshSuccess() {

    }

    protected void refreshData() {
        // Both references must exist, or no request is made.
        if (ptrlayout != null && helper != null) {
            helper.getData();
        }
    }

    /**
     * 子类操作
     */
    protected abstract void processChildLogic();

    /**
     * 是否启用刷新
     */
    public boolean getRefreshEnable() {
        return true;
    }

    /**
     * 实例化数据源
     */
    public abstract Observable<BaseResultBean<ResultListBean<T>>> getObservable(@NonNull Map<String, String> params);


    @NonNull
    @Override
    public PtrFrameLayout getPtr() {
        return ptrlayout;
    }

    @NonNull
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    @Override
    public LinearLayoutManager getLayoutManager() {
        return linearLayoutManager;
    }

    @Override
    public void reshData() {
        // After the parent's reload, data is requested again under the same null guard as
        // refreshData.
        super.reshData();
        if (helper != null && ptrlayout != null) {
            helper.getData();
        }
    }
}

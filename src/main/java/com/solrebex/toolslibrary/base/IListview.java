/*
 * Describes what ListRequestHelper needs from a paged list screen: the refresh layout, the list,
 * its layout manager and its adapter, none of which may be null.
 */
package com.solrebex.toolslibrary.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.solrebex.toolslibrary.library.refresh.PtrFrameLayout;

/**
 * A paged list screen as ListRequestHelper drives it.
 */
public interface IListview extends Iview {

    @NonNull
    PtrFrameLayout getPtr();

    @NonNull
    RecyclerView getRecyclerView();

    @NonNull
    RecyclerView.LayoutManager getLayoutManager();

    @NonNull
    RecyclerAdapter getAdapter();
}

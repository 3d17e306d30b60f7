/*
 * A single callback, invoked by PtrFrameLayout.tryLoadMore after the footer has switched to its
 * loading state.
 */
package com.solrebex.toolslibrary.library.refresh.loadmore;

/**
 * Called by PtrFrameLayout when the list reaches its end (or its "load more" footer is tapped)
 * while load more is enabled and more data is expected.
 */
public interface OnLoadMoreListener {
    void loadMore();
}

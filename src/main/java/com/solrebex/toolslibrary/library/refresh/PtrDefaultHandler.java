/*
 * Only onRefreshBegin must be written; checkCanDoRefresh counts a null content as being at its
 * top, and canScrollVertically(-1) returning false means the content cannot scroll further up.
 */
package com.solrebex.toolslibrary.library.refresh;

import android.view.View;

/**
 * Refresh callbacks of PtrFrameLayout. By default a pull may start a refresh only while the
 * content is scrolled to its top.
 */
public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}

package com.solrebex.toolslibrary.library.nestfulllistview;

import java.util.List;

/**
 * Item layout plus data list of a NestFullListView / NestFullGridView. The views keep the list
 * reference, so callers change the list in place and then call updateUI() on the view.
 */
public abstract class NestFullViewAdapter<T> {
    private final int itemLayoutId;
    private final List<T> datas;

    public NestFullViewAdapter(int itemLayoutId, List<T> datas) {
        this.itemLayoutId = itemLayoutId;
        this.datas = datas;
    }

    public abstract void onBind(int pos, T item, NestFullViewHolder holder);

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public List<T> getDatas() {
        return datas;
    }

    @SuppressWarnings("unchecked")
    void bind(int pos, NestFullViewHolder holder) {
        onBind(pos, datas.get(pos), holder);
    }
}

/*
 * Wraps one row or cell view and caches findViewById results in a SparseArray keyed by id, so
 * repeated binding of a reused row looks each child up once.
 */
package com.solrebex.toolslibrary.library.nestfulllistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one row (or cell) view of a NestFullListView / NestFullGridView and finds its child views,
 * caching them by id.
 */
public class NestFullViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public NestFullViewHolder(View view) {
        convertView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id that is not found is searched again on every call, since the stored null reads as
        // a miss.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the requested type must match the view, or a ClassCastException follows
        // at the call site.
        return (T) view;
    }

    public NestFullViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    View getConvertView() {
        return convertView;
    }
}

/*
 * Caches the child views of one ListView row by id, so binding a reused row does not search the
 * view tree again.
 */
package com.solrebex.toolslibrary.base;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one ListView row of a ModuleAdpaer.
 */
public class ModuleViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ModuleViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // A found view is cached by id. A missing id is stored as null, so it is searched again on
        // the next call.
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}

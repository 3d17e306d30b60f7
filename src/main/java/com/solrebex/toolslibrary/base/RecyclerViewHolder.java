/*
 * Caches the child views of one RecyclerView row by id, and gives chained setters for text and
 * clicks that bindData implementations use. RecyclerAdapter creates it for item rows and for its
 * header, footer and state containers.
 */
package com.solrebex.toolslibrary.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // Each id is searched once per holder. A missing id is stored as null, so it is searched
        // again on the next call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public RecyclerViewHolder setText(int id, CharSequence text) {
        // The view under id must be a TextView; any other view type throws ClassCastException
        // here.
        TextView view = findViewById(id);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setClickListener(int id, View.OnClickListener listener) {
        // Returns this, like setText, so several setters can be chained in one statement.
        findViewById(id).setOnClickListener(listener);
        return this;
    }
}

/*
 * Adapts a list to ListView rows and reuses each row's views through a ModuleViewHolder kept in
 * the row's tag. getView inflates a row only when there is no convertView to reuse, then always
 * calls bindData. Subclasses supply the row layout and the binding.
 */
package com.solrebex.toolslibrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over the list given (result); each row is the layout of getLayoutIdType
 * bound by bindData.
 */
public abstract class ModuleAdpaer<T> extends BaseAdapter {

    protected Context context;
    protected List<T> result;

    public ModuleAdpaer(Context context, List<T> result) {
        this.context = context;
        this.result = result;
    }

    public abstract int getLayoutIdType(int type);

    public abstract void bindData(ModuleViewHolder holder, T bean, int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return result == null ? 0 : result.size();
    }

    @Override
    public T getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleViewHolder holder;
        if (convertView == null) {
            // getItemViewType is BaseAdapter's, which returns 0 unless overridden, so
            // getLayoutIdType receives 0 by default.
            convertView = LayoutInflater.from(context).inflate(getLayoutIdType(getItemViewType(position)), parent, false);
            holder = new ModuleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already has its holder in the tag from when it was inflated, so no
            // lookups are repeated.
            holder = (ModuleViewHolder) convertView.getTag();
        }
        bindData(holder, getItem(position), position);
        return convertView;
    }
}

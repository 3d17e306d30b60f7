/*
 * Shows a filter dialog with three single-choice grids, for brand, vehicle class and color, and
 * returns the chosen state through a callback when the sure button is tapped. newInstance stores
 * the given bean in the fragment arguments. onCreate copies its fields onto a fresh
 * SearchFilterBean, and every later tap changes only that working bean. convertView binds each
 * grid to one option list and one index, where -1 means nothing is picked. A tap toggles the index
 * and then calls updateUI to redraw the grid.
 */
package com.solrebex.zfb.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullGridView;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullViewAdapter;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullViewHolder;
import com.solrebex.toolslibrary.library.nicedialog.BaseNiceDialog;
import com.solrebex.toolslibrary.library.nicedialog.ViewHolder;
import com.solrebex.zfb.bean.SearchFilterBean;

public class SearchFilterDilog extends BaseNiceDialog {

    /**
     * Receives the confirmed filter. It is set through setOnItemListClick, and while it is null
     * the sure button does nothing.
     */
    private onSureClick onItemListClick;
    private NestFullGridView girdview_brand;
    private NestFullGridView girdview_color;
    private NestFullGridView girdview_type;
    /**
     * Working bean built in onCreate. Each select field holds a position in the matching option
     * list, or -1 for none.
     */
    private SearchFilterBean filterBean;

    public interface onSureClick {
        void onSureClick(SearchFilterBean filter);
    }

    public static SearchFilterDilog newInstance(SearchFilterBean bean) {
        Bundle args = new Bundle();
        // The bean goes in under the key "bean", and onCreate reads it back under that same key.
        args.putParcelable("bean", bean);
        SearchFilterDilog fragment = new SearchFilterDilog();
        fragment.setShowBottom(true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Arguments come from newInstance. A dialog made only with the empty constructor has
            // no arguments, so filterBean stays null.
            SearchFilterBean bean = (SearchFilterBean) args.getParcelable("bean");
            filterBean = new SearchFilterBean();
            // Copies the three selection indexes and the three option lists field by field onto
            // the new bean, which the grid taps then modify.
            filterBean.setCarselect(bean.getCarselect());
            filterBean.setTypeselect(bean.getTypeselect());
            filterBean.setColorselect(bean.getColorselect());
            filterBean.setCarclass(bean.getCarclass());
            filterBean.setCarcolor(bean.getCarcolor());
            filterBean.setHotcar(bean.getHotcar());
        }
    }

    public SearchFilterDilog() {
    }

    @Override
    public int intLayoutId() {
        return R.layout.search_fliter_dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        // Passes filterBean itself to the listener and then closes. With no listener set, the tap
        // leaves the dialog open.
        holder.getView(R.id.sure).setOnClickListener(v -> {
            if (onItemListClick != null) {
                onItemListClick.onSureClick(filterBean);
                dismiss();
            }
        });
        girdview_brand = (NestFullGridView) holder.getView(R.id.girdview_brand);
        girdview_color = (NestFullGridView) holder.getView(R.id.girdview_color);
        girdview_type = (NestFullGridView) holder.getView(R.id.girdview_type);
        // Brand grid. onBind compares each position with carselect, so after any redraw at most
        // one cell is drawn selected.
        girdview_brand.setAdapter(new NestFullViewAdapter<SearchFilterBean.HotcarBean>(R.layout.attrs_list_item, filterBean.getHotcar()) {
            @Override
            public void onBind(int pos, SearchFilterBean.HotcarBean item, NestFullViewHolder holder) {
                TextView text_tv = holder.getView(R.id.text_tv);
                if (pos == filterBean.getCarselect())
                    text_tv.setSelected(true);
                else
                    text_tv.setSelected(false);
                text_tv.setText(item.getCar());
            }
        });

        girdview_brand.setOnItemClickListener(new NestFullGridView.OnGirdItemClickListener() {
            @Override
            public void onItemClick(NestFullGridView parent, View view, int position) {
                // Tapping the picked cell clears the choice, and tapping any other cell replaces
                // it. For example, with carselect 2, tapping 2 gives -1 and tapping 0 gives 0.
                // updateUI then rebinds the cells so the old highlight goes away.
                if (filterBean.getCarselect() == position) {
                    filterBean.setCarselect(-1);
                } else {
                    filterBean.setCarselect(position);
                }
                girdview_brand.updateUI();
            }

            @Override
            public void onLongItemClick(NestFullGridView parent, View view, int position) {

            }
        });

        // Vehicle class grid, with the same pattern keyed on typeselect; each cell shows the
        // entry's name.
        girdview_type.setAdapter(new NestFullViewAdapter<SearchFilterBean.CarclassBean>(R.layout.attrs_list_item, filterBean.getCarclass()) {
            @Override
            public void onBind(int pos, SearchFilterBean.CarclassBean item, NestFullViewHolder holder) {
                TextView text_tv = holder.getView(R.id.text_tv);
                if (pos == filterBean.getTypeselect())
                    text_tv.setSelected(true);
                else
                    text_tv.setSelected(false);
                text_tv.setText(item.getName());
            }
        });

        girdview_type.setOnItemClickListener(new NestFullGridView.OnGirdItemClickListener() {
            @Override
            public void onItemClick(NestFullGridView parent, View view, int position) {
                if (filterBean.getTypeselect() == position) {
                    filterBean.setTypeselect(-1);
                } else {
                    filterBean.setTypeselect(position);
                }
                girdview_type.updateUI();
            }

            @Override
            public void onLongItemClick(NestFullGridView parent, View view, int position) {

            }
        });

        // The color grid uses its own item layout. Both the label and its container take the
        // selected state, and the swatch icon is tinted with the entry's code.
        girdview_color.setAdapter(new NestFullViewAdapter<SearchFilterBean.CarcolorBean>(R.layout.attrs_color_list_item, filterBean.getCarcolor()) {
            @Override
            public void onBind(int pos, SearchFilterBean.CarcolorBean item, NestFullViewHolder holder) {
                TextView text_tv = holder.getView(R.id.text_tv);
                LinearLayout text_ll = holder.getView(R.id.text_ll);
                ImageView iv = holder.getView(R.id.iv);
                if (pos == filterBean.getColorselect()) {
                    text_tv.setSelected(true);
                    text_ll.setSelected(true);
                } else {
                    text_tv.setSelected(false);
                    text_ll.setSelected(false);
                }
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. A code it cannot
                // parse throws IllegalArgumentException while the cell is bound.
                iv.setColorFilter(Color.parseColor(item.getCode()));
                text_tv.setText(item.getColor());
            }
        });

        girdview_color.setOnItemClickListener(new NestFullGridView.OnGirdItemClickListener() {
            @Override
            public void onItemClick(NestFullGridView parent, View view, int position) {
                // Same toggle rule as the brand grid, applied to colorselect.
                if (filterBean.getColorselect() == position) {
                    filterBean.setColorselect(-1);
                } else {
                    filterBean.setColorselect(position);
                }
                girdview_color.updateUI();
            }

            @Override
            public void onLongItemClick(NestFullGridView parent, View view, int position) {

            }
        });

    }


    /**
     * Returns this, so it can be chained after newInstance and before show.
     */
    public SearchFilterDilog setOnItemListClick(onSureClick onItemListClick) {
        this.onItemListClick = onItemListClick;
        return this;
    }

    /**
     * This override and the two after it only delegate to BaseNiceDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public BaseNiceDialog show(FragmentManager manager) {
        return super.show(manager);
    }


}

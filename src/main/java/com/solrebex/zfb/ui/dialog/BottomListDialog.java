/*
 * Shows a list of strings in a dialog of fixed height, marks the entry equal to a preset text, and
 * reports the tapped entry through a listener before closing. newInstance packs the list and
 * preset into the fragment arguments and onCreate reads them back into fields. convertView then
 * builds the adapter, scrolls to the preset and wires the click. Register the listener before the
 * user can tap, because the click handler forwards only when one is set.
 */
package com.solrebex.zfb.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ModuleAdpaer;
import com.solrebex.toolslibrary.base.ModuleViewHolder;
import com.solrebex.toolslibrary.library.nicedialog.BaseNiceDialog;
import com.solrebex.toolslibrary.library.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomListDialog extends BaseNiceDialog {
    /**
     * Filled from the arguments in onCreate. Both the adapter and the click handler index into it,
     * so positions reported to the listener follow this order.
     */
    private ArrayList<String> list;
    /**
     * Text of the entry to mark. An empty value marks nothing unless some entry is itself empty.
     */
    private String selectText;
    private onItemListClick onItemListClick;


    /**
     * Copies the input into an ArrayList because putStringArrayList takes only that type, so
     * fixed-size lists from Arrays.asList work too. The height is 418 whatever the list size.
     */
    public static BottomListDialog newInstance(List<String> list, String selectText) {

        ArrayList<String> coverList = new ArrayList<>();
        coverList.addAll(list);

        Bundle bundle = new Bundle();
        bundle.putString("selectText", selectText);
        bundle.putStringArrayList("list", coverList);
        BottomListDialog instance = new BottomListDialog();
        instance.setHeight(418);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Overloads without a preset pass an empty string, so normally no row is marked.
     */
    public static BottomListDialog newInstance(List<String> list) {
        return newInstance(list, "");
    }

    public static BottomListDialog newInstance(String[] list) {
        return newInstance(Arrays.asList(list), "");
    }

    public static BottomListDialog newInstance(String[] list, String selectText) {
        return newInstance(Arrays.asList(list), selectText);
    }


    /**
     * Reads the list and preset from the arguments, which Android restores when the fragment is
     * recreated, so the list survives that.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            list = bundle.getStringArrayList("list");
            selectText = bundle.getString("selectText");
        }
    }



    @Override
    public int intLayoutId() {
        return R.layout.custom_list_bottom_dialog_layout;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        ListView listview = holder.getView(R.id.listview);
        listview.setAdapter(new ModuleAdpaer<String>(getContext(), list) {
            @Override
            public int getLayoutIdType(int viewType) {
                return R.layout.custom_list_item_list_dialog;
            }

            @Override
            public void bindData(ModuleViewHolder holder, String bean,  int position) {
                TextView text = (TextView) holder.findViewById(R.id.list_dialog_text);
                ImageView select_iv = (ImageView) holder.findViewById(R.id.select_iv);
                text.setText(bean);

                // Uses exact string equality, so every entry equal to selectText, duplicates
                // included, gets primaryColor and the check mark.
                if (bean.equals(selectText)) {
                    text.setTextColor(context.getResources().getColor(com.solrebex.basicres.R.color.primaryColor));
                    select_iv.setVisibility(View.VISIBLE);
                } else {
                    // Among unmarked rows, row 0 uses deepColor and every later row uses
                    // tintColor.
                    text.setTextColor(context.getResources().getColor(position == 0 ? com.solrebex.basicres.R.color.deepColor : com.solrebex.basicres.R.color.tintColor));
                    select_iv.setVisibility(View.GONE);
                }


            }
        });

        // Only lists longer than 10 jump to the preset; lists of 10 or fewer stay at the top. The
        // loop stops at the first match, so with duplicates the earliest one is used.
        if (!TextUtils.isEmpty(selectText) && list.size() > 10)
            for (int i = 0; i < list.size(); i++) {
                if (selectText.equals(list.get(i))) {
                    listview.setSelection(i);
                    break;
                }
            }

        // Passes the adapter position and the text at that index, then dismisses whether or not a
        // listener is set.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (onItemListClick!=null)
                    onItemListClick.onListItemClick(i,list.get(i));
                dismiss();
            }
        });

    }


    /**
     * Returns this so the call can be chained between newInstance and show.
     */
    public BottomListDialog setOnItemListClick(onItemListClick onItemListClick) {
        this.onItemListClick = onItemListClick;
        return this;
    }

    /**
     * Callback that receives the tapped position and its text.
     */
    public interface onItemListClick {
        void onListItemClick(int position, String selectText);
    }


}

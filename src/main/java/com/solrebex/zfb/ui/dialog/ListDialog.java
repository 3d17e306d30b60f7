/*
 * Shows a list of strings in a dialog, marks the entry equal to a preset text, and reports the
 * tapped entry through a listener before closing. newInstance stores the list and preset in the
 * fragment arguments, onCreate reads them back, and convertView builds the adapter, scrolls to the
 * preset in long lists and wires the click. ChoseDistanceDlialog uses it as its hour and kilometre
 * picker.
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

public class ListDialog extends BaseNiceDialog {
    /**
     * Read from the arguments in onCreate. Click positions index into it directly.
     */
    private ArrayList<String> list;
    private String selectText;
    private onItemListClick onItemListClick;


    /**
     * Copies the input into an ArrayList because putStringArrayList takes only that type. The
     * margin is always 20. Height is set to 400 only for more than 10 entries; shorter lists keep
     * the base dialog's height.
     */
    public static ListDialog newInstance(List<String> list, String selectText) {

        ArrayList<String> coverList = new ArrayList<>();
        coverList.addAll(list);

        Bundle bundle = new Bundle();
        bundle.putString("selectText", selectText);
        bundle.putStringArrayList("list", coverList);
        ListDialog instance = new ListDialog();
        instance.setMargin(20);
        if (list.size() > 10) {
            instance.setHeight(400);
        }
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Overloads without a preset pass an empty string, so normally no row is marked.
     */
    public static ListDialog newInstance(List<String> list) {
        return newInstance(list, "");
    }

    public static ListDialog newInstance(String[] list) {
        return newInstance(Arrays.asList(list), "");
    }

    public static ListDialog newInstance(String[] list, String selectText) {
        return newInstance(Arrays.asList(list), selectText);
    }


    /**
     * Arguments are restored when the fragment is recreated, so the list and preset come back
     * here.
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
        return R.layout.custom_list_dialog_layout;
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

                // Exact string equality, so every duplicate equal to selectText gets primaryColor
                // and the check mark.
                if (bean.equals(selectText)) {
                    text.setTextColor(context.getResources().getColor(com.solrebex.basicres.R.color.primaryColor));
                    select_iv.setVisibility(View.VISIBLE);
                } else {
                    // Every unmarked row uses deepColor, with no special colour for the first row.
                    text.setTextColor(context.getResources().getColor(com.solrebex.basicres.R.color.deepColor));
                    select_iv.setVisibility(View.GONE);
                }


            }
        });

        // Only lists of more than 10 entries, the same ones that get the fixed height, jump to the
        // first entry that matches the preset.
        if (!TextUtils.isEmpty(selectText) && list.size() > 10)
            for (int i = 0; i < list.size(); i++) {
                if (selectText.equals(list.get(i))) {
                    listview.setSelection(i);
                    break;
                }
            }

        // Passes the position and text of the tapped row, then dismisses whether or not a listener
        // is set.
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
     * Returns this so it can be chained between newInstance and show.
     */
    public ListDialog setOnItemListClick(onItemListClick onItemListClick) {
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

/*
 * Feeds a ListView of RegionsBean rows, each a city name under a letter header that is visible
 * only where the initial changes from the row above. The list is used in the order given. Headers
 * are worked out from the neighbouring row on every getView call, and no section index is kept.
 */
package com.solrebex.zfb.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.bean.RegionsBean;

import java.util.List;

/**
 * City rows sorted by pinyin, with a letter header over the first city of each initial.
 */
public class UserChoseCityAdapter extends BaseAdapter {

    private Context context;
    private List<RegionsBean> list;

    /**
     * The list is held, not copied, so changes to it need notifyDataSetChanged.
     */
    public UserChoseCityAdapter(Context context, List<RegionsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RegionsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_list_item_chose_city, parent, false);
        }
        // The header id comes from the base library's R and the city id from the app's R; the row
        // layout must contain both.
        TextView title = (TextView) convertView.findViewById(com.solrebex.basiclib.R.id.title);
        TextView city = (TextView) convertView.findViewById(R.id.city);
        RegionsBean bean = list.get(position);
        String letter = initialOf(bean);
        title.setText(letter);
        city.setText(bean.getName());
        // Example: "Beijing", "Baoding", "Chengdu" give a B header on the first row, none on the
        // second and C on the third.
        if (position == 0 || !letter.equals(initialOf(list.get(position - 1)))) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static String initialOf(RegionsBean bean) {
        String pyName = bean.getPyName();
        // A missing or empty pinyin gives "", so such rows share one empty header, shown once for
        // each unbroken run of them.
        return pyName == null || pyName.isEmpty() ? "" : pyName.substring(0, 1).toUpperCase();
    }
}

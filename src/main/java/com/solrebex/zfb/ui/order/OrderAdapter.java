/*
 * Feeds a ListView, one row per GouwucheBean, recycling row views through a ViewHolder kept in the
 * view tag. Each row shows car plus car type, an image loaded with GlideUtils, used hours and
 * kilometres, the nickname, and a header label picked from the bean's type and purpose.
 */
package com.solrebex.zfb.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.zfb.ui.detail.GouwucheBean;

import java.util.List;

public class OrderAdapter extends BaseAdapter {


    /**
     * The caller's list is kept as is, not copied, so its changes appear once the ListView
     * redraws.
     */
    List<GouwucheBean> dataSource;


    public OrderAdapter(List<GouwucheBean> dataSource) {

        this.dataSource = dataSource;
    }


    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a holder tag is treated like a fresh one and reinflated, so the
        // cast below always gets a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.orderCarHeadertag = (TextView) convertView.findViewById(R.id.order_car_headertag);
            viewHolder.order_car_title = (TextView) convertView.findViewById(R.id.order_car_title);
            viewHolder.order_car_stutas = (TextView) convertView.findViewById(R.id.order_car_stutas);
            viewHolder.order_car_number = (TextView) convertView.findViewById(R.id.order_car_number);
            viewHolder.order_car_distance = (TextView) convertView.findViewById(R.id.order_car_distance);
            viewHolder.order_car_image = (ImageView) convertView.findViewById(R.id.order_car_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Plain string joining, for example car "X5" and cartype "SUV" give "X5SUV"; a null part
        // prints as "null".
        viewHolder.order_car_title.setText(dataSource.get(position).getCar() + dataSource.get(position).getCartype());
        GlideUtils.loadImage(viewHolder.order_car_image, dataSource.get(position).getImage1());
        // For example, useTime 4 and useDistance 60 give "4小时60公里", that is hours then kilometres.
        viewHolder.order_car_distance.setText(dataSource.get(position).getUseTime() + "小时" + dataSource.get(position).getUseDistance() + "公里");
        viewHolder.order_car_number.setText(dataSource.get(position).getNickname() );
        // The label is chosen as follows. Type "0" with purpose "0" gives 跟车, and purpose "1"
        // gives 头车. Any other purpose gives 摄像, and any type other than "0" gives 套餐. Comparing
        // from the literal side sends null fields to the fallback branch without an exception.
        if ("0".equals(dataSource.get(position).getType())) {
            if ("0".equals(dataSource.get(position).getPurpose())) {
                viewHolder.orderCarHeadertag.setVisibility(View.VISIBLE);
                viewHolder.orderCarHeadertag.setText("跟车");
            } else if ("1".equals(dataSource.get(position).getPurpose())) {
                viewHolder.orderCarHeadertag.setVisibility(View.VISIBLE);
                viewHolder.orderCarHeadertag.setText("头车");
            } else {
                viewHolder.orderCarHeadertag.setVisibility(View.VISIBLE);
                viewHolder.orderCarHeadertag.setText("摄像");
            }
        } else {
            viewHolder.orderCarHeadertag.setVisibility(View.VISIBLE);
            viewHolder.orderCarHeadertag.setText("套餐");
        }




        return convertView;
    }

    /**
     * Holds the row's child views, so getView looks them up only when a row is inflated.
     */
    private class ViewHolder {
        TextView orderCarHeadertag;
        TextView order_car_title;
        TextView order_car_stutas;
        TextView order_car_number;
        TextView order_car_distance;
        ImageView order_car_image;
    }
}

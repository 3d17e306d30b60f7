/*
 * Turns each cart entry into a list row with an image, name, use time and distance, prices, a
 * category tag and a delete button. It reads the list passed in by its owner, not a copy, so the
 * owner's changes appear after notifyDataSetChanged. One edit flag shows or hides the delete
 * buttons on every row, and a tap reports the row position through MyOnClickListener. Rows are
 * recycled with a holder kept as the view's tag.
 */
package com.solrebex.zfb.ui.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends BaseAdapter {
    public Context context;
    public List<GouwucheBean> list = new ArrayList<>();
    /**
     * Starts false, so delete buttons stay hidden until setShanchu_v(true) is called.
     */
    boolean isShanchu = false;

    private MyOnClickListener listener;

    public CarAdapter(Context context, List<GouwucheBean> list, MyOnClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        EBookCarHolder holder;

        // Only a fresh row is inflated and looked up; recycled rows reuse the holder stored in
        // their tag.
        if (view == null) {
            holder = new EBookCarHolder();

            view = LayoutInflater.from(context).inflate(R.layout.mine_list_item_car, parent, false);

            holder.header_tag = view.findViewById(R.id.header_tag);
            holder.title_name = view.findViewById(R.id.title_name);
            holder.timeKm = view.findViewById(R.id.timeKm);
            holder.price = view.findViewById(R.id.price);
            holder.image = view.findViewById(com.solrebex.basiclib.R.id.image);
            holder.shanchuBtn = view.findViewById(R.id.shanchuBtn);
            view.setTag(holder);

        } else {

            holder = (EBookCarHolder) view.getTag();
        }
        GouwucheBean item = list.get(position);

        GlideUtils.loadImage(holder.image, list.get(position).getImage1());
        holder.title_name.setText(item.getCar() + item.getCartype());
        holder.timeKm.setText(item.getUseTime() + "小时" + item.getUseDistance() + "公里");
        holder.price.setText("定金:" + item.getDeposit() + "    余款:" + item.getShengyu());
        if (isShanchu) {
            holder.shanchuBtn.setVisibility(View.VISIBLE);
        } else {
            holder.shanchuBtn.setVisibility(View.GONE);
        }
        // Re-attached on every bind, so a recycled row reports its current position rather than
        // the one it was first made for.
        holder.shanchuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.shanchu(position);
            }
        });
        // Type "0" rows are tagged by purpose: "0" gets "跟车", "1" gets "头车", and any other
        // purpose, null included, gets "摄像"; any other type, null included, gets "套餐". For
        // example, type "0" with purpose "1" shows "头车". The tag is made visible in every branch.
        if ("0".equals(item.getType())) {
            if ("0".equals(item.getPurpose())) {
                holder.header_tag.setVisibility(View.VISIBLE);
                holder.header_tag.setText("跟车");
            } else if ("1".equals(item.getPurpose())) {
                holder.header_tag.setVisibility(View.VISIBLE);
                holder.header_tag.setText("头车");
            } else {
                holder.header_tag.setVisibility(View.VISIBLE);
                holder.header_tag.setText("摄像");
            }
        } else {
            holder.header_tag.setVisibility(View.VISIBLE);
            holder.header_tag.setText("套餐");
        }

        return view;
    }

    public void setShanchu_v(boolean isShanchu) {
        this.isShanchu = isShanchu;
        // Redraws all visible rows, so the delete buttons appear or hide at once.
        notifyDataSetChanged();
    }

    public interface MyOnClickListener {
        /**
         * The position is the row's index into the adapter's list at bind time.
         */
        void shanchu(int position);
    }

    public class EBookCarHolder {
        TextView header_tag;
        TextView title_name;
        TextView price;
        TextView timeKm;
        ImageView image;
        ImageView shanchuBtn;
    }
}

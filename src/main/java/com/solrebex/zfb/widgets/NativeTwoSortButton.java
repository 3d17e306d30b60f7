/*
 * Provides a two-arrow sort tab: a tap selects it, cycles a sort code and then hands that code to
 * a listener. The code starts at 0. The first tap on an unselected button sets 2 and highlights
 * the bottom arrow, and further taps alternate between 1 (top arrow) and 2. setDefalt deselects,
 * shows both arrows unhighlighted and resets the code to 0. getSort turns the code into an asc or
 * desc string. The order field is stored for callers and never changed by taps.
 */
package com.solrebex.zfb.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.jinhun.R;

public class NativeTwoSortButton extends FrameLayout {

    private Context mContext;

    private ImageView sort_top_arrow;
    private ImageView sort_bottom_arrow;

    private TextView sort_text;

    private TextView sort_number;

    private String text;

    private onSortClikLister listener;

    private boolean slelect;
    private int sort;//0.默认 1.去顶 2.去低

    public NativeTwoSortButton.onSortClikLister getListener() {
        return listener;
    }

    public void setListener(NativeTwoSortButton.onSortClikLister listener) {
        this.listener = listener;
    }

    public NativeTwoSortButton(Context context) {
        this(context, null);
    }


    public NativeTwoSortButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeTwoSortButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        OnClickListener clickListner = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is set first so setOrder takes the cycling branch. The new code is
                // computed before the listener sees it, so the first tap reports 2 rather than 0.
                slelect = true;
                setOrder();
                setSelectedColor();
                if (listener != null)
                    listener.onSortClikLister(sort);
            }
        };

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_weight_two_search_sort_button, this, true);

        sort_top_arrow = (ImageView) findViewById(R.id.sort_top_arrow);
        sort_bottom_arrow = (ImageView) findViewById(R.id.sort_bottom_arrow);
        sort_text = (TextView) findViewById(R.id.sort_text);
        sort_number = (TextView) findViewById(R.id.sort_number);

        setOnClickListener(clickListner);

    }

    /**
     * Resets without calling the listener; the next tap restarts the cycle at 2.
     */
    public void setDefalt() {
        slelect = false;
        setOrder();
        setSelectedColor();
    }


    private void setSelectedColor() {
        if (slelect) {
            sort_text.setTextColor(getResources().getColor(com.solrebex.basicres.R.color.primaryColor));
            sort_number.setTextColor(getResources().getColor(com.solrebex.basicres.R.color.primaryColor));
        } else {
            sort_text.setTextColor(getResources().getColor(com.solrebex.basicres.R.color.tintColor));
            sort_number.setTextColor(getResources().getColor(com.solrebex.basicres.R.color.tintColor));
        }
    }

    public void setTitle(String text) {
        sort_text.setText(text);
    }


    public void setOrder() {
        // When selected, 0 and 1 both move to 2 and 2 moves to 1; any other value is left as is,
        // with the arrows unchanged.
        if (slelect) {
            switch (sort) {
                case 0:
                    sort = 2;
                    sort_top_arrow.setImageResource(R.drawable.search_sort_top_nor);
                    sort_bottom_arrow.setImageResource(R.drawable.search_sort_bottm_sel);
                    break;
                case 1:
                    sort = 2;
                    sort_top_arrow.setImageResource(R.drawable.search_sort_top_nor);
                    sort_bottom_arrow.setImageResource(R.drawable.search_sort_bottm_sel);
                    break;
                case 2:
                    sort = 1;
                    sort_top_arrow.setImageResource(R.drawable.search_sort_top_sel);
                    sort_bottom_arrow.setImageResource(R.drawable.search_sort_bottm_nor);
                    break;
            }
        } else {
            sort_top_arrow.setImageResource(R.drawable.search_sort_top_nor);
            sort_bottom_arrow.setImageResource(R.drawable.search_sort_bottm_nor);
            sort = 0;
        }
    }

    public String getSort() {
        // Only code 2 (bottom arrow highlighted) maps to asc; 1 and the unselected 0 both give
        // desc.
        return sort == 2?"asc":"desc";
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Independent of the sort code and of the arrows; only setOrder(String) changes it.
     */
    private String order;

    public interface onSortClikLister {
        void onSortClikLister(int sort);
    }
}

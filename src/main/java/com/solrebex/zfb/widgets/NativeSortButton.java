/*
 * Provides a single-direction sort tab. It inflates a layout holding an arrow image, a title and a
 * number label, and reports its assigned index to a listener whenever any part of it is tapped.
 * Selection is tracked in isSelect and is shown only by recolouring the title and number. Callers
 * set the arrow drawable separately through setArrow. orderText is carried for callers and is not
 * read inside the view.
 */
package com.solrebex.zfb.widgets;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.jinhun.R;

public class NativeSortButton extends FrameLayout {

    private Context mContext;

    private ImageView sort_iv;

    private TextView sort_text;

    private TextView sort_number;

    private String text;

    private onSortClikLister listener;

    /**
     * Index reported on click; it stays 0 until setIndex is called.
     */
    private int mIndex;

    private boolean isSelect;

    private String orderText;

    public NativeSortButton.onSortClikLister getListener() {
        return listener;
    }

    public void setListener(NativeSortButton.onSortClikLister listener) {
        this.listener = listener;
    }

    public String getOrderText() {
        return orderText;
    }

    public NativeSortButton(Context context) {
        this(context, null);
    }

    public NativeSortButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeSortButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        OnClickListener clickListner = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing, and the button never changes its own
                // selection on a tap.
                if (listener != null)
                    listener.onSortClikLister(mIndex);
            }
        };

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated children to this FrameLayout, and this must happen
        // before the findViewById calls below or they return null.
        inflater.inflate(R.layout.search_weight_search_sort_button, this, true);

        sort_iv = (ImageView) findViewById(R.id.sort_arrow);
        sort_text = (TextView) findViewById(R.id.sort_text);
        sort_number = (TextView) findViewById(R.id.sort_number);
        setOnClickListener(clickListner);

    }


    public void setIndex(int position) {
        this.mIndex = position;
    }

    private void setSelectedColor(Boolean select) {
        if (select) {
            // Both text views get the same colour, so the title and the number always match.
            sort_text.setTextColor(getResources().getColor(com.solrebex.basicres.R.color.primaryColor));
            sort_number.setTextColor(getResources().getColor(com.solrebex.basicres.R.color.primaryColor));
        } else {
            sort_text.setTextColor(getResources().getColor(com.solrebex.basicres.R.color.tintColor));
            sort_number.setTextColor(getResources().getColor(com.solrebex.basicres.R.color.tintColor));
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Updates the stored state and the colours without notifying the listener.
     */
    public void setSelectedButton(Boolean select) {
        isSelect = select;
        setSelectedColor(select);
    }

    public void setTitle(String text) {
        sort_text.setText(text);
    }

    public void setArrow(@DrawableRes int arrowid) {
        sort_iv.setImageResource(arrowid);
    }

    public void setOrderText(String orderText) {
        this.orderText = orderText;
    }

    public interface onSortClikLister {
        void onSortClikLister(int index);
    }
}

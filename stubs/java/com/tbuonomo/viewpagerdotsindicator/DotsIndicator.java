/*
 * Replacement for the DotsIndicator of com.tbuonomo.andrui:viewpagerdotsindicator (support-library
 * line, not served): a horizontal LinearLayout with one round dot per page of the ViewPager given to
 * setViewPager; the current page's dot is wider and coloured, and it follows page changes. Tapping
 * a dot moves the pager to that page.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class DotsIndicator extends LinearLayout {

    private static final int DOT_COLOR = 0xFFE8465A;
    private static final int DOT_COLOR_UNSELECTED = 0xFFCCCCCC;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshDots();
        }
    };

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs only reach LinearLayout, so dot colour, size and spacing are fixed here, whereas the
     * library reads them from XML attributes such as dotsColor and dotsSize.
     */
    public DotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observedAdapter = null;
        }
        if (viewPager.getAdapter() != null) {
            observedAdapter = viewPager.getAdapter();
            observedAdapter.registerDataSetObserver(dataSetObserver);
        }
        // Dots change only when a page is selected; the library's indicator resizes them gradually
        // as the pager scrolls.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
        refreshDots();
    }

    private void refreshDots() {
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int size = dp(8);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(dp(4), 0, dp(4), 0);
            dot.setLayoutParams(params);
            final int page = i;
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getAdapter() != null && page < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(page, true);
                    }
                }
            });
            addView(dot);
        }
        updateDots();
    }

    private void updateDots() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean selected = i == current;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(4));
            background.setColor(selected ? DOT_COLOR : DOT_COLOR_UNSELECTED);
            dot.setBackground(background);
            dot.setSelected(selected);
            LayoutParams params = (LayoutParams) dot.getLayoutParams();
            params.width = selected ? dp(16) : dp(8);
            dot.setLayoutParams(params);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

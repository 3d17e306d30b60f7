/*
 * Builds an intro pager from the string array scr_guide_pages, one full-screen text page per
 * entry, and shows the start button only on the last page. The start and skip buttons share one
 * click handler, which opens MainActivity and finishes, so the intro does not stay on the back
 * stack.
 */
package com.solrebex.zfb.ui.common;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.zfb.ui.MainActivity;

/**
 * Shown on the first launch: a few pages introducing the app; the last one leads to MainActivity.
 * Skipping goes there at once.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backgrounds cycle through these three by position modulo 3: with five pages, pages 0 to 4
     * get colors 0, 1, 2, 0, 1.
     */
    private static final int[] PAGE_COLORS = {R.color.primaryColor, R.color.tintColor, R.color.deepColor};

    private TextView startTv;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_guide;
    }

    @Override
    protected void processLogic() {
        setSwipeBackEnable(false);
        // Final so the adapter and the listener can capture it; the page count stays fixed for the
        // activity's life.
        final String[] pages = getResources().getStringArray(R.array.scr_guide_pages);
        startTv = (TextView) findViewById(R.id.guide_start_tv);
        startTv.setOnClickListener(this);
        findViewById(R.id.guide_skip_tv).setOnClickListener(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        // Each page is a TextView built in code, so no page layout is inflated.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(24);
                page.setTextColor(getResources().getColor(android.R.color.white));
                page.setBackgroundResource(PAGE_COLORS[position % PAGE_COLORS.length]);
                page.setText(pages[position]);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page the pager drops, matching the addView above, so offscreen pages
                // do not pile up.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the start button.
                startTv.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected does not fire for the first page shown, so the starting state is set
        // here: with one page or none, start shows at once; otherwise it stays hidden until the
        // last page.
        startTv.setVisibility(pages.length <= 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the guide, so back from MainActivity does not return to it.
        finish();
    }
}

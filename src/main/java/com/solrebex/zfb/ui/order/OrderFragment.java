/*
 * Builds the orders screen: a title bar over four tabs. Each tab is an OrderItemFragment created
 * with a category from "0" to "3", served to a ViewPager through a state pager adapter and
 * mirrored by a TabLayout. processLogic registers with EventBus and binds views. onDestroyView
 * undoes both, so the two must stay paired for each view. A "TAB_CHANGE" event whose value is "2"
 * moves the pager to the page index carried in the event's tag.
 */
package com.solrebex.zfb.ui.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseFmt;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.toolslibrary.utils.StatusBarUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends BaseFmt {

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;

    Unbinder unbinder;

    @BindView(com.solrebex.basicres.R.id.top_title)
    TextView topTitle;


    @BindView(R.id.spite_view)
    View spiteView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private ArrayList<BaseFmt> mFmts = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private BaseStateFmtAdapter adapter;
    /**
     * Never written or read in the shown code.
     */
    private int currPosition;
    /**
     * Page index to open. It starts at 0 and is set by the tab-change event, so a rebuilt view
     * reopens on the last requested tab.
     */
    private int from;


    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_viewpager;
    }

    @Override
    protected void processLogic() {
        // EventBus throws if the same subscriber registers twice, so this must run once per view
        // and be matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        topTitle.setText("订单");
        StatusBarUtils.addMarginTopEqualStatusBarHeight(topTitle);
        // The lists outlive the view, so a new view starts them again.
        mTitles.clear();
        mFmts.clear();
        mTitles.add("新订单");
        mTitles.add("已接单");
        mTitles.add("已完成");
        mTitles.add("已取消");
        // Each pass creates new tab fragments, and the category string is the key each one sends
        // with its list request.
        mFmts.add(OrderItemFragment.show("0"));
        mFmts.add(OrderItemFragment.show("1"));
        mFmts.add(OrderItemFragment.show("2"));
        mFmts.add(OrderItemFragment.show("3"));
        // The adapter keeps references to these same two lists, so the titles list must hold at
        // least as many entries as the fragments list or getPageTitle runs past its end.
        adapter = new BaseStateFmtAdapter(getChildFragmentManager(), mFmts, mTitles);
        viewpager.setAdapter(adapter);
        // A limit of 4 is at least the three neighbours any of the four pages can have, so no tab
        // is torn down while swiping.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setCurrentItem(from);
        mTabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean filter) {
        if ("TAB_CHANGE".equals(filter.type)) {
            String value = filter.value.toString();
            if ("2".equals(value)) {
                // The tag must parse as an int or parseInt throws inside this main-thread handler.
                // Storing it also makes a later view open on the same tab.
                from = Integer.parseInt(filter.tag);
                viewpager.setCurrentItem(from);

            }
        }
    }

    class BaseStateFmtAdapter extends FragmentStatePagerAdapter {

        private ArrayList<BaseFmt> mFmts;
        private ArrayList<String> mTitles;

        /**
         * A null argument leaves the current lists untouched. Otherwise the new lists are shared
         * by reference, not copied.
         */
        public void setList(ArrayList<BaseFmt> fmts, ArrayList<String> titles) {
            if (fmts == null || titles == null) {
                return;
            }
            mFmts = fmts;
            mTitles = titles;
            notifyDataSetChanged();
        }


        public BaseStateFmtAdapter(FragmentManager fm, ArrayList<BaseFmt> fmtList, ArrayList<String> titles) {
            super(fm);
            mFmts = fmtList;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance at that index instead of creating one.
            return mFmts.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mFmts.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // The base PagerAdapter answers POSITION_UNCHANGED, so pages that already exist keep
            // their fragments when the data set changes.
            return super.getItemPosition(object);
        }
    }
}

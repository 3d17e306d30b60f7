/*
 * Serves ViewPager pages from a list it holds by reference, titled from a parallel list. Through
 * FragmentStatePagerAdapter, pages that scroll out of range are destroyed and only their saved
 * state is kept.
 */
package com.solrebex.toolslibrary.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * As BaseFmtAdapter, but pages out of reach give up their state (FragmentStatePagerAdapter).
 */
public class BaseFmtStateAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public BaseFmtStateAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Called whenever a page must be rebuilt, which returns the same listed instance again.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when there is no title for the position, for example position 3 with a
        // title list of 3.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}

/*
 * Vehicle management screen with two tabs, single cars and car packages, each a
 * CarManageSingleCarFragment created with type "0" or "1". A ViewPager feeds those fragments
 * through BaseFmtAdapter, and the TabLayout mirrors the pager. The optional "position" extra picks
 * the starting tab. The Unbinder is kept so that onDestroy can release the ButterKnife bindings.
 */
package com.solrebex.zfb.ui.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.base.BaseFmtAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarManageActivity extends BaseActivity {


    Unbinder unbinder;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<String> mTitles = new ArrayList<>();
    private List<CarManageSingleCarFragment> typeslist = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_car_manage;
    }

    @BindView(R.id.spite_view)
    View spite_view;
    private int poisition;

    @Override
    protected void processLogic() {
        unbinder = ButterKnife.bind(this);
        // Defaults to the first tab when the extra is absent.
        poisition = getIntent().getIntExtra("position", 0);
        setTopTitle("车辆管理");
        mTitles.add("单辆婚车");
        mTitles.add("婚车套餐");
        // Titles and fragments are paired by index, so both lists must be filled in the same
        // order.
        typeslist.add(CarManageSingleCarFragment.show("0"));
        typeslist.add(CarManageSingleCarFragment.show("1"));

        BaseFmtAdapter adapter = new BaseFmtAdapter(getSupportFragmentManager(), typeslist, mTitles);
        viewpager.setAdapter(adapter);
        // A limit of 3 is larger than the two pages, so both fragments stay alive while switching
        // tabs and keep their loaded lists.
        viewpager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(poisition);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}

/*
 * Hosts one fragment chosen at runtime by class name, so a fragment can act as a full screen.
 * processLogic, run from BaseActivity.onCreate, adds it to the container the first time. The
 * intent's extras become its arguments.
 */
package com.solrebex.toolslibrary.base;

import android.support.v4.app.Fragment;

import com.iningke.jinhun.R;

/**
 * Holds one fragment, named by class in the extra EXTRA_FRAGMENT (BaseFmt.jumpToContainerActivity).
 * The fragment sets the title bar through BaseFmt.setTopTitle.
 */
public class ContainerActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT = "fragment";

    @Override
    protected int getLayoutId() {
        return R.layout.toolslib_container_activity;
    }

    @Override
    protected void processLogic() {
        // After recreation, such as rotation, the FragmentManager has already restored the
        // fragment, and adding another would stack two copies.
        if (getSupportFragmentManager().findFragmentById(R.id.toolslib_container) != null) {
            return;
        }
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // All intent extras, including EXTRA_FRAGMENT itself, become the fragment's arguments.
        Fragment fragment = Fragment.instantiate(this, name, getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.toolslib_container, fragment).commit();
    }
}

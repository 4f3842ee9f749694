/*
 * Hosts one fragment of type F in a container under a toolbar. initData finds the container and
 * toolbar, sets the title from getToolbarTitle, then calls loadFragment. loadFragment reuses a
 * fragment already in the container after a state restore. Otherwise it builds one with
 * createFragment, gives it the launching intent's extras as arguments and adds it.
 */
package com.zalnera.social.ui.holder;

import android.os.Bundle;
import android.support.design.R;
import android.widget.FrameLayout;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.widget.WitsToolBar;

import unnamed.WitsFragment;

/**
 * 设置标题展示用的 activity
 */

public abstract class HolderActivity<F extends WitsFragment>
        extends WitsActivity {
    protected FrameLayout container;
    protected WitsToolBar toolbar;

    /**
     * Set by loadFragment; stays null when nothing was restored and createFragment returns null,
     * which leaves the container empty.
     */
    F fragment;

    private void setupToolbar() {
        toolbar.setToolbarTitle(this, getToolbarTitle());
    }

    private void loadFragment() {
        // A fragment restored from saved state is reused instead of adding another one.
        @SuppressWarnings("unchecked")
        F restored = (F) getSupportFragmentManager().findFragmentById(R.id.container);
        if (restored != null) {
            fragment = restored;
            return;
        }

        fragment = createFragment();
        if (fragment == null) {
            return;
        }

        Bundle arguments = getIntent().getExtras();
        // Fragments always get a non-null arguments bundle, which is empty when the intent carried
        // no extras.
        if (arguments == null) {
            arguments = new Bundle();
        }
        fragment.setArguments(arguments);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    protected abstract F createFragment();

    @Override
    protected void initData() {
        container = (FrameLayout) findViewById(R.id.container);
        toolbar = (WitsToolBar) findViewById(com.zalnera.android.push.R.id.toolbar);

        setupToolbar();
        loadFragment();
    }

    /**
     * Default title is empty; subclasses override it to show text.
     */
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_holder;
    }

}

/*
 * Hosts the list of blocked users. initView sets the toolbar title to "黑名单" and adds a
 * BlackListFragment to the container once. A lazily built id-to-view map spares repeated
 * findViewById lookups.
 */
package com.zalnera.social.ui.setting;

import android.view.View;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;

import java.util.HashMap;

/**
 * 哪些用户被屏蔽了
 *
 */
public final class BlackListActivity extends WitsActivity{

    private HashMap<Integer, View> viewCache;

    @Override
    protected void initView() {

        ((WitsToolBar) findCachedView(R.id.toolbar)).setToolbarTitle(this, "黑名单");

        // After recreation the fragment manager may already hold a fragment in the container;
        // returning here keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) return;
        try {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new BlackListFragment())
                    .commit();
        } catch (Exception e) {
            // A failed commit is only printed, leaving the container without a fragment.
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_blacklist;
    }

    public void clearViewCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * The first call creates the map. A found view is cached under its id and returned on later
     * calls until clearViewCache empties the map.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}

/*
 * Creates the pager's tab views from a layout that holds a title and a badge, titling each from
 * the adapter's page title. It keeps the views in creation order so showBadge can later find a tab
 * by position and set its badge text to 1.
 */
package com.zalnera.social.ui.quora;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsBadgeView;
import com.zalnera.android.basic.widget.tab.SmartTabLayout;
import com.zalnera.social.R;

import java.util.ArrayList;
import java.util.List;

public class QuoraTabViewProvider implements SmartTabLayout.TabProvider {

    private List<View> tabViews = new ArrayList<>();
    private LayoutInflater inflater;

    public QuoraTabViewProvider(Context cxt) {
        inflater = LayoutInflater.from(cxt);
    }

    @Override
    public View createTabView(ViewGroup container, int i, PagerAdapter adapter) {
        View pageView = inflater.inflate(R.layout.quora_tab_with_badge, container, false);
        TextView title = (TextView) pageView.findViewById(com.zalnera.android.push.R.id.tv_title);
        title.setText(adapter.getPageTitle(i));
        // The list index is the creation order, which matches the page position when tabs are
        // created once, in page order.
        tabViews.add(pageView);
        return pageView;
    }

    public void showBadge(int pos){
        // pos must be below the number of tabs created so far, or the list lookup throws.
        WitsBadgeView badgeView = (WitsBadgeView) tabViews.get(pos).findViewById(R.id.badge_view);
        badgeView.setText("1");
    }
}

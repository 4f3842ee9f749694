/*
 * Lays out a horizontal row of equal-width bottom tabs whose views, names and selection visuals
 * come from a BottomTabProvider, and routes taps to a BottomTabClickListener. setTabProvider
 * builds the tabs at once, tagging each view with its index; taps and long presses read that tag
 * back. currentPosition is the shared selection state: a tap on another tab moves it through
 * setTabPositon, while taps on the current tab are reported as clicks or reselections. The click
 * listener must be set before the first tap.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.ClickGuard;
import unnamed.ToastUtil;
import unnamed.DensityUtil;

public class WitsBottomTab extends LinearLayout {

    /**
     * Index of the selected tab; it starts at 0, so the first tab is selected when the tabs are
     * built.
     */
    private int currentPosition = 0;
    private BottomTabClickListener tabClickListener;
    private BottomTabProvider tabProvider;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer index set in initTabs.
            int position = (int) v.getTag();
            if(tabClickListener == null) {
                throw new IllegalArgumentException("TabClickListener not null !!!");
            }
            // Tapping the selected tab reports a reselect when ClickGuard.isDoubleClick() returns
            // true and a plain click otherwise; tapping any other tab switches to it.
            if(ClickGuard.isDoubleClick() && (position == currentPosition)){
                 tabClickListener.onTabReselected(position);
            }else if(position == currentPosition){
                tabClickListener.onTabClicked(position);
            }else{
                setTabPositon(position);
            }
        }
    };

    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = (int)v.getTag();
            // Shows the tab's name from the provider; returning false reports the long press as
            // not consumed.
            ToastUtil.show(tabProvider.getTabNames()[position]);
            return false;
        }
    };

    public WitsBottomTab(Context context) {
        this(context, null);
    }
    public WitsBottomTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WitsBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    private void setCurrentPosition(int position){
        currentPosition = position;
    }

    public void setTabProvider(BottomTabProvider tabProvider) {
        this.tabProvider = tabProvider;
        initTabs();
    }

    public void initTabs() {
        if (tabProvider == null) {
            throw new IllegalArgumentException("please setTabProvider！！！");
        }
        // One tab view is created per name, and the long-press toast indexes the same array by
        // tag.
        int count = tabProvider.getTabNames().length;
        int baseMargin = DensityUtil.dp2px(getContext(), 2.0F);
        for (int i = 0; i < count; i++) {
            View view = tabProvider.createTabView(this, i);
            // createTabView must return a view that already carries LinearLayout params, or the
            // cast and the field writes fail. Width 0 with weight 1 gives each tab an equal share
            // of the row.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = baseMargin;
            view.setLayoutParams(layoutParams);
            view.setTag(i);
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
            view.setSelected(i == currentPosition);
            // The provider gets no index here, only one call per tab, in order, saying whether
            // that tab is current.
            tabProvider.onTabSelectionChanged(i == currentPosition);
            addView(view);
        }
    }

    /**
     * Records the new position and calls onTabSwitched before the children's selected states are
     * updated. For example, with three tabs at position 0, setTabPositon(2) selects only child 2,
     * and the provider receives false, false, true.
     */
    public void setTabPositon(int position) {
        setCurrentPosition(position);
        tabClickListener.onTabSwitched(position);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setSelected(i == currentPosition);
            tabProvider.onTabSelectionChanged(i == currentPosition);
        }
    }

    /**
     * Lets the provider redraw each tab for the given selection without changing currentPosition
     * or the selected states.
     */
    public void updateTabViews(int selectedPosition) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            tabProvider.updateTabView(child, i, i == selectedPosition);
        }
    }

    public void setTabClickListener(BottomTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface BottomTabProvider {
        String[] getTabNames();
        View createTabView(ViewGroup parent, int position);
        void updateTabView(View view, int position, boolean isSelected);
        void onTabSelectionChanged(boolean isSelected);
    }

    public interface BottomTabClickListener {
        void onTabClicked(int position);
        void onTabReselected(int position);
        void onTabSwitched(int position);
    }

}

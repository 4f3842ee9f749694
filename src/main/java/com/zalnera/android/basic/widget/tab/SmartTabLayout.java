/*
 * Builds one tab view per page of the bound ViewPager into an inner TabStrip, and keeps the
 * selection, underline and scroll position in step with the pager. setViewPager hooks
 * internalListener onto the pager and adapterObserver onto its adapter, and every later change
 * goes through populateTabs or select. While a page is dragged, onPageScrolled only slides the
 * underline between two tabs. Once a page is selected, select marks that tab, snaps the underline
 * to it and scrolls the strip to centre it. setCustomTabView takes effect only at the next
 * populateTabs, so call it before setViewPager.
 */
package com.zalnera.android.basic.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.R;

/**
 * Scrollable tab strip bound to a ViewPager: one tab per page (the page title, or a view from a
 * TabProvider), the selected tab marked selected and underlined, a tap selects its page.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Returns the tab for one page; it may add the view to container itself, because populateTabs
     * adds it only when it still has no parent.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    /**
     * The only child of this scroll view; its children are the tabs in page order, so child index
     * equals page index, which getTabAt, select and the underline rely on.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private TabProvider tabProvider;
    private boolean smoothScroll = true;
    /**
     * Gets all three pager callbacks, each after this layout's own handling of it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Kept so that the same adapter the observer was registered on is unregistered, even if the
     * pager's adapter has changed since.
     */
    private PagerAdapter observedAdapter;

    /**
     * Any notifyDataSetChanged on the observed adapter rebuilds every tab from scratch.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the view's width when the tabs together are narrower.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider provider) {
        this.tabProvider = provider;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    public void setViewPager(ViewPager viewPager) {
        // The previous pager and adapter are detached first, so they can no longer drive this
        // layout, and passing the same pager again does not add its listener twice.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(internalListener);
        if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(adapterObserver);
        this.viewPager = viewPager;
        // The adapter is read only here; one set on the pager later is not observed until the next
        // setViewPager.
        observedAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (observedAdapter != null) observedAdapter.registerDataSetObserver(adapterObserver);
        if (viewPager != null) viewPager.addOnPageChangeListener(internalListener);
        populateTabs();
    }

    private void populateTabs() {
        tabStrip.removeAllViews();
        // The strip was already emptied, so with no pager or no adapter it stays empty.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A provider, when set, makes every tab; otherwise the tab is the page title, and a
            // null title gives an empty tab.
            View tab = tabProvider != null ? tabProvider.createTabView(tabStrip, i, adapter) : defaultTab(adapter.getPageTitle(i));
            final int position = i;
            // Each tab captures its own position; smoothScroll is read at tap time, so
            // setSmoothScroll applies to existing tabs too.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position, smoothScroll));
            if (tab.getParent() == null) tabStrip.addView(tab);
        }
        // Before the first layout all widths and lefts are 0, so the scroll target works out to 0
        // and the strip stays at its start.
        select(viewPager.getCurrentItem(), 0f);
    }

    private TextView defaultTab(CharSequence title) {
        TextView tv = new TextView(getContext());
        // 16 dp rounded to pixels, e.g. 48 at density 3.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);
        tv.setAllCaps(false);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int accent = ContextCompat.getColor(getContext(), R.color.witsColorAccent);
        // The first matching state wins: selected tabs get the accent colour, and the empty state
        // set matches every other tab, which then gets grey; select toggles setSelected.
        tv.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{accent, Color.parseColor("#666666")}));
        // The tab is as wide as its text plus padding and as tall as the strip.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * offset is the fraction, 0 to 1, of the way from the tab at position toward the next one.
     */
    private void select(int position, float offset) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.position = position;
        tabStrip.offset = offset;
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the view: with left 300, width 100 and a view 400 wide, x = 300 -
            // (400 - 100) / 2 = 150.
            int x = tab.getLeft() + Math.round(offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    private final ViewPager.OnPageChangeListener internalListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag only the underline moves; selection and scroll change in
            // onPageSelected.
            tabStrip.position = position;
            tabStrip.offset = positionOffset;
            tabStrip.invalidate();
            if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            select(position, 0f);
            if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
        }
    };

    /** The row of tabs; draws the underline under the selected tab. */
    static class TabStrip extends LinearLayout {
        /**
         * Written by SmartTabLayout just before invalidate and read only in onDraw.
         */
        int position;
        float offset;
        private final Paint paint = new Paint();
        private final int thickness;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // A LinearLayout skips onDraw by default; without this line no underline is drawn.
            setWillNotDraw(false);
            paint.setColor(ContextCompat.getColor(context, R.color.witsColorAccent));
            thickness = Math.round(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            // An out-of-range position, as with an empty adapter, draws nothing.
            if (tab == null) return;
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            // Slides both ends toward the next tab: a tab at 0..100, the next at 100..260 and
            // offset 0.5 give an underline from 50 to 180.
            if (next != null && offset > 0f) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}

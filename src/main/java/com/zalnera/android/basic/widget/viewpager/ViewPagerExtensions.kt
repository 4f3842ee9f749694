/*
 * Wires ViewPagers to the pair adapters and styles SmartTabLayout tabs. Fragment lists go in
 * through with or bindFragments, which install an ActivityPairPagerAdapter. Refresh requests reach
 * the visible page by looking it up through whichever adapter is attached. Tab views read
 * viewPager.currentItem only when they are built, so just that page starts bold, and later changes
 * rely on TabSelectedTextView reacting to selection.
 */
package com.zalnera.android.basic.widget.viewpager

import android.graphics.Typeface
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zalnera.android.basic.R
import unnamed.WitsFragment
import com.zalnera.android.basic.bean.IRefreshable
import com.zalnera.android.basic.widget.tab.SmartTabLayout
import unnamed.DensityUtil

/**
 * Sets clickable to e on every tab view inside the layout's first child; if that child is not a
 * ViewGroup, nothing changes.
 */
fun SmartTabLayout.es(e: Boolean) {
    (getChildAt(0) as? ViewGroup)?.run {
        for (i in 0 until childCount) {
            getChildAt(i).isClickable = e
        }
    }
}

fun ViewPager.with(list: List<Pair<String, WitsFragment>>) {
    // The pager's context must be a FragmentActivity, otherwise the cast throws
    // ClassCastException.
    this.adapter = ActivityPairPagerAdapter(context as FragmentActivity, list)
}

/**
 * 确保 refresh 会执行到当前的 Fragment
 */
fun ViewPager.onRefreshCurrent() {
    // Each fragment adapter type is cast and asked for the current item. Any other adapter falls
    // back to the focused child view, which must itself implement IRefreshable.
    if (adapter is FragmentPagerAdapter) {
        (adapter as FragmentPagerAdapter).getItem(currentItem)
            ?.let { it as? IRefreshable }
            ?.refresh()
    } else if (adapter is FragmentStatePagerAdapter) {
        (adapter as FragmentStatePagerAdapter).getItem(currentItem)
            ?.let { it as? IRefreshable }
            ?.refresh()
    } else {
        focusedChild?.let { it as? IRefreshable }?.refresh()
    }
}

fun SmartTabLayout.useBoldStyleWhenTextSelected(
    activity: FragmentActivity,
    viewPager: ViewPager
) {
    val padding = DensityUtil.dp2px(activity, 10F)
    this.setCustomTabView(object : SmartTabLayout.TabProvider {
        override fun createTabView(
            container: ViewGroup,
            position: Int,
            adapter: PagerAdapter
        ): TabSelectedTextView {
            return TabSelectedTextView(activity).apply {
                gravity = Gravity.CENTER
                text = adapter.getPageTitle(position)
                setTextColor(ContextCompat.getColor(activity, R.color.bold_style_tablayout_color))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                // 初始状态选中的 tab 应该加粗字体
                val current = if (viewPager.currentItem < 0) 0 else viewPager.currentItem
                setTypeface(null, if (position == current) Typeface.BOLD else Typeface.NORMAL)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                TypedValue()
                    .also {
                        activity.theme
                            .resolveAttribute(android.R.attr.selectableItemBackground, it, true)
                    }
                    .run { setBackgroundResource(this.resourceId) }
                isAllCaps = false
                setPadding(padding, 0, padding, 0)
            }
        }
    })
}

/**
 * 绑定 fragment 列表
 * 需要的请在 tabLayout 将 title 更换
 */
fun ViewPager.bindFragments(list: List<WitsFragment>) {
    // Calls the one-argument ViewPager.with above on this pager, so the same FragmentActivity
    // context rule applies.
    with(list.map { "" to it })
}

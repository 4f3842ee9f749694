/*
 * Hosts three bought-content tabs (dynamics, courses and circles) in a view pager with a tab strip
 * and a search bar. The pager adapter is created lazily on first use, and it builds each page
 * fragment once and caches it by position. Tapping the search bar opens a search route chosen from
 * the current page index.
 */
package com.zalnera.social.ui.courseDetails.bought

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.social.R
import com.zalnera.social.ui.courseDetails.bought.fragment.BoughtCircleFragment
import com.zalnera.social.ui.courseDetails.bought.fragment.BoughtCourseFragment
import com.zalnera.social.ui.courseDetails.bought.fragment.BoughtDynamicFragment
import com.zalnera.social.widget.setShapeBackground
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.fragment_bought.*
import unnamed.DensityUtil
import unnamed.StatusBarUtils
import unnamed.WitsFragment

class BoughtFragment : WitsFragment() {
     /**
      * Built on first access, so childFragmentManager is only read once the fragment is attached.
      */
     private val adapterLazy = lazy { MyAdapter(childFragmentManager) }

     override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
          return LayoutInflater.from(context).inflate(R.layout.fragment_bought, container, false)
     }

     override fun initView(view: View) {
          // With three pages, a limit of 3 keeps every page alive while swiping between them.
          viewpager1.offscreenPageLimit = 3
          viewpager1?.adapter = adapter
          tab?.setViewPager(viewpager1)
          // Gives the bar a rounded grey background with a 17dp corner radius converted to pixels.
          rl_searchbar?.setShapeBackground(DensityUtil.dip2px(context, 17f).toFloat(), context.contextColor(R.color.color_f5f5f5))
          rl_searchbar?.setOnClickListener {

               // Page 0 opens general search, 1 opens course search and 2 opens circle search; any
               // other index falls back to general search.
               when (viewpager1.currentItem) {
                    0 -> Router.open(activity, "wits://localhost/search/index")
                    1 -> Router.open(activity, "wits://localhost/search/course")
                    2 -> Router.open(activity, "wits://localhost/search/circle")
                    else -> Router.open(activity, "wits://localhost/search/index")
               }
          }
     }

     /**
      * Only becoming visible changes the status bar, which switches it to dark icons.
      */
     override fun visibleChange(visible: Boolean) {
          if (visible) StatusBarUtils.setDarkStatusIcon(activity?.window, true)
     }

     override fun getData() {
     }

     /**
      * The first read, in initView, creates the adapter through adapterLazy.
      */
     val adapter: MyAdapter
          get() {
               return adapterLazy.value
          }

     override fun onDestroyView() {
          super.onDestroyView()
     }

     inner class MyAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

          /**
           * Holds one slot per tab, and it must stay as long as titles, because getCount uses
           * titles.size while getItem indexes this array.
           */
          var fragments = arrayOfNulls<Fragment>(3)
          var titles: List<String> = listOf("动态", "课程", "圈子")

          override fun getCount(): Int {
               return titles.size
          }

          override fun getItem(position: Int): Fragment {

               // A page fragment is built only on its first request and reused after that; the !!
               // holds because the slot was just filled.
               if (fragments[position] == null) {
                    fragments[position] = when (position) {
                         0 -> BoughtDynamicFragment()
                         1 -> BoughtCourseFragment()
                         2 -> BoughtCircleFragment()
                         else -> BoughtDynamicFragment()
                    }
               }

               return fragments[position]!!
          }

          override fun getPageTitle(position: Int): CharSequence {
               return titles[position]
          }
     }


}

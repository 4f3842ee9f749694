/*
 * Runs the second guide step: it shows the recommended circles as a pager of cards and passes the
 * categories chosen in the previous step to UserGuidePresenter. newInstance stores those
 * categories under "PARAMS", and getData reads them back while also requesting the circles. When
 * the presenter calls showGuideCircles, a fresh page adapter is set and the indicator is bound to
 * the pager. Pages are narrower than the screen, and ScalePageTransformer shrinks the neighbouring
 * pages while shifting them inward. The single toolbar action leads on to the main activity.
 */
package com.zalnera.social.ui.guide

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.Category
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.ui.guide.view.CircleShortcutView
import kotlinx.android.synthetic.main.fragment_guid_circle.*
import unnamed.DensityUtil
import unnamed.UserGuidePresenter
import unnamed.WitsFragment

class UserGuideCircleFragment : WitsFragment(), UserGuidePresenter.IUserGuideView{

    /**
     * Created on first use, which is getData.
     */
    val presenter: UserGuidePresenter by lazy {
        UserGuidePresenter(this)
    }

    override fun getData() {
        presenter.getGuideCircle()
        // Requires the arguments set by newInstance; arguments!! throws if the fragment was
        // created any other way.
        presenter.favoriteCategories(arguments!!.getParcelableArrayList("PARAMS"))
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_guid_circle, container, false)
    }

    override fun apiError(code: Int, msg: String?): Boolean {
        return false
    }

    override fun error(throwable: Throwable?): Boolean {
        return false
    }

    override fun initView(view: View) {
        val params = viewpager.layoutParams
        // Pages take 80% of the screen width, for example 864 px on a 1080 px screen.
        params.width = (hostActivity!!.resources.displayMetrics.widthPixels * 0.8f).toInt()
        viewpager.setPageTransformer(true, ScalePageTransformer())
        // Keeps up to 10 pages on each side of the current one alive instead of destroying them.
        viewpager.offscreenPageLimit = 10

        toolbar.addActions("进入首页")
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Sets a 10 dp right margin, converted to pixels for the current density.
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10f), 0)
        val button = toolbar.getActionItem(0) as TextView
        button.layoutParams = layoutParams
        button.setTextColor(0xFF5075FB.toInt())
        // The view and index are ignored, so any action item does the same thing, and only when
        // the host is a NewUserGuideActivity.
        toolbar.setOptionItemClickListener { view, index ->
            if (activity is NewUserGuideActivity) {
                (activity as NewUserGuideActivity).startMainActivity()
            }
        }

    }

    override fun showGuideCircles(circles: List<CircleDetail>) {
        // Each call builds a new adapter, which replaces all earlier pages; the indicator is bound
        // only after the adapter is set.
        viewpager.adapter = CircleShortcutPagerAdapter(activity!!, circles)

        pager_indication.setViewPager(viewpager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A new CircleShortcutView is created for every instantiated page; views are not recycled.
     */
    class CircleShortcutPagerAdapter(val mContext: Context, val mDatas: List<CircleDetail>): PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The key returned by instantiateItem is the page view itself, so an identity
            // comparison is enough.
            return  view == `object`
        }

        override fun getCount(): Int {
            return mDatas.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val shortcutView = CircleShortcutView(mContext)
            shortcutView.setData(mDatas[position])

            container.addView(shortcutView)

            return shortcutView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView(obj as View)
        }
    }

    // Shrinks neighbouring pages and shifts them toward the centre page
    class ScalePageTransformer: ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // Only the centre page and its direct neighbours are transformed; pages beyond ±1 keep
            // whatever values they last had.
            if (position >= -1 && position <= 1) {
                val width = page.width
                val height = page.height

                val minScale = 0.85f

                // Scale drops from 1 to the 0.85 floor over the first 0.15 of offset: position 0.1
                // gives 0.9, and position 0.5 is clamped to 0.85.
                val scaleX = Math.max(minScale, 1 - Math.abs(position))
                val scaleY = Math.max(minScale, 1 - Math.abs(position))

                // dx is half the width lost to scaling, and dy is half the height lost. For an
                // 864×1000 page at scale 0.85, dx = 64.8 and dy = 75, so the left page moves +27.3
                // px and the right page moves −27.3 px, toward the centre.
                val dy = (1 - scaleY) * height / 2
                val dx = width * (1 - scaleX) / 2

                if (position < 0) {
                    page.translationX = dx - dy / 2
                } else {
                    page.translationX = -dx + dy / 2
                }

                page.scaleX = scaleX
                page.scaleY = scaleY
            }
        }

    }

    companion object {
        /**
         * The list is cast, not copied, so at runtime it must be an ArrayList of Parcelable items
         * or the cast throws.
         */
        fun newInstance(categories: MutableList<Category>): UserGuideCircleFragment {
            val args = Bundle()
            args.putParcelableArrayList("PARAMS", categories as ArrayList<out Parcelable>)
            val fragment = UserGuideCircleFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

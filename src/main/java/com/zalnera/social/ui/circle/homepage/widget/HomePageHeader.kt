/*
 * Shows shortcut entries in a four-column grid, through an inner adapter that reads the outer data
 * list for both count and binding. initdata requests the shortcut config from CourseApi and pairs
 * the response with a flag. The flag is true when the config is active for Android and the app's
 * versionName falls between mini_version and max_version. The subscriber shows the items when the
 * flag holds and hides the header otherwise, and a request error hides it as well. The grid and
 * adapter are set up at construction, but nothing is shown until initdata is called.
 */
package com.zalnera.social.ui.circle.homepage.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalnera.android.basic.app.option.AppOptionManager
import com.zalnera.android.basic.widget.WitsCircleImageView
import com.zalnera.social.R

import unnamed.ApiClient
import unnamed.AnalyticsTracker
import unnamed.ClipboardUtil
import unnamed.CourseApi
import unnamed.RequestTransformer
import com.qualeno.robin.Router

class HomePageHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * The adapter reads this on every count and bind, so after replacing it, call
     * notifyDataSetChanged.
     */
    var data: List<HeadConfig.ItemsBean> = ArrayList()

    inner class HomePageViewHolder(itemView: View) : ViewHolder(itemView) {
        // The !! makes inflation fail fast if item_home_page lacks this id.
        val circleImage: WitsCircleImageView = itemView.findViewById(R.id.item_circle_image)!!
        val titleView: TextView = itemView.findViewById(R.id.item_textview)!!
    }

    inner class HomePageAdapter : Adapter<HomePageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomePageViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_home_page, parent, false)
            return HomePageViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: HomePageViewHolder, position: Int) {
            val bean = data[position]
            holder.titleView.text = bean.title
            holder.circleImage.load(bean.image)
            holder.itemView.setOnClickListener {
                // The title is appended as a raw query value: url "a" with title "b" opens
                // "a?title=b".
                Router.open(context, bean.url + "?title=" + bean.title)
                AnalyticsTracker.logEventWithMap(context, "click_banner_tab", mapOf("title" to bean.title, "category" to bean.category))
            }
        }
    }

    init {
        // Four columns per row, laid out vertically.
        layoutManager = GridLayoutManager(context, 4, VERTICAL, false)
        adapter = HomePageAdapter()
    }

    /**
     * The returned subscription is not kept, which is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    fun initdata() {
        ApiClient.create(CourseApi::class.java)
            .getHomeShortcutConfig()
            .compose(RequestTransformer())
            .map { head ->
                head.active.run {
                    // isAndroid runs on head.active via run. Both bounds are inclusive:
                    // compareVersions must give at most 0 against max_version and at least 0
                    // against mini_version.
                    isAndroid() && ClipboardUtil.compareVersions(AppOptionManager.loadOption(context).versionName, head.max_version) <= 0 &&
                            ClipboardUtil.compareVersions(AppOptionManager.loadOption(context).versionName, head.mini_version) >= 0
                } to head
            }
            .doOnError {
                visibility = View.GONE
            }
            .subscribe { pair ->
                if (pair.first) {
                    data = pair.second.items
                    // The data list was just replaced, so the grid is rebound from scratch.
                    adapter?.notifyDataSetChanged()
                    visibility = View.VISIBLE
                } else {
                    // An inactive config, or a version outside the range, hides the whole header.
                    visibility = View.GONE
                }
            }
    }
}

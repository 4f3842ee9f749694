/*
 * Shows a vertical card holding a horizontal strip of free trial lesson contents, and opens a
 * lesson when one of its cards is tapped. Data comes in through setCustomData, or through
 * initData, which asks the helper to refresh and so runs the inner adapter's fetch of a
 * three-course preview. The adapter flattens every course's contents into one list, copies the
 * parent course's id, name and image onto each content, and hides the whole card when no courses
 * arrive. onFinishInflate creates the adapter and helper, so initData and setCustomData do nothing
 * before it runs.
 */
package com.zalnera.social.ui.courseDetails.widget

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.TrailCourse
import com.zalnera.social.bean.curriculum.CourseGroupContent
import com.zalnera.social.ui.courseDetails.CustomViewCallback
import com.qualeno.robin.Router
import unnamed.ApiClient
import unnamed.CourseApi
import io.reactivex.functions.Consumer
import unnamed.DataAdapter
import unnamed.DateFormatter
import unnamed.DensityUtil
import unnamed.ImageUrls
import unnamed.ItemClickListener
import unnamed.ItemLayout
import unnamed.MultiRecyclerHelper
import unnamed.RequestTransformer
import unnamed.ViewBinder
import unnamed.ViewTypeRegistry
import unnamed.collect
import unnamed.trackWith

class CoursePageFreeLearnCardView : LinearLayout, CustomViewCallback, ItemClickListener {
    /**
     * The position indexes the flattened list. A position past its end gives null, so nothing
     * opens. The route combines the parent course id copied in setList with the content's own id.
     */
    override fun onItemChildClick(view: View?, position: Int) {
        val content = mDb?.getItem(position)
        content?.apply {
            Router.open(context, "wits://localhost/courses/${course_item.id}/contents/${id}")
        }
    }

    override fun onItemClick(view: View?, position: Int) {

    }


    /**
     * rvHelper is null until onFinishInflate has run, so an earlier call skips the refresh.
     */
    override fun initData() {
        rvHelper?.refresh()
    }

    override fun finish() {
        // The same hash code is used to collect the fetch subscription in MyDB.refresh.
        trackWith(this.hashCode())
    }


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.course_page_free_learn_card, this)
    }


    /**
     * Built in onFinishInflate and attached to the strip's RecyclerView.
     */
    var rvHelper: MultiRecyclerHelper<CourseGroupContent>? = null

    val api by lazy {
        ApiClient.create(CourseApi::class.java)
    }

    /**
     * Shared by the helper, which reads rows from it, and by onItemChildClick, which looks up the
     * tapped content.
     */
    var mDb: MyDB? = null


    override fun onFinishInflate() {
        super.onFinishInflate()
        val titleLayout = findViewById<CoursePageTitleLayout>(R.id.course_page_free_learn_layout)
        titleLayout.setOnClickListener {
            Router.open(context, "wits://localhost/all_trail")
        }
        findViewById<RecyclerView>(R.id.course_page_free_learn_rv).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.course_page_free_learn_rv).addItemDecoration(object : RecyclerView.ItemDecoration() {

            val dp15 by lazy {
                DensityUtil.dipToPx(context, 15f)
            }

            val dp10 by lazy {
                DensityUtil.dipToPx(context, 10f)
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // For a view with no adapter position this is -1, which falls to the 10dp branch.
                val pos = parent.getChildAdapterPosition(view)

                // first and last items get the wider margin
                if (pos == 0) {
                    outRect.left = dp15
                } else if (pos == parent.adapter?.itemCount?.minus(1)) {
                    outRect.right = dp15
                    outRect.left = dp15
                } else {
                    outRect.left = dp10
                }
            }
        })

        val builder = MultiRecyclerHelper.Builder<CourseGroupContent>()

        mDb = MyDB()

        builder.setDataAdapter(mDb!!)

        builder.setItemClickListener(this)

        val register = ViewTypeRegistry()
        // Only view type 0 is registered, so every row is bound by MHolder.
        register.register(0, MHolder::class.java)
        builder.setViewTypeRegistry(register)
        builder.setRefreshEnabled(false).setLoadMoreEnabled(false)
        rvHelper = builder.build().attachTo(findViewById(R.id.course_page_free_learn_rv))

        MultiRecyclerHelper.Builder<CourseGroupContent>()
    }


    /**
     * Replaces the shown contents. The call is ignored before onFinishInflate because mDb is still
     * null.
     */
    fun setCustomData(commonList: CommonList<TrailCourse>) {
        mDb?.setList(commonList)
    }


    @ItemLayout(layout = R.layout.item_course_page_free_learn_card)
    class MHolder(itemView: View) : ViewBinder<CourseGroupContent>(itemView) {

        var bgImg: WitImageView = itemView.findViewById(R.id.item_course_page_bg)
        var contentImg: WitImageView = itemView.findViewById(R.id.item_content_img)
        var courseNameTv: TextView = itemView.findViewById(R.id.item_course_name_tv)
        var contentTitleTv: TextView = itemView.findViewById(R.id.item_content_title_tv)
        var updateTimeTv: TextView = itemView.findViewById(R.id.item_content_update_time_tv)

        /**
         * Both sizes are 50dp. They only size the blur parameters of the background image URL.
         */
        var imageWidth: Int = 0
        var imageHeight: Int = 0

        init {
            val context = itemView.context

            bgImg.setRadius(DensityUtil.dipToPx(context, 6f))
            contentImg.setRadius(DensityUtil.dipToPx(context, 2.5f))

            imageWidth = DensityUtil.dipToPx(context, 50f)
            imageHeight = DensityUtil.dipToPx(context, 50f)
        }


        override fun setData2(content: CourseGroupContent?) {
            super.setData2(content)
            if (content != null) {
                // The background uses the same course image as contentImg, with blur parameters
                // appended as a query string.
                bgImg.load("${content.course_item.image_uri}?${ImageUrls.blurUrl(imageWidth, imageHeight)}")
                contentImg.load(content.course_item.image_uri)

                courseNameTv.text = content.course_item.name
                contentTitleTv.text = content.content_title
                updateTimeTv.text = DateFormatter.format(content.content_updated_at) + "更新"
            }
        }

        // a tap on the card is a child click (onItemChildClick opens the lesson)
        override fun bindItemChildClick(): IntArray = intArrayOf(R.id.content_layout)
    }

    inner class MyDB : DataAdapter<CourseGroupContent>() {

        override fun refresh() {
            // The result replaces the list through setList, which also sets the card's visibility.
            // The subscription is collected under the outer view's hash code.
            api.getTrailListPreview(3).compose(RequestTransformer(true)).subscribe(Consumer {
                this.setList(it)
            }).collect(this@CoursePageFreeLearnCardView.hashCode())
        }

        /**
         * Reruns refresh, so the list is replaced rather than extended.
         */
        override fun loadMore() {
            this.refresh()
        }

        /**
         * The flattened contents of all courses, in course order.
         */
        var list: MutableList<CourseGroupContent> = mutableListOf()

        override fun initData() {
        }

        override fun getCount(): Int = list.size

        override fun getItem(position: Int): CourseGroupContent? {
            return if (list.size > position) {
                list[position]
            } else {
                null
            }
        }

        fun setList(commonList: CommonList<TrailCourse>) {
            // visibility belongs to the outer card. Only an empty course list hides it, so courses
            // that have no contents leave a visible but empty strip.
            visibility = if (commonList.items.size == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
            list.clear()
            for (course in commonList.items) {
                for (content in course.items) {
                    // A fresh CourseItem replaces any existing one, so binding and click routing
                    // read the parent course's fields. For example, courses with 2 and 1 contents
                    // give 3 rows, and the first two rows carry the first course's id.
                    content.course_item = TrailCourse.CourseItem()
                    content.course_item.id = course.id
                    content.course_item.name = course.name
                    content.course_item.image_uri = course.image_uri
                    list.add(content)
                }
            }
            // Tells the helper to rebind after the list has been rebuilt.
            notifyChanged()
        }

    }

}

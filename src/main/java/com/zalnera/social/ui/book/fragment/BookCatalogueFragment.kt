/*
 * Shows a course's catalogue as a paged list and opens a content route when an entry is tapped.
 * newInstance packs the course id into the arguments, and the lazy courseId reads it back. getData
 * builds the list: it picks the sort order from a stored per-course flag, creates a
 * CatalogueLoader that fetches pages through the course API, and attaches it to the recycler view.
 * The loader is kept in db so that clicks can look up items and onDestroyView can dispose of it.
 */
package com.zalnera.social.ui.book.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.curriculum.CourseGroupContent
import com.zalnera.social.ui.courseDetails.holder.ChildGroupHolder
import com.qualeno.robin.Router
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_catalogue.*
import unnamed.ApiClient
import unnamed.CourseApi
import unnamed.CourseWarper
import unnamed.DensityUtil
import unnamed.ItemClickListener
import unnamed.MultiRecyclerHelper
import unnamed.PreferenceStore
import unnamed.RequestTransformer
import unnamed.ViewTypeRegistry
import unnamed.PagedDataAdapter
import unnamed.WitsFragment

/**
 * 描述：目录
 */
class BookCatalogueFragment : WitsFragment(), ItemClickListener {
    /**
     * Falls back to an empty string when the fragment has no arguments or no courseId entry.
     */
    val courseId: String by lazy { arguments?.getString("courseId") ?: "" }
    val api: CourseApi by lazy { ApiClient.create(CourseApi::class.java) }

    companion object {
        fun newInstance(bundle: Bundle? = null, courseId: String): BookCatalogueFragment {
            val fragment = BookCatalogueFragment()
            val b = Bundle()
            bundle?.let {
                b.putAll(bundle)
            }
            // Written after the caller's bundle is copied, so this id replaces any courseId that
            // bundle carried.
            b.putString("courseId", courseId)
            fragment.arguments = b
            return  fragment
        }
    }
    
    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
): View? {
        return inflater.inflate(R.layout.fragment_catalogue, container, false)
    }

    override fun initView(view: View) {
    }

    override fun onItemClick(view: View?, position: Int) {
        // Returns without navigating if db is still null or getItem gives null for this position.
        val data = db?.getItem(position) ?: return
        val watchInfo = (parentFragment as? CourseWarper)?.getCourseDetail()
        if (watchInfo != null) {
            Router.open("/courses/$courseId/contents/${data.id}")
        } else {
            Router.open("/courses/$courseId/contents/${data.id}")
        }
    }

    override fun onItemChildClick(view: View?, position: Int) {
    }

    override fun getData() {
        // The stored flag defaults to true, so a course with no saved preference is listed in
        // "desc" order.
        val sort = if (PreferenceStore.getBoolean("sort_course_type_$courseId", true)) "desc" else "asc"
        val builder = MultiRecyclerHelper.Builder<CourseGroupContent>()
                .setFragment(this)
        // Stored in db before the list starts, because onItemClick and onDestroyView reach the
        // loader only through that field.
        db = CatalogueLoader(refresh_layout, this,sort)
        builder.setDataAdapter(db)
        val registry = ViewTypeRegistry()
        // Every entry uses view type 0 and is bound by ChildGroupHolder.
        registry.register(0, ChildGroupHolder::class.java)
        builder.setViewTypeRegistry(registry)
        builder.build().attachTo(recyclerView).start()
        recyclerView.addItemDecoration(ItemDecorations.DividerBuilder(mContext)
                .color(contextColor(context, R.color.color_divider))
                .size(DensityUtil.dip2px(mContext, 0.5f))
                .build())
    }

    private var db: PagedDataAdapter<CourseGroupContent>? = null

    class CatalogueLoader(layout: WitsRefreshLayout, private val fragment: BookCatalogueFragment,
                          private val sort: String) : PagedDataAdapter<CourseGroupContent>(layout) {
        /**
         * Each page request sends this course id, the page size and cursor, and the sort order
         * fixed when the loader was created, so a changed sort preference only applies after the
         * next getData.
         */
        override fun getObservable(cursor: String, pageSize: Int): Observable<CommonList<CourseGroupContent>> {
            return fragment.api.courseContentList(fragment.courseId,pageSize,cursor, sort = sort).compose(RequestTransformer(true))
        }
    }

    override fun onDestroyView() {
        // Disposes of the loader before the base class tears down the view.
        db?.dispose()
        super.onDestroyView()
    }
}

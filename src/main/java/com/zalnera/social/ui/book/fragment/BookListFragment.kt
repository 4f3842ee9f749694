/*
 * Shows a paged, pull-to-refresh list of book courses: either the user's bought books or the
 * general book catalogue, chosen by the isMy argument. initView builds a MultiRecyclerHelper
 * around a CourseListCallback, which fetches ten items per request and uses the cursor as the
 * timestamp. getData and every change to free_status call helper.refresh(). Tapping a row looks up
 * its bean in the adapter and opens that course's route through Router. The adapter is disposed
 * when the view or the fragment is destroyed.
 */
package com.zalnera.social.ui.book.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.widget.SimpleEmptyView
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.course.HomePageCourseListEntity.CouseListBean.CourseBean
import com.zalnera.social.bean.curriculum.CourseGroupContent
import com.zalnera.social.ui.curriculum.widget.bindFloatAudio
import com.qualeno.robin.Router
import io.reactivex.Observable
import unnamed.ApiClient
import unnamed.CourseApi
import unnamed.ItemClickListener
import unnamed.MultiRecyclerHelper
import unnamed.RequestTransformer
import unnamed.ViewTypeRegistry
import unnamed.PagedDataAdapter
import unnamed.WitsFragment

class BookListFragment : WitsFragment(), ItemClickListener {

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_book_list, container, false)
    }

    override fun getData() {
        helper.refresh()
    }

    override fun onDestroy() {
        db?.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        db?.dispose()
        super.onDestroyView()
    }

    lateinit var  helper : MultiRecyclerHelper<CourseBean>
    override fun initView(view: View) {
        val builder = MultiRecyclerHelper.Builder<CourseBean>()
        // The adapter is bound to refresh_layout, so it can only be created once the view exists.
        // It is kept in db so that clicks and teardown can reach it.
        db = CourseListCallback(requireView().findViewById(R.id.refresh_layout))
        builder.setDataAdapter(db!!)
        // Only view type 0 is registered, which matches getItemViewType always returning 0.
        builder.setViewTypeRegistry(ViewTypeRegistry().register(0, BookDetailViewHolder::class.java))
        builder.itemClickListener = this
        helper = builder.build().attachTo(requireView().findViewById(R.id.recyclerView))
        context?.let {
            // The empty state and the error state show the same icon and message.
            helper.getEmptyView()
                    .setEmptyView(SimpleEmptyView(it).setIconResource(R.drawable.error_book_list).setMessage("你还没有任何书单"))
                    .setErrorView(SimpleEmptyView(it).setIconResource(R.drawable.error_book_list).setMessage("你还没有任何书单"))
        }
        val owner =  view.findViewById<RecyclerView>(R.id.recyclerView)
        if(owner != null)
            owner.bindFloatAudio()
    }

    fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BookDetailViewHolder {
        // The holder gets the negation of isMy.
        return BookDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_detail, parent, false), !isMy)
    }

    fun onBindHolder(holder: BookDetailViewHolder?, bean: CourseBean?, position: Int) {
        holder?.setData2(bean)
    }

    fun getItemViewType(position: Int, bean: CourseBean?): Int {
        return 0
    }

    override fun onItemClick(view: View?, position: Int) {
        db?.let {
            val item = it.getItem(position)
            Router.open(context, "wits://localhost/courses/${item?.id}")
        }
    }

    override fun onItemChildClick(view: View?, position: Int) {
    }

    inner class CourseListCallback(layout: WitsRefreshLayout) : PagedDataAdapter<CourseBean>(layout) {

        // Own list loads the bought books, otherwise the book course list is loaded
        override fun getObservable(cursor: String, page: Int): Observable<CommonList<CourseBean>> {
            // Both branches request type "book" with ten items, the cursor as timestamp and the
            // current free_status. The page argument is ignored, and only the catalogue result
            // goes through CourseListFlattener.
            return if (isMy) {
                api.myBoughtCourses(items = 10, timeStamp = cursor, type = "book", free_status = free_status)
                        .compose(RequestTransformer(true))
            } else {
                api.getCourseList(type = "book", timeStamp = cursor, items = 10, free_status = free_status)
                        .compose(RequestTransformer(true))
                        .map(CourseListFlattener)
            }
        }
    }

    /**
     * Setting this reloads the list, so it must only be set after initView has initialised helper.
     * Otherwise the lateinit access throws.
     */
    var free_status: Int = arguments?.getInt("free_status") ?: 0
        set(value) {
            field = value
            helper.refresh()
        }

    var db: PagedDataAdapter<CourseBean>? = null
    /**
     * Read once on first use, and false when there are no arguments.
     */
    val isMy: Boolean by lazy {
        arguments?.getBoolean("isMy", false) ?: false
    }

    val api: CourseApi by lazy { ApiClient.create(CourseApi::class.java) }
}

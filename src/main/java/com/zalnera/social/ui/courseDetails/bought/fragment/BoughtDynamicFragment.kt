/*
 * Shows a paged list of purchased content items with a floating audio bar. initView builds a
 * MultiRecyclerHelper whose data adapter is the nested loader, which fetches each page through the
 * fragment's api by cursor. getData starts loading through that helper, and a click opens a route
 * built from the clicked item's course item id and content id. On teardown, the loader is disposed
 * in onDestroyView and the scroll listener is released in onDestroy.
 */
package com.zalnera.social.ui.courseDetails.bought.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.course.BoughtContents
import com.zalnera.social.ui.courseDetails.bought.BoughtDynamicAudioHolder
import com.zalnera.social.ui.courseDetails.bought.BoughtDynamicTextHolder
import com.zalnera.social.ui.courseDetails.bought.BoughtVideoViewHolder
import com.zalnera.social.ui.curriculum.widget.bindFloatAudio
import com.qualeno.robin.Router

import io.reactivex.Observable

import unnamed.ApiClient
import unnamed.BaseCleverHolder
import unnamed.CourseApi
import unnamed.HolderChangeListener
import unnamed.ItemClickListener
import unnamed.MultiRecyclerHelper
import unnamed.RequestTransformer
import unnamed.ViewTypeRegistry
import unnamed.PagedDataAdapter

class BoughtDynamicFragment : CheckLoginFragment(), ItemClickListener {

    lateinit var refresh_layout: WitsRefreshLayout
    lateinit var recyclerView: ObservableRecyclerView
    /**
     * Assigned only in initView; onDestroyView dereferences it, so initView must have run before
     * the view is destroyed.
     */
    lateinit var db: PagedDataAdapter<BoughtContents>

    /**
     * 请求类
     */
    var api: CourseApi = ApiClient.create(CourseApi::class.java)

    /**
     * Keeps a reference to the fragment so page requests go through the fragment's current api
     * instance.
     */
    class BoughtContentsLoader(
        layout: WitsRefreshLayout,
        private val fragment: BoughtDynamicFragment
    ) : PagedDataAdapter<BoughtContents>(layout) {

        override fun getObservable(cursor: String, pageSize: Int): Observable<CommonList<BoughtContents>> {
            // The cursor and page size are passed unchanged to myBoughtContents, and
            // RequestTransformer is applied to each page request.
            return fragment.api.myBoughtContents(cursor, pageSize)
                .compose(RequestTransformer<CommonList<BoughtContents>>())
        }

        override fun refresh() {
            super.refresh()
        }
    }

    override fun getMyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not here.
        return LayoutInflater.from(context).inflate(R.layout.fragment_bought_dynamic, container, false)
    }

    override fun initView(view: View) {
        refresh_layout = view.findViewById(R.id.refresh_layout)
        recyclerView = view.findViewById(R.id.recyclerView)
        val build = MultiRecyclerHelper.Builder<BoughtContents>().apply {
            // The loader is created inside the builder block but also kept in db, so onDestroyView
            // can dispose the same instance the helper uses.
            db = BoughtContentsLoader(refresh_layout, this@BoughtDynamicFragment)
            setDataAdapter(db)
            // View types 0, 1 and 2 map to the video, audio and text holders respectively.
            viewTypeRegistry = ViewTypeRegistry().apply {
                register(0, BoughtVideoViewHolder::class.java)
                register(1, BoughtDynamicAudioHolder::class.java)
                register(2, BoughtDynamicTextHolder::class.java)
            }
            itemClickListener = this@BoughtDynamicFragment
            loadMoreEnabled = true
        }.build()
        // The helper stays null until this line runs, so onItemClick and getData do nothing before
        // initView.
        mutiRecyclerHelper = build.attachTo(recyclerView) as MultiRecyclerHelper<BoughtContents>
        // Adds a 10dp divider in a light grey colour between items.
        recyclerView.addItemDecoration(
                ItemDecorations.DividerBuilder(mContext)
                    .color(context.contextColor(R.color.color_f5f5f5))
                    .size(context.dip2px(10f))
                    .build()
        )
        // The listener is kept in listen so onDestroy can release it.
        recyclerView.addOnScrollListener(HolderChangeListener().also { listen = it })
        //悬浮音频条
        recyclerView.bindFloatAudio()
    }

    /**
     * The position indexes the helper's data adapter directly; for course item id 5 and content id
     * 12, the route is /courses/5/contents/12.
     */
    override fun onItemClick(view: View?, position: Int) {
        mutiRecyclerHelper?.let { helper ->
            Router.open(context,
                    "/courses/${helper.dataAdapter.getItem(position).course_item.id}/contents/${helper.dataAdapter.getItem(position).id}")
        }
    }

    override fun onItemChildClick(view: View, position: Int) {

    }

    override fun getData() {
        mutiRecyclerHelper?.start()
    }

    override fun onDestroyView() {
        // The loader belongs to this view instance, so it is disposed before the view goes rather
        // than in onDestroy.
        db.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        listen?.release()
    }

    var mutiRecyclerHelper: MultiRecyclerHelper<BoughtContents>? = null
    var listen: HolderChangeListener? = null
}

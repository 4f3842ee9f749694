/*
 * Lists recently viewed courses on a routed screen, one page at a time, using a cursor and a limit
 * against CourseApi. Each row is bound by RecentSawViewHolder, and a click opens that item's
 * course content route. Schedule updates posted to MessageCenter are merged into the items already
 * loaded. After that the refresh layout is marked as refreshing. onDestroy disposes the adapter
 * and removes the subscription.
 */
package com.zalnera.social.ui.user

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.messagecenter.MessageCenter
import unnamed.ItemClickListener
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.bean.course.UpdateSchedule
import com.zalnera.social.bean.curriculum.RecentSawCourse
import unnamed.CourseApi
import unnamed.PagedDataAdapter
import com.qualeno.robin.Router
import io.reactivex.Observable
import unnamed.ApiClient
import unnamed.MultiRecyclerHelper
import unnamed.RequestTransformer
import unnamed.Route
import unnamed.SimpleObserver
import unnamed.ViewTypeRegistry

@Route(value = arrayOf("wits://localhost/my/recent_contents"))
class RecentlySawActivity : WitsActivity() {

    /**
     * Null until initView creates the loader, so the click and update handlers both guard against
     * null.
     */
    var da: PagedDataAdapter<RecentSawCourse>? = null

    val api: CourseApi = ApiClient.create(CourseApi::class.java)

    var itemClick: ItemClickListener = object : ItemClickListener {
        override fun onItemClick(v: View?, position: Int) {
            // A missing item at that position does nothing; otherwise the route embeds the
            // course_id and content_id.
            val item = da?.getItem(position)
            if (item != null) {
                Router.open(getContext(), "wits://localhost/courses/${item.course_id}/contents/${item.content_id}")
            }
        }

        override fun onItemLongClick(v: View?, position: Int) {
        }
    }

    /**
     * Keeps the activity so each page request can reach its api.
     */
    private class CourseListLoader(layout: WitsRefreshLayout, private val activity: RecentlySawActivity)
        : PagedDataAdapter<RecentSawCourse>(layout) {

        override fun getObservable(cursor: String, limit: Int): Observable<CommonList<RecentSawCourse>> {
            // Note the argument order: limit first, then cursor, the reverse of this method's
            // parameters.
            return activity.api.getRecentSawCourse(limit, cursor)
                    .compose(RequestTransformer(true))
        }

    }

    override fun getContentViewRes(): Int = R.layout.activity_recently_saw

    override fun initView() {
        findViewById<WitsToolBar>(R.id.toolbar).setToolbarTitle(this, "最近学习")

        val builder = MultiRecyclerHelper.Builder<RecentSawCourse>()

        da = CourseListLoader(findViewById<WitsRefreshLayout>(R.id.refreshLayout), this)
        builder.setDataAdapter(da)

        val viewTypeRegistry = ViewTypeRegistry()
        // Only type 0 is registered, so every row uses RecentSawViewHolder.
        viewTypeRegistry.register(0, RecentSawViewHolder::class.java)

        builder.setViewTypeRegistry(viewTypeRegistry)
        builder.setItemClickListener(itemClick)

        // The builder brings together the loader, the view type registry and the click listener
        // before attaching to the RecyclerView.
        builder.build().attachTo(findViewById<RecyclerView>(R.id.recyclerView)).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as the owner is what lets unregister(this) in onDestroy remove the
        // subscription.
        MessageCenter.getInstance().subscribe(
                UpdateSchedule.UpdateScheduleList::class.java,
                object : SimpleObserver<UpdateSchedule.UpdateScheduleList>() {
                    override fun onNext(t: UpdateSchedule.UpdateScheduleList) {
                        /* update schedule */
                        val adapter = da ?: return
                        // The inclusive range 0..count-1 visits every loaded item and is empty
                        // when count is 0.
                        for (i in 0..adapter.count - 1) {
                            mergeSchedule(t, adapter.getItem(i))
                        }
                        // Items are changed in place, and only after all merges is the layout
                        // marked as refreshing.
                        da?.refreshLayout?.isRefreshing = true
                    }

                    // The first update whose actual_course_from and actual_course_id both equal
                    // the item's has its schedule copied onto the item, and the item is returned.
                    // A null item or no match returns null.
                    fun mergeSchedule(list: UpdateSchedule.UpdateScheduleList, item: RecentSawCourse?): RecentSawCourse? {
                        for (i in list.items) {
                            if (item?.actual_course_from == i.actual_course_from) {
                                if (item != null) {
                                    if (item.actual_course_id == i.actual_course_id) {
                                        item.schedule = i.schedule
                                        return item
                                    }
                                }
                            }
                        }
                        return null
                    }
                },
                this
        )
    }

    override fun onDestroy() {
        // The adapter is disposed and the subscription removed before the base class runs its own
        // teardown.
        da?.dispose()
        MessageCenter.getInstance().unregister(this)
        super.onDestroy()
    }

}

/*
 * Loads, pages and searches a circle's members, changes a member's active state and the activity
 * title, and reports each result to the view. The active list, the combined list and the search
 * results each keep their own cursor. A refresh, or an empty cursor, clears that cursor and
 * replaces the stored data. Otherwise the stored cursor fetches the next page, which is appended.
 * Every request reports results only from onNext. Each cursor is updated after the view call, so
 * hasMore compares the new cursor with the one just sent.
 */
package unnamed

import android.text.TextUtils
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.bean.circle.MemberList
import com.zalnera.social.ui.activeMember.data.ActivityMemberData
import com.zalnera.social.ui.activeMember.data.ActiveMemberItem
import io.reactivex.Observable

/**
 * circle_id is copied into circleId in init and sent with every request.
 */
class ActivityMemberPresenter(view: ActivityMemberPresenter.IActivityMemberView, circle_id: Int) :
    AbsPresenter<ActivityMemberPresenter.IActivityMemberView>(view) {

    //活跃度列表
    var activity_cursor: String? = null
    //搜索结果
    var search_cursor: String? = null
    //活跃成员列表
    var cursor: String? = null
    /**
     * One API instance is created per presenter and reused for all calls.
     */
    var api: MemberApi = ApiClient.create(MemberApi::class.java)
    /**
     * Later pages from getData are appended here, so a first getData(true) must have filled it.
     */
    var memberData: ActivityMemberData = ActivityMemberData()
    var circleId: Int = 0
    var searchMemberList: MemberList = MemberList()
    /**
     * Replaced on a refresh and extended on later pages, so the view always receives the whole
     * accumulated list.
     */
    var activityMemberList: MemberList = MemberList()

    init {
        this.circleId = circle_id
    }

    interface IActivityMemberView : IBaseNetView {

        fun showMemberList(memberList: MemberList, hasMore: Boolean)

        fun showActivityMemberData(memberData: ActivityMemberData, hasMore: Boolean)

        fun onActiveStateChanged(isActive: Boolean, item: ActiveMemberItem)

        fun showActivityTitle(title: String)
    }

    /**
     * A call with refresh=false still reloads from the first page once the cursor is empty, which
     * is the case after the last page returns no cursor.
     */
    fun getIsActiveMemberList(refresh: Boolean = true) {
        if (refresh || TextUtils.isEmpty(cursor)) {
            cursor = null
            api.getActiveMembers(circleId, cursor, 20)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<MemberList>(view) {
                    override fun onNext(t: MemberList) {
                        // A refresh replaces the stored list instead of merging into it.
                        activityMemberList = t
                        // hasMore is true only when the server returned a non-empty cursor that
                        // differs from the one just used; a repeated cursor would otherwise page
                        // forever. A null next_cursor means there is no further page.
                        view?.showMemberList(
                            activityMemberList,
                            t.next_cursor != cursor && !TextUtils.isEmpty(t.next_cursor)
                        )
                        // For example, if the request was sent with cursor "a", a reply of "b"
                        // gives hasMore true, but "a" or an empty value gives false.
                        cursor = t.next_cursor
                    }
                })
        } else {
            api.getActiveMembers(circleId, cursor, 20)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<MemberList>(view) {
                    override fun onNext(t: MemberList) {
                        // The new page is appended to the same MemberList object that earlier
                        // calls passed to the view.
                        activityMemberList.items.addAll(t.items)
                        view?.showMemberList(
                            activityMemberList,
                            t.next_cursor != cursor && !TextUtils.isEmpty(t.next_cursor)
                        )
                        cursor = t.next_cursor
                    }
                })
        }
    }

    /**
     * 加载活跃成员
     */
    fun getData(refresh: Boolean) {
        // The paging rules match getIsActiveMemberList, but here they apply only to the inactive
        // part of the combined list.
        if (refresh || TextUtils.isEmpty(activity_cursor)) {
            activity_cursor = null
            // zip emits once, after all three requests have emitted, and merges them. Active
            // members are limited to 5 from the first page. The inactive request uses
            // activity_cursor, which was just set to null.
            Observable.zip(
                api.getActiveMembers(circleId, null, 5).compose(RequestTransformer()),
                api.getRecommendedActiveMembers(circleId).compose(RequestTransformer()),
                api.getInactiveMembers(circleId, activity_cursor, 20).compose(RequestTransformer()),
                ActivityMemberMerger()
            )
                .subscribeWith(object : EntitySubscriber<ActivityMemberData>(view) {
                    override fun onNext(t: ActivityMemberData) {
                        // The previous instance's list is emptied before the reference is
                        // replaced, so anything still holding the old object sees no entries.
                        memberData.data.clear()
                        memberData = t
                        view?.showActivityMemberData(
                            memberData,
                            t.next_cursor != activity_cursor && !TextUtils.isEmpty(t.next_cursor)
                        )
                        activity_cursor = t.next_cursor
                    }
                })
        } else {
            // Later pages come only from the inactive endpoint, 20 at a time.
            api.getInactiveMembers(circleId, activity_cursor, 20)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<MemberList>(view) {
                    override fun onNext(t: MemberList) {
                        // Each member is wrapped in a plain ActiveMemberItem and appended after
                        // the existing entries.
                        for (item in t.items) {
                            val itemData = ActiveMemberItem()
                            itemData.member = item
                            memberData.data.add(itemData)
                        }
                        view?.showActivityMemberData(
                            memberData,
                            t.next_cursor != activity_cursor && !TextUtils.isEmpty(t.next_cursor)
                        )
                        activity_cursor = t.next_cursor
                    }
                })
        }
    }

    /**
     * 设置成员的状态
     */
    fun setIsActivityMember(isActive: Boolean, mr: ActiveMemberItem) {
        // user_id is converted to Long before it is sent with the circle id and the requested
        // state.
        val param = mapOf(
            "circle_id" to circleId,
            "is_active_member" to isActive,
            "user_id" to mr.member.user.user_id.toLong()
        )
        api.setActiveMember(param)
            .compose(RequestTransformer())
            .subscribeWith(object : EntitySubscriber<String>(view) {
                override fun onNext(t: String) {
                    // The member's is_active_member flag changes only after the request succeeds.
                    // The same item object is then passed back to the view.
                    view?.onActiveStateChanged(isActive, mr.apply { member.is_active_member = isActive })
                }
            })
    }

    fun setActivityTitle(name: String) {
        // The view receives the submitted name itself, and only after the request emits.
        api.setActivityTitle(mapOf("circle_id" to circleId, "title_name" to name))
            .compose(RequestTransformer())
            .subscribeWith(object : EntitySubscriber<String>() {
                override fun onNext(t: String) {
                    view?.showActivityTitle(name)
                }
            })


    }


    /**
     * The search term is sent with every page, and search_cursor pages the results apart from the
     * other two lists.
     */
    fun searchActivityMember(name: String, refresh: Boolean = true) {
        if (refresh || TextUtils.isEmpty(search_cursor)) {
            search_cursor = null
            api.searchMembers(circleId, name, search_cursor, 20)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<MemberList>(view) {
                    override fun onNext(t: MemberList) {
                        searchMemberList = t
                        view?.showMemberList(
                            searchMemberList,
                            t.next_cursor != search_cursor && !TextUtils.isEmpty(t.next_cursor)
                        )
                        search_cursor = t.next_cursor
                    }
                })
        } else {
            api.searchMembers(circleId, name, search_cursor, 20)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<MemberList>(view) {
                    override fun onNext(t: MemberList) {
                        // Later search pages are appended into the stored result list.
                        searchMemberList.items.addAll(t.items)
                        view?.showMemberList(
                            searchMemberList,
                            t.next_cursor != search_cursor && !TextUtils.isEmpty(t.next_cursor)
                        )
                        search_cursor = t.next_cursor
                    }
                })
        }
    }

}

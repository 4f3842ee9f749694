/*
 * Flattens three member pages into one ActivityMemberData list, and the presenter uses it as the
 * Observable.zip combiner. Active members come first. If the active page has a further page, a
 * marker item is added next. Recommended members follow, then inactive members. Only the inactive
 * page's cursor is copied to the result, so later paging continues through inactive members alone.
 */
package unnamed

import android.text.TextUtils
import com.zalnera.social.bean.circle.MemberList
import com.zalnera.social.ui.activeMember.data.ActivityMemberData
import com.zalnera.social.ui.activeMember.data.ActiveMemberItem
import io.reactivex.functions.Function3

/**
 * Implementing Function3 lets Observable.zip pass the three lists in the same order as its three
 * sources.
 */
class ActivityMemberMerger : Function3<MemberList, MemberList, MemberList, ActivityMemberData> {
    internal constructor()

    override fun apply(
        activeMembers: MemberList,
        recommendedActiveMembers: MemberList,
        inactiveMembers: MemberList
    ): ActivityMemberData {
        val memberData = ActivityMemberData()
        for (item in activeMembers.items) {
            val active = ActiveMemberItem()
            active.member = item;
            memberData.data.add(active)
        }

        // A non-empty next_cursor means the active list has more pages, so an item with isExcluded
        // set and no member assigned is placed between the active and recommended entries.
        if (!TextUtils.isEmpty(activeMembers.next_cursor)) {
            val active = ActiveMemberItem()
            active.isExcluded = true
            memberData.data.add(active)
        }

        for (item in recommendedActiveMembers.items) {
            val active = ActiveMemberItem()
            active.member = item;
            // Only recommended entries set isTop explicitly, and they set it to false.
            active.isTop = false
            memberData.data.add(active)
        }

        for (item in inactiveMembers.items) {
            val active = ActiveMemberItem()
            active.member = item
            memberData.data.add(active)
        }

        // The cursors of the active and recommended lists are dropped here.
        memberData.next_cursor = inactiveMembers.next_cursor

        return memberData
    }
}

/*
 * Shows four rows: overdue, exited, kicked out and blacklisted. Each row opens
 * HistoryMemberFragment with this circle's id and the matching reason type from MemberExitReason.
 * The rows are views from fragment_history_member_info, reached through Kotlin synthetic
 * properties, so they exist only after getView has inflated that layout. On every resume the
 * screen fetches per-type counts and writes them onto the rows.
 */
package com.zalnera.social.ui.circle.manage

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.ui.holder.FragmentDockerActivity
import kotlinx.android.synthetic.main.fragment_history_member_info.*
import unnamed.ApiClient
import unnamed.MemberApi
import unnamed.RequestTransformer
import unnamed.WitsFragment

class HistoryMemberTypeFragment : WitsFragment() {
    companion object {
        fun start(activity: FragmentActivity, circleId: Int) {
            FragmentDockerActivity.launch(activity, HistoryMemberTypeFragment::class.java, Bundle().apply {
                // This key is the one the circleId field below reads back.
                putInt("circle_id", circleId)
            }, "过往成员及黑名单")
        }
    }

    /**
     * arguments!! throws if the fragment was created without arguments, but start always supplies
     * them.
     */
    private val circleId: Int by lazy { arguments!!.getInt("circle_id") }
    /**
     * The map is lazy, so the synthetic row views are first read in initView, after the layout has
     * been inflated.
     */
    private val items by lazy {
        mapOf(
                sd_ovderdue to MemberExitReason.instance.overdueReason,
                sd_exit to MemberExitReason.instance.exitReason,
                sd_kickout to MemberExitReason.instance.kickOutReason,
                sd_black to MemberExitReason.instance.blackReason
        )
    }

    override fun initView(view: View) {
        items.forEach { (k, v) ->
            k.setOnClickListener {
                // v is the reason type string; HistoryMemberFragment uses it both as the query
                // type and to look up its title.
                HistoryMemberFragment.start(activity as FragmentActivity, circleId, v)
            }
        }
    }

    /**
     * Counts are fetched on every resume so they reflect changes made in the member list just
     * closed; a request still running when the view goes is dropped with it.
     */
    override fun onResume() {
        super.onResume()
        ApiClient.create(MemberApi::class.java)
                .historyMemberCount(circleId)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<String>() {
                    override fun onNext(data: String) {
                        // The response text is a JSON object holding one count per exit type.
                        val jo = JSON.parseObject(data)
                        // fastjson's getIntValue returns 0 when a key is missing or null, so an
                        // absent count is handled like zero.
                        val exitCount = jo.getIntValue("exit_count")
                        val kickOutCount = jo.getIntValue("kick_out_count")
                        val blackCount = jo.getIntValue("black_count")
                        val overdueCount = jo.getIntValue("overdue_count")
                        // A zero count leaves the row's right text as it was; for example,
                        // exit_count 3 shows "3人" and 0 writes nothing.
                        if (exitCount > 0) {
                            sd_exit.setRightText("${exitCount}人")
                        }
                        if (kickOutCount > 0) {
                            sd_kickout.setRightText("${kickOutCount}人")
                        }
                        if (blackCount > 0) {
                            sd_black.setRightText("${blackCount}人")
                        }
                        if (overdueCount > 0) {
                            sd_ovderdue.setRightText("${overdueCount}人")
                        }
                    }
                }).collect()
    }

    /**
     * The layout is inflated without a parent, so its root layout params are not resolved against
     * the container.
     */
    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_history_member_info, null)

    /**
     * This fragment loads nothing here; the counts come from onResume.
     */
    override fun getData() {}
}

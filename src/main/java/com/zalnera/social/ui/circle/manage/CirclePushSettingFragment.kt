/*
 * Lets a user pick the push rule for one circle from a single SwitchGroup, and saves each change
 * to the server. getView builds the group and initView fills it from the TopicScope labels.
 * initView then preselects a rule, taken from the "value" argument or, when that is -1, from the
 * push_role of a fetched CircleDetail. The checked-change listener is attached last, and from then
 * on every checked id is sent through putConfig.
 */
package com.zalnera.social.ui.circle.manage

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.zalnera.android.basic.extension.fragmentToast
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.SwitchGroup
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.ui.holder.FragmentDockerActivity
import unnamed.ApiClient
import unnamed.CircleApi
import unnamed.RequestTransformer
import unnamed.WitsFragment

class CirclePushSettingFragment : WitsFragment() {

    private val api: CircleApi = ApiClient
            .create(CircleApi::class.java)

    /**
     * Bundle.getInt with no default returns 0 when the key is missing, so -1 results only when the
     * fragment has no arguments at all.
     */
    private val circleId by lazy {
        arguments?.getInt("circle_id") ?: -1
    }

    /**
     * -1 means no current rule was passed in, and it makes initView load the rule from the server
     * instead.
     */
    private val value by lazy {
        arguments?.getInt("value", -1) ?: -1
    }

    /**
     * This is resolved lazily because the view exists only after getView. The lookup depends on
     * the id that getView assigns.
     */
    private val switchGroup by lazy {
        view!!.findViewById<SwitchGroup>(R.id.switchGroup)
    }

    private val listener = RadioGroup.OnCheckedChangeListener { _, checkedId: Int ->
        putConfig(checkedId)
    }

    private fun addListener() {
        switchGroup!!.setCallback(listener)
    }

    /**
     * The subscription is registered through addDisposable. On success the group selects the
     * circle's push_role.
     */
    private fun fetchData() {
        addDisposable(
                api.getCircleDetail(circleId).compose(RequestTransformer())
                        .subscribeWith(object : EntitySubscriber<CircleDetail>(){
                            override fun onNext(t: CircleDetail) {
                                switchGroup!!.select(t.push_role)
                            }
                        }))
    }

    override fun initView(view: View) {
        switchGroup!!.setDesc("")
        // Each TopicScope entry becomes one item, with the map key as the item id and the label as
        // its text.
        for ((key, label) in TopicScope.instance.labels) {
            switchGroup!!.addItem( label,key)
        }
        if (value != -1) {
            switchGroup!!.select(value)
        }else{
            fetchData()
        }
        // The listener is added only after the items and any preset selection are in place.
        addListener()
    }

    /**
     * Sends the checked id as push_role together with circleId. On success it shows a toast and
     * posts event 32768 with true through MessageCenter.
     */
    private fun putConfig( id: Int) {
        api.setPushRule(mapOf("push_role" to id, "circle_id" to circleId))
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<String>(){
                    override fun onNext(t: String) {
                        this@CirclePushSettingFragment.fragmentToast("设置成功")
                        MessageCenter.getInstance().post(32768, true)
                    }
                })
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The group is built in code rather than inflated, and the lazy switchGroup lookup relies
        // on the id set here.
        return SwitchGroup(context!!).setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                .also { it.id = R.id.switchGroup }
    }

    override fun getData() {
    }

    companion object {
        /**
         * Puts value and circle_id into the arguments and opens the fragment inside
         * FragmentDockerActivity under the given title. Passing -1 as value makes the fragment
         * load the current rule from the server.
         */
        fun start(activity: FragmentActivity, circleId: Int, value: Int, title: String) {
            val bundle = Bundle()
            bundle.putInt("value", value)
            bundle.putInt("circle_id", circleId)
            FragmentDockerActivity.launch(activity, CirclePushSettingFragment::class.java, bundle, title)
        }
    }
}

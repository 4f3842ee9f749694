/*
 * Shows one notification setting as a group of choices built from the SimpleSettingBean in the
 * fragment arguments, and saves whatever the user picks. start stores the bean under "bean" and
 * opens this fragment in FragmentDockerActivity. The lazy fields then read the key, value and rule
 * from that bean. initView adds the choices, selects the current value or loads it from the
 * server, and only then attaches the listener that posts each change.
 */
package com.zalnera.social.ui.setting

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.alibaba.fastjson.JSON
import unnamed.WitsFragment
import com.zalnera.android.basic.extension.fragmentToast
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.SwitchGroup
import com.zalnera.social.R
import com.zalnera.social.bean.SimpleSettingBean
import unnamed.AccountApi
import com.zalnera.social.ui.holder.FragmentDockerActivity
import unnamed.ApiClient
import unnamed.RequestTransformer

class NotifySettingFragment : WitsFragment() {
    private val api = ApiClient.create(AccountApi::class.java)
    /**
     * Falls back to an empty SimpleSettingBean when the arguments are missing or "bean" holds
     * another type.
     */
    private val bean by lazy { arguments?.getParcelable("bean") as? SimpleSettingBean ?: SimpleSettingBean() }
    private val type by lazy { bean.key }
    private val value by lazy { bean.value }
    private val rule: Map<Int, String> by lazy { bean.rule }
    /**
     * The view is only non-null after getView has returned, and it is found through the id
     * assigned there.
     */
    private val switchGroup by lazy { view!!.findViewById<SwitchGroup>(R.id.switchGroup) }
    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return SwitchGroup(context!!).setLayoutSize(-1, -1).apply {
            id = R.id.switchGroup
        }
    }

    override fun initView(view: View) {
        switchGroup.setDesc("")
        switchGroup.apply {
            for (entry in rule.entries) {
                // Each rule entry gives its String as the label and its Int key as the id, so
                // select and putConfig work with those Int keys.
                addItem(entry.value, entry.key)
            }
        }
        // -1 means the current value is not known locally, so it is loaded from the server
        if (value != -1) {
            switchGroup.apply {
                select(value)
            }
        } else {
            fetchData()
        }
        switchGroup.setCallback(listener)
    }

    private val listener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            putConfig(checkedId)
        }

    }

    private fun fetchData() {
        val subscribe = api.settings().compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<String>() {
                    override fun onNext(t: String) {
                        val parseObject = JSON.parseObject(t)
                        switchGroup.apply {
                            // fastjson's getIntValue yields 0 when the key is absent from the
                            // response.
                            select(parseObject.getIntValue(type))
                        }
                    }

                })
        addDisposable(subscribe)
    }

    private fun putConfig(id: Int) {
        // Sends the setting's key together with the checked id, for example key "k" and value 1
        // when the item with id 1 is chosen.
        api.putSettings(mapOf("key" to type, "value" to id))
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<String>() {
                    override fun onNext(t: String) {
                        fragmentToast(this@NotifySettingFragment, "设置成功")
                    }

                })
    }

    override fun getData() {}

    companion object {
        /**
         * The title is passed to the host activity, and the bean goes in under "bean", the name
         * that the bean field reads.
         */
        fun start(activity: FragmentActivity, setting: SimpleSettingBean, title: String) {
            val args = Bundle().apply {
                putParcelable("bean", setting)
            }
            FragmentDockerActivity.launch(activity, NotifySettingFragment::class.java, args, title)
        }
    }
}

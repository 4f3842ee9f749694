/*
 * Shows the message settings screen: it fetches the current visibility rules and private-message
 * setting from the server and shows them as the items' right-hand text. bindMap pairs each
 * SettingEditItemView with its server key and current value, starting at -1. loadSetting
 * overwrites those values as data arrives, while the click listeners from initView read them only
 * when an item is tapped. Both requests rerun on every onResume, and each subscription goes to
 * addDisposable.
 */
package com.zalnera.social.ui.setting

import android.view.View
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.intentTo
import com.zalnera.android.basic.extension.toTriple
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.SettingEditItemView
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.bean.SignData
import kotlinx.android.synthetic.main.activity_setting_message.*
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.SettingApi
import unnamed.UserApi

class MessageSettingActivity : WitsActivity() {
    private val api = ApiClient.create(SettingApi::class.java)

    // setting item, server key, current value (-1 until the settings are loaded)
    val bindMap by lazy {
        mutableListOf<Triple<SettingEditItemView, String, Int>>(
                (setting_publish to "own_topics_seen_rule").toTriple(-1),
                (setting_create to "own_circles_seen_rule").toTriple(-1),
                (setting_join to "joined_circles_seen_rule").toTriple(-1)
        )
    }

    private fun loadConfig() {
        val d = ApiClient.create(UserApi::class.java).getSignData()
                .compose(RequestTransformer())
                .doOnNext(SignUserConsumer())
                .subscribeWith(object : EntitySubscriber<SignData.SignUser>() {
                    override fun onNext(signUser: SignData.SignUser) {
                        // A message_receive_type of 0 picks the first label, and any other value
                        // picks the second.
                        setting_pm.setRightText(if (signUser.message_receive_type == 0) "所有人" else "仅圈友")
                    }
                })
        addDisposable(d)
    }

    private fun loadSetting() {
        val d = api.settings
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<String>() {
                    override fun onNext(t: String) {
                        val content = JSON.parseObject(t)
                        // A missing or null key leaves that entry at -1 and its text unchanged.
                        // For example, {"own_topics_seen_rule":1} updates only the first entry to
                        // 1 and shows visibilityOptions[1].
                        bindMap.forEachIndexed({
                            i, (item, key) ->
                            if (content.containsKey(key) && content.getInteger(key) != null) {
                                // Triple is immutable, so the whole entry is swapped by index;
                                // set() keeps the list size, so iteration continues.
                                bindMap[i] = Triple(item, key, content.getIntValue(key))
                                item.setRightText(ContentVisibility.INSTANCE.visibilityOptions[content.getIntValue(key)])
                            }
                        })
                    }
                })
        addDisposable(d)

    }

    override fun initView() {
        toolbar.setToolbarTitle(this, "消息设置")
        setting_black.setOnClickListener { intentTo(BlackListActivity::class.java) }
        // Key and title are read once here, when the listeners are set; the value is read on each click.
        bindMap.forEachIndexed { i, (item, key) ->
            val title = item.title
            item.setOnClickListener {
                // A tap before loadSetting succeeds passes -1 as the current value.
                PrivacySettingFragment.launch(this, key, bindMap[i].third, title)
            }
        }
    }

    /**
     * Each resume starts two new requests and adds two more disposables.
     */
    override fun onResume() {
        super.onResume()
        loadSetting()
        loadConfig()
    }

    override fun getContentViewRes(): Int = R.layout.activity_setting_message
}

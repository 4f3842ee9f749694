/*
 * Screen for choosing who may send the user private messages. initView fills the option group from
 * map. fetchConfig then loads the saved receive type, preselects it and attaches the change
 * listener. Each later choice is sent to the server by putConfig and, on success, stored on the
 * shared ImUserInfo instance.
 */
package com.zalnera.social.ui.setting

import android.widget.RadioGroup

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.SignData
import com.tencent.qcloud.timchat.engine.ChatApi
import com.tencent.qcloud.timchat.model.ImUserInfo

import kotlinx.android.synthetic.main.activity_chat_setting.*

import unnamed.ApiClient
import unnamed.RouterUri
import unnamed.UserApi
import unnamed.RequestTransformer

/**
 * 设置相关
 */
@RouterUri("wits://localhost/setting/chat")
class ChatSettingActivity : WitsActivity() {
    // 私信接收类型 -> 显示文字
    val map: Map<Int, String> = mapOf(0 to "所有人", 1 to "同圈圈友")

    override fun initView() {
        toolbar.setToolbarTitle(this, "私信设置")
        val group = switchGroup
        group.setDesc("我可以接收到哪些人的私信")
        // Each label is added with its map key: 0 for everyone and 1 for members of the same
        // circle.
        map.forEach { (k, v) -> group.addItem(v, k) }
        fetchConfig()
    }

    private fun fetchConfig() {
        addDisposable(ApiClient.create(UserApi::class.java).getSignData()
                .compose(RequestTransformer())
                .doOnNext(SignUserConsumer())
                .subscribeWith(object : EntitySubscriber<SignData.SignUser>(this) {
                    override fun onNext(t: SignData.SignUser) {
                        switchGroup.select(t.message_receive_type)

                    }
                }))
        // This is called outside onNext, so the listener is attached whether or not the fetch
        // succeeds.
        addListener()

    }


    private val listener: RadioGroup.OnCheckedChangeListener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // checkedId is sent unchanged as the new message_receive_type.
            putConfig(checkedId)
        }

    }

    private fun addListener() {
        switchGroup.setCallback(listener)
    }

    private val api = ApiClient.create(ChatApi::class.java)

    private fun putConfig(id: Int) {
        addDisposable(api.setReceiveType(mapOf("message_receive_type" to id))
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<String>(this) {
                    override fun onNext(t: String) {
                        this@ChatSettingActivity.toast("设置成功")
                        // The local value is updated only after the server accepts the change.
                        ImUserInfo.getInstance().message_receive_type = id
                    }

                }))
    }


    override fun getContentViewRes(): Int {
        return R.layout.activity_chat_setting
    }


}

/*
 * Shows who may send the user private messages, comments and likes. Each row pairs a server key,
 * its SettingEditItemView and a SimpleSettingBean that maps numeric codes to labels. getData runs
 * on every resume and copies the server's current codes into the beans and the row texts. Tapping
 * a row opens NotifySettingFragment for that row's bean.
 */
package com.zalnera.social.ui.setting

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.extension.toTriple
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.SettingEditItemView
import com.zalnera.social.R
import com.zalnera.social.bean.SimpleSettingBean
import com.zalnera.social.ui.holder.FragmentDockerActivity
import kotlinx.android.synthetic.main.fragment_msg_notify.*
import unnamed.AccountApi
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.WitsFragment

class MessageNotifyFragment:WitsFragment() {

    /**
     * Each triple is (JSON key, row view, bean). The list is built on first access and reads the
     * synthetic view properties, so that access must come after the layout exists. Codes differ
     * per key: 1 exists only for messages, and 3 only for comments and likes.
     */
    val bindMap by lazy {
        mutableListOf(
                ("message_receive_type" to setting_pm).toTriple(SimpleSettingBean("message_receive_type", linkedMapOf(
                        0 to "所有人",
                        1 to "同圈好友",
                        2 to "关注的人"
                ))),
                ("comment_receive_type" to setting_comment).toTriple(SimpleSettingBean("comment_receive_type", linkedMapOf(
                        0 to "所有人",
                        2 to "关注的人",
                        3 to "关闭"
                ))),
                ("favourite_receive_type" to setting_like).toTriple(SimpleSettingBean("favourite_receive_type", linkedMapOf(
                        0 to "所有人",
                        2 to "关注的人",
                        3 to "关闭"
                )))
        )
    }


    companion object {
        fun start(ctx: Context) {
            FragmentDockerActivity.launch(ctx, MessageNotifyFragment::class.java, null, "设置")
        }
    }

    override fun getData() {
        val api = ApiClient.create(AccountApi::class.java)
        // The response is a raw JSON string, parsed with fastjson below.
        api.getNotifySettings().compose(RequestTransformer()).subscribe(object : EntitySubscriber<String>(){
            override fun onNext(t: String) {
                val jo = JSON.parseObject(t)
                bindMap.forEach {
                    val (key, view, bean) = it
                    // Absent or null keys leave that row's bean and text as they were. For
                    // example, {"comment_receive_type":2} sets that bean's value to 2 and shows
                    // the label mapped to 2, leaving the other two rows unchanged.
                    if (!jo.containsKey(key))
                        return@forEach
                    if (jo.getInteger(key) == null)
                        return@forEach
                    bean.value = jo.getIntValue(key)
                    view.setRightText(bean.rule[jo.getIntValue(key)])
                }
            }

        })

    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.fragment_msg_notify,null)
        return view
    }

    override fun initView(view: View) {

        bindMap.forEach {

            // The destructured view shadows the method's view parameter. Its title is read once
            // here and passed along with the shared bean when the row is tapped.
            val (key, view, bean) = it
            val c = view.title
            view.setOnClickListener {
                NotifySettingFragment.start(activity!!, bean, c)
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume, so the rows show the server's codes again whenever the screen
        // returns to the front, including after a row's NotifySettingFragment closes.
        getData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}

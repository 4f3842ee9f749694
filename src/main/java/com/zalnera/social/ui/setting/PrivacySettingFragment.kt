/*
 * Edits one privacy visibility setting, named by the "type" argument, with a single SwitchGroup as
 * the whole view. launch packs type, value and title and opens the fragment through
 * FragmentDockerActivity. getView must create the group with R.id.switchGroup first, because the
 * lazy switchGroup looks it up by that id in initView. initView fills the group from
 * ContentVisibility options. It then selects either the passed value or the value fetched from the
 * server's settings JSON. After setup, every checked change sends a single {type: id} update.
 */
package com.zalnera.social.ui.setting

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.extension.fragmentToast
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.SwitchGroup
import com.zalnera.social.R
import com.zalnera.social.ui.holder.FragmentDockerActivity

import unnamed.AccountApi
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.WitsFragment

class PrivacySettingFragment : WitsFragment() {
    private val api = ApiClient.create(AccountApi::class.java)
    private val type by lazy { arguments?.getString("type") ?: "" }
    /**
     * -1 means no value was passed and triggers loadSettings instead of a direct select.
     */
    private val value by lazy { arguments?.getInt("value",-1) ?: -1 }

    override fun initView(view: View) {
        switchGroup.setDesc("")
        switchGroup.apply {
            // Each item's id is the option id, so the checked id later sent by checkedListener is
            // the stored setting value.
            for ((id, desc) in ContentVisibility.INSTANCE.visibilityOptions) {
                addItem(desc, id)
            }
        }
        // For example, launch with value 2 selects item 2 without a request, while -1 fetches the
        // current setting.
        if (value != -1)
            switchGroup.select(value)
        else
            loadSettings()
        // Registered after the initial select call, so that call cannot reach checkedListener and
        // send an update.
        switchGroup.setCallback(checkedListener)
    }

    private fun loadSettings() {
        val disposable = api.settings()
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<String>(){
                    override fun onNext(t: String) {
                        val json= JSON.parseObject(t)
                        // fastjson's getIntValue yields 0 when the key is absent.
                        switchGroup.select(json.getIntValue(type))
                    }

                })
        addDisposable(disposable)
    }

    private fun putConfig(value: Int) {
        // Sends a one-entry map, e.g. type mapped to 2 when option 2 is checked.
        api.updateSettings(mapOf(this.type to value))
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<String>(){
                    override fun onNext(t: String) {
                        fragmentToast("设置成功")
                    }

                })
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return setLayoutSize(SwitchGroup(context!!), ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                .apply {
                    // Needed by the lazy switchGroup lookup below.
                    id=R.id.switchGroup
                }
    }


    override fun getData() {
    }

    /**
     * First touched in initView, so the view from getView must already be attached to the
     * fragment.
     */
    private val switchGroup by lazy { view!!.findViewById<SwitchGroup>(R.id.switchGroup) }
    private val checkedListener =RadioGroup.OnCheckedChangeListener {
        group, id ->
        putConfig(id)
    }

    companion object {
        fun launch(activity: FragmentActivity,type:String,value:Int,title:String){
            val bundle=Bundle()
            bundle.putString("type",type)
            bundle.putInt("value",value)
            FragmentDockerActivity.launch(activity,PrivacySettingFragment::class.java,bundle,title)
        }
    }
}

/*
 * Screen for reordering the user's circles. The list arrives in the launching intent and is shown
 * in a drag-enabled RecyclerView, and the save action stays greyed out until a drag finishes.
 * Saving sends the adapter's current order of circle ids to the server as a JSON array. On success
 * it shows a toast, posts message center event 4, returns RESULT_OK and closes.
 */
package com.zalnera.social.ui.circle.sort

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.util.DragTouchHelper
import unnamed.ApiClient
import unnamed.CircleApi
import unnamed.DensityUtil
import unnamed.MyCircleListSortAdapter
import unnamed.RequestTransformer
import unnamed.ToastUtil

/**
 *desc : 排序页面
 **/

class MyCircleSortActivity : WitsActivity() {

    private lateinit var sortList: List<CircleDetail>
    private lateinit var adapter: MyCircleListSortAdapter
    private lateinit var actionSave: TextView
    private lateinit var helper: DragTouchHelper

    override fun getContentViewRes(): Int {
        return R.layout.activity_circle_sort
    }

    override fun initView() {
        findViewById<WitsToolBar>(R.id.toolbar)!!.setToolbarTitle(this, "圈子排序")
        findViewById<WitsToolBar>(R.id.toolbar)!!.setNavigationIcon(R.mipmap.ic_navigation)

        findViewById<WitsToolBar>(R.id.toolbar)!!.addActions("保存")
        actionSave = findViewById<WitsToolBar>(R.id.toolbar)!!.getActionItem(0) as TextView
        // Save starts disabled and grey; only the drag-finish callback below enables it, so an
        // untouched list cannot be submitted.
        actionSave.isEnabled = false
        actionSave.setTextColor(0xFFC2C2C2.toInt())
        actionSave.setOnClickListener(listener)

        adapter = MyCircleListSortAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview)!!.addItemDecoration(ItemDecorations.DividerBuilder(this)
                .color(resources.getColor(R.color.black_ab))
                .size(DensityUtil.dp2px(this, 0.3f))
                .build())
        // The caller must put a parcelable CircleDetail list under EXTRA_CIRCLE_LIST; if it is
        // missing, the !! throws when the screen opens.
        sortList = intent.getParcelableArrayListExtra<CircleDetail>(EXTRA_CIRCLE_LIST)!!
        adapter.data = sortList
        helper = DragTouchHelper(adapter, findViewById(R.id.recyclerview))
        helper.setDragFinishListener(object : DragTouchHelper.OnDragFinishListener {
            // Fires after any completed drag, even one that puts an item back where it was, so
            // save can send an unchanged order.
            override fun onDragFinished(from: Int, to: Int) {
                actionSave.isEnabled = true
                actionSave.setTextColor(0xFF5075FB.toInt())
            }
        })
    }

    /**
     * Created on first use, which is the first save tap.
     */
    private val api: CircleApi by lazy {
        ApiClient.create(CircleApi::class.java)
    }

    val listener = View.OnClickListener {
        // Reads the adapter's live order after drags, so ids [7, 3, 9] are sent under
        // circles_sequence as the string "[7,3,9]".
        val list = adapter.data.map { it.id }
        var map = HashMap<String, Any>()
        map["circles_sequence"] = JSON.toJSONString(list)
        api.sortCircles(map)
                .compose(RequestTransformer<String>())
                .subscribe(object : EntitySubscriber<String>() {
                    override fun onNext(t: String) {
                        ToastUtil.show("排序成功")
                        MessageCenter.getInstance().post(4, null)
                        // The result is set before finish so the launching screen receives
                        // RESULT_OK.
                        this@MyCircleSortActivity.setResult(RESULT_OK)
                        this@MyCircleSortActivity.finish()

                    }
                })
    }

    companion object {

        /**
         * Intent extra key that callers must use when passing the circle list that initView reads.
         */
        var EXTRA_CIRCLE_LIST = "list"
    }
}

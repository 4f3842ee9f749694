/*
 * Registers the screen for the data_center route; initView titles the toolbar, builds a
 * DataCenterAdapter bound to this activity and shows its rows in a vertical RecyclerView from the
 * activity_data_center layout.
 */
package com.zalnera.social.ui.datacenter

import android.support.v7.widget.LinearLayoutManager
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.social.R
import kotlinx.android.synthetic.main.activity_data_center.*
import unnamed.DataCenterAdapter
import unnamed.Route

@Route("wits://localhost/data_center")
class DataCenterActivity : WitsActivity() {
    lateinit var adapter: DataCenterAdapter


    override fun initView() {
        toolbar.setToolbarTitle(this,"数据中心")
        adapter = DataCenterAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun getContentViewRes() = R.layout.activity_data_center
}

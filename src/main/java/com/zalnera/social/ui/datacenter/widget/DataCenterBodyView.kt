/*
 * Compound view that inflates data_center_body_view into itself during construction and shows rows
 * from a DataCenterBodyAdapter in a vertical RecyclerView.
 */
package com.zalnera.social.ui.datacenter.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zalnera.social.R
import kotlinx.android.synthetic.main.data_center_body_view.view.*
import unnamed.DataCenterBodyAdapter

class DataCenterBodyView(context: Context, attrs: AttributeSet?=null) : RelativeLayout(context, attrs) {

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.data_center_body_view, this)
        body_recyclerview.layoutManager  = LinearLayoutManager(this.context)
        // The lateinit adapter has no initializer, so declaring it below init does not reset it;
        // it is set here before any caller can read it.
        adapter = DataCenterBodyAdapter(this.context)
        body_recyclerview.adapter = adapter
    }

    lateinit var adapter: DataCenterBodyAdapter

    fun setData() {
    }

}

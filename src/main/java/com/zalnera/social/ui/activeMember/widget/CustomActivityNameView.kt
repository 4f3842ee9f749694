/*
 * A layout-backed view that shows a custom name label, falling back to a grey placeholder when no
 * name is set, plus an optional default marker. Every constructor funnels into the three-argument
 * one, which creates the api client and inflates the layout, so the labels exist before
 * setCustomName is called.
 */
package com.zalnera.social.ui.activeMember.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.zalnera.social.R
import kotlinx.android.synthetic.main.custom_activity_name_view.view.*

import unnamed.ApiClient
import unnamed.MemberApi

class CustomActivityNameView : RelativeLayout {
    var api: MemberApi

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.api = ApiClient.create(MemberApi::class.java)
        initView(attrs,defStyleAttr)
    }

    fun initView(attrs: AttributeSet?,defStyleAttr: Int) {
        View.inflate(context, R.layout.custom_activity_name_view, this)
    }

    /**
     * An empty string takes the placeholder branch; default only toggles the marker, and GONE also
     * frees its layout space.
     */
    fun setCustomName(name: String, default: Boolean = false) {
        if (TextUtils.isEmpty(name)){
            custom_name_textview.setBackgroundColor(resources.getColor(R.color.white))
            custom_name_textview.setTextColor(resources.getColor(R.color.grey_77))
            custom_name_textview.text = "暂未设置"
        } else {
            custom_name_textview.text = name
            custom_name_textview.background = resources.getDrawable(R.drawable.custom_activity_name_bg)
            custom_name_textview.setTextColor(resources.getColor(R.color.blue_4d70ff))
        }
        custom_default_tv.visibility = if (default) View.VISIBLE else View.GONE
    }
}

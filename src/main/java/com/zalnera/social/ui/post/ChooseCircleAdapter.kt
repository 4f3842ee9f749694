/*
 * Binds selectable circles (SelectedParam wrapping CircleDetail) into rows. Every data position
 * reports type 1 and gets a VH, whose setData shows the image and name and writes the checkbox
 * state back into isSelected.
 */
package com.zalnera.social.ui.post

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import com.zalnera.android.basic.extension.dip2px
import com.zalnera.social.R
import com.zalnera.social.bean.SelectedParam
import com.zalnera.social.bean.circle.CircleDetail

import kotlinx.android.synthetic.main.view_choose_circle.view.*

import unnamed.BaseCleverHolder
import unnamed.CleverHeaderAdapter

class ChooseCircleAdapter(ctx: Context) : CleverHeaderAdapter<SelectedParam<CircleDetail>>(ctx) {

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseCleverHolder<*> {
        return VH(mContext)
    }

    /**
     * The data position indexes mData directly, and a holder that is not a VH is left unbound.
     */
    override fun onBindDataHolder(holder: BaseCleverHolder<*>?, position: Int) {
        (holder as? VH)?.setData(mData[position])
    }

    override fun getItemDataType(positionInData: Int): Int {
        return 1
    }

    class VH(val ctx: Context)
        : BaseCleverHolder<SelectedParam<CircleDetail>>(LayoutInflater.from(ctx).inflate(R.layout.view_choose_circle, null).apply {
            this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {
        override fun setData(data: SelectedParam<CircleDetail>) {
            with(itemView) {
                img.setRadius(dip2px(ctx, 3f)).load(data.data.image_path)
                findViewById<TextView>(R.id.tv).text = data.data.name
                // Each bind replaces the listener, so a recycled row updates only its current
                // item. A check change also calls performClick on the row.
                checkbox_subject.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        data.isSelected = isChecked
                        performClick()
                    }
                })
            }
        }
    }
}

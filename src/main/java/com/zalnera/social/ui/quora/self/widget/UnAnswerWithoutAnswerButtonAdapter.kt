/*
 * Adapter with header support that shows each Question in an UnAnswerCardWithoutAnswerButton held
 * by a WaitHolder. The adapter's type field decides when a holder is created whether the card uses
 * the received mode with its text button hidden or the sent mode with it shown. A card keeps that
 * mode after creation, so type needs setting before holders are built.
 */
package com.zalnera.social.ui.quora.self.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zalnera.social.R
import com.zalnera.social.bean.quora.Question
import unnamed.BaseCleverHolder
import unnamed.CleverHeaderAdapter

class UnAnswerWithoutAnswerButtonAdapter(context: Context) :
        CleverHeaderAdapter<Question>(context) {

    /**
     * Read only in onCreateDataHolder. Any value other than TYPE_ONE or TYPE_TWO leaves the card's
     * type and its text button as they are.
     */
    var type = TYPE_ONE

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseCleverHolder<*> {
        val view = UnAnswerCardWithoutAnswerButton(mContext)
        if (type == TYPE_TWO) {
            view.type = UnAnswerCardWithoutAnswerButton.receivedType
            view.hideTextButton()
        } else if (type == TYPE_ONE) {
            view.type = UnAnswerCardWithoutAnswerButton.sentType
            view.showTextButton()
        }
        return WaitHolder(view)
    }

    override fun onBindDataHolder(holder: BaseCleverHolder<*>?, position: Int) {
        if (holder != null) {
            (holder as WaitHolder).bindData(getItem(position))
        }
    }

    /**
     * Every data row reports PAGE_SIZE (20) as its view type, so all rows share one view type.
     */
    override fun getItemDataType(positionInData: Int): Int {
        return PAGE_SIZE
    }

    /**
     * bindData calls super first, then fills the card only when the question is non-null.
     */
    class WaitHolder(view: View) : BaseCleverHolder<Question>(view) {
        override fun bindData(question: Question?) {
            super.bindData(question)
            if (question != null) {
                (getItemView() as UnAnswerCardWithoutAnswerButton).setData(question)
            }
        }

        override fun getClickableIds(): IntArray {
            return intArrayOf(R.id.btn, R.id.tv_btn, R.id.avatar_tv, R.id.right_tv)
        }
    }

    /**
     * These are mutable vars in the companion, so any change to them affects every adapter
     * instance.
     */
    companion object {

        var TYPE_ONE = 1
        var TYPE_TWO = 2
        var PAGE_SIZE = 20
    }
}

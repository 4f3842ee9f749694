/*
 * A card that fills a wrapping flex row of clickable, single-line word tags and hides itself when
 * it has none. Each constructor subscribes at once to the hotSearchItem stream through
 * RequestTransformer and keeps the subscription in sp. HotItemsObserver turns each result into
 * tags and sets visibility and hasData. setData cancels that subscription and shows the host's
 * items instead. Clicks pass the tag's word to cb.
 */
package com.zalnera.social.ui.search.card

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.bean.SimpleCallBack
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.search.HotItem
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.view_hot_search_card.view.*
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.RxEvent
import unnamed.SubscriptionUtils

class SearchHotCard : LinearLayout {
    constructor(ctx: Context) : super(ctx){
        inflate(context, R.layout.view_hot_search_card, this)
        fl.flexDirection = FlexDirection.ROW
        fl.flexWrap = FlexWrap.WRAP
        // Keeping the subscription in sp lets setData and detach cancel it, so a late result
        // cannot append tags.
        sp = ApiClient.create(RxEvent::class.java).hotSearchItem
                .compose(RequestTransformer<CommonList<HotItem>>())
                .subscribeWith(HotItemsObserver())
    }

    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet){
        inflate(context, R.layout.view_hot_search_card, this)
        fl.flexDirection = FlexDirection.ROW
        fl.flexWrap = FlexWrap.WRAP
        sp = ApiClient.create(RxEvent::class.java).hotSearchItem
                .compose(RequestTransformer<CommonList<HotItem>>())
                .subscribeWith(HotItemsObserver())
    }


    private fun addItem(str: String) {
        val tv = TextView(context)
        tv.text = str
        tv.background = ContextCompat.getDrawable(context, R.drawable.bg_whitethree_round3)
        val padding = context.dip2px(4f)
        tv.setPadding(padding, padding, padding, padding)
        tv.gravity = Gravity.CENTER
        tv.maxLines = 1
        tv.ellipsize = TextUtils.TruncateAt.END
        // Margins of 8dp on the top and right only space out tags as they wrap.
        var lp: ViewGroup.MarginLayoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, context.dip2px(8f), context.dip2px(8f), 0)
        // cb is read at click time, so it may be set after the tags exist; a null cb ignores
        // clicks.
        tv.setOnClickListener { cb?.notify(str) }
        fl.addView(tv,lp)
    }

    /** Shows these hot words (those of the host's own request) in place of the card's. */
    fun setData(items: CommonList<HotItem>) {
        // Cancelling first stops a pending result from appending to the items shown here.
        SubscriptionUtils.dispose(sp)
        fl.removeAllViews()
        // Reusing onNext keeps one rule for visibility and hasData; it only appends, hence
        // removeAllViews above.
        HotItemsObserver().onNext(items)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here keeps a result from reaching the view after detach.
        SubscriptionUtils.dispose(sp)
    }
    /**
     * True until a result arrives; an empty list or an error sets it false.
     */
    var hasData = true
    var cb: SimpleCallBack<String>? = null
    private var sp: Disposable? = null
    inner class HotItemsObserver : EntitySubscriber<CommonList<HotItem>>(){
        override fun onNext(t: CommonList<HotItem>) {
            // Null items counts as 0, so the card hides; three items show it.
            visibility = if (t.items?.size?:0 > 0) View.VISIBLE else View.GONE
            hasData = visibility == View.VISIBLE
            t.items?.forEach {
                addItem(it.word)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Tags already added stay in fl but are hidden with the card.
            visibility = View.GONE
            hasData = false
        }
    }
}

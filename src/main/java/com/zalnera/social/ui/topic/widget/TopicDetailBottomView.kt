/*
 * A bottom bar inflated from its layout. init wires each of the four buttons to its callback
 * method, and the screen drives the like and collect buttons' icon and colour through
 * setFavourited and setCollected.
 */
package com.zalnera.social.ui.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.social.R

/**
 * The bar under a topic's detail: write a comment, like, collect, share. Taps go to the callback;
 * the screen sets the like and collect states.
 */
class TopicDetailBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    interface BottomCallback {
        fun onFavouriteClick()
        fun onCollectClick()
        fun onShareClick()
        fun onCommentClick()
    }

    /**
     * Taps before setCallback is called do nothing.
     */
    private var callback: BottomCallback? = null
    private val favView: TextView
    private val collectView: TextView

    init {
        View.inflate(context, R.layout.view_topic_detail_bottom, this)
        favView = findViewById(R.id.tv_bottom_fav)!!
        collectView = findViewById(R.id.tv_bottom_collect)!!
        findViewById<View>(R.id.tv_bottom_comment)!!.setOnClickListener { callback?.onCommentClick() }
        favView.setOnClickListener { callback?.onFavouriteClick() }
        collectView.setOnClickListener { callback?.onCollectClick() }
        findViewById<View>(R.id.tv_bottom_share)!!.setOnClickListener { callback?.onShareClick() }
    }

    /**
     * Only one callback is kept; a second call replaces the first.
     */
    fun setCallback(callback: BottomCallback) {
        this.callback = callback
    }

    fun setFavourited(favourited: Boolean) {
        // The icon is text from a string resource, swapped with its state; the colour pair is the
        // same as in setCollected.
        favView.setText(if (favourited) R.string.icon_fav_light else R.string.icon_fav)
        favView.setTextColor(if (favourited) 0xFFFF7E63.toInt() else 0xFF4D4D4D.toInt())
    }

    fun setCollected(collected: Boolean) {
        collectView.setText(if (collected) R.string.icon_collect_selected else R.string.icon_collect_normal)
        collectView.setTextColor(if (collected) 0xFFFF7E63.toInt() else 0xFF4D4D4D.toInt())
    }
}

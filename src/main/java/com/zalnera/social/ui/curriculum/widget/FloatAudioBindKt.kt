/*
 * Extension functions that hide or reveal the floating audio widget registered for a view's
 * context, based on scroll direction. Each looks the widget up in FloatAudioManager.instance.views
 * by context and ignores movements no larger than DensityUtil.dp2px of 10F. A positive dy calls
 * playAnimation(false) and a negative dy calls playAnimation(true). The RecyclerView and
 * NestedScrollView versions look the widget up on every event. The web view version looks it up
 * once, at bind time.
 */
package com.zalnera.social.ui.curriculum.widget

import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import com.zalnera.android.basic.extension.addOnScrollListener
import com.zalnera.android.basic.webview.widget.WSCNWebView
import unnamed.DensityUtil

fun RecyclerView.bindFloatAudio() {
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Because the lookup runs on each scroll, a widget registered after binding is still
            // found.
            val contain = FloatAudioManager.instance.views[this@bindFloatAudio.context]
            if (contain != null) {
                // If the threshold comes to 30, a dy of 25 does nothing, 40 calls
                // playAnimation(false) and -40 calls playAnimation(true).
                if (Math.abs(dy) > DensityUtil.dp2px(this@bindFloatAudio.context, 10F)) {
                    if (dy > 0) {
                        contain.playAnimation(false)
                    } else if (dy < 0) {
                        contain.playAnimation(true)
                    }
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }
    addOnScrollListener(listener)
}

fun NestedScrollView.bindFloatAudio() {
    // The closure keeps lastY, which starts at 0, so the first event's delta is the whole current
    // offset.
    var lastY = 0
    addOnScrollListener(this, object : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(nestedScrollView: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
            // The delta is measured against the y of the previous callback: y moving from 100 to
            // 60 gives -40.
            val dy = y - lastY
            lastY = y
            val contain = FloatAudioManager.instance.views[this@bindFloatAudio.context]
            if (contain != null) {
                if (Math.abs(dy) > DensityUtil.dp2px(this@bindFloatAudio.context, 10F)) {
                    if (dy > 0) {
                        contain.playAnimation(false)
                    } else if (dy < 0) {
                        contain.playAnimation(true)
                    }
                }
            }
        }

    })
}

fun WSCNWebView.bindFloatAudio() {
    val activity=this.context
    // If no widget is registered at bind time, no listener is set, and later registrations are
    // never seen.
    val contain=FloatAudioManager.instance.views[activity]
    if (contain!=null){
        setOnScrollListener(object : WSCNWebView.OnScrollListener{
            override fun onScroll(dy: Int) {
                if (Math.abs(dy) >  DensityUtil.dp2px(this@bindFloatAudio.context, 10F)) {
                    if (dy>0){
                        contain.playAnimation(false)
                    }else if (dy<0){
                        contain.playAnimation(true)
                    }
                }
            }
        } )
    }

}

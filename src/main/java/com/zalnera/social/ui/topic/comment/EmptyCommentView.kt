/*
 * Builds a placeholder comment view. Each constructor inflates the comment layout into this
 * FrameLayout and then adds a full-size view with id overlay_view. Because it is added last, it
 * sits above the inflated content.
 */
package com.zalnera.social.ui.topic.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.social.R

class EmptyCommentView : FrameLayout {
    constructor(ctx: Context) : super(ctx) {
        View.inflate(context, R.layout.fragment_comment, this)
        setLayoutSize(this)
        // The overlay is created in code after inflation so that it is the topmost child. It takes
        // taps meant for the content below it.
        View(context).apply {
            id = R.id.overlay_view
            setLayoutSize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(this)
        }
    }

    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet){
        View.inflate(context, R.layout.fragment_comment, this)
        setLayoutSize(this)
        View(context).apply {
            id = R.id.overlay_view
            setLayoutSize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(this)
        }
    }

    // The overlay covers the inflated content, so it has to get the listener as well
    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        findViewById<View>(R.id.overlay_view)?.setOnClickListener(listener)
    }

}

/*
 * Collects holes, which are views paired with a type, and extra overlay views with their
 * RelativeLayout params, then on show puts one GuideView over the whole decor view. The GuideView
 * gets the holes through withData and the overlay views as children. A tap on it removes it from
 * the decor view and calls its recycler. Everything must be added before show, which reads the
 * lists once.
 */
package com.zalnera.android.basic.widget.userguide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/**
 * A one-time guide over the whole screen: the screen dimmed except for holes around the given
 * views, with extra views (arrows, texts) placed on top; a tap anywhere closes it.
 */
class UserGuide(val activity: Activity) {

    private val holes = mutableListOf<HoleBean>()
    private val guideViews = mutableListOf<Pair<View, RelativeLayout.LayoutParams>>()

    fun addHole(view: View, type: Int) {
        holes.add(HoleBean(view, type))
    }

    /**
     * Despite the shared name, this overload adds no hole: it places the view on top of the guide
     * with the given params.
     */
    fun addHole(view: View, params: RelativeLayout.LayoutParams) {
        guideViews.add(view to params)
    }

    fun show() {
        val decor = activity.window.decorView as ViewGroup
        val guideView = GuideView(activity)
        guideView.withData(holes)
        guideViews.forEach { (view, params) -> guideView.addView(view, params) }
        // Removing the view from the decor before recycler takes the guide off screen first; the
        // lists here are kept, so a second show adds the same holes and views again.
        guideView.setOnClickListener {
            decor.removeView(guideView)
            guideView.recycler()
        }
        decor.addView(guideView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}

/*
 * Chains hole and guide-view additions onto a UserGuide for the activity, each returning the
 * builder, then shows it.
 */
package com.zalnera.android.basic.widget.userguide

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout

class UserGuideBuilder(val activity: Activity) {

    val guide = UserGuide(activity)

    fun show(){
       guide.show()
    }

    fun addHole(view: View, type: Int): UserGuideBuilder {
        guide.addHole(view,type)
        return this

    }

    fun addGuideView(view: View, params: RelativeLayout.LayoutParams): UserGuideBuilder {
        guide.addHole(view, params)
        return this
    }
}

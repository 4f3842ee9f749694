/*
 * Keeps the description field's parent from intercepting touches until the finger lifts, so the
 * field handles its own drags.
 */
package com.zalnera.social.ui.circle.create

import android.view.MotionEvent
import android.view.View
import com.zalnera.social.R

internal object DisallowInterceptTouchListener : View.OnTouchListener {
   override fun onTouch(v: View, event: MotionEvent): Boolean {
      if (v.id == R.id.edit_circle_desc) {
         v.parent.requestDisallowInterceptTouchEvent(true)
         when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
         }
      }
      // Returning false lets the field still process every event.
      return false
   }
}

/*
 * Builds a white settings row from a layout. It reads four styled attributes by index into its
 * properties, then copies the icon, the title and the arrow flag onto the inflated child views
 * once, during construction. Changing those properties later does not update the views; only the
 * red dot can be shown or hidden after construction.
 */
package com.zalnera.social.ui.profile.user

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.widget.setOvalBackground
import kotlin.jvm.JvmOverloads

class UserTabSettingItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var leftIconDrawable: Drawable? = null

    @ColorInt
    var leftIconBgColor: Int = Color.RED
    var leftText: String=""

    var showRightArrow = true

    init {
        inflate(context, R.layout.view_user_tab_setting_item, this)
        setBackgroundColor(Color.WHITE)
        // Indices 0 to 3 point into the userTabSettingItem styleable array. If a read throws, the
        // catch leaves the later properties at their initializer defaults, and finally still
        // recycles the array.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.userTabSettingItem)
        try {
            leftIconDrawable = ta.getDrawable(0)
            leftIconBgColor = ta.getColor(1, ContextCompat.getColor(context, R.color.color_ff7f59))
            leftText = ta.getString(2)
            showRightArrow = ta.getBoolean(3,true)
            findViewById<View>(R.id.view_right_red_dot)?.apply { setOvalBackground(ContextCompat.getColor(context, R.color.color_coral)) }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ta.recycle()
        }

        //set left Icon
        findViewById<ImageView>(R.id.icon_left).apply {
            setImageDrawable(leftIconDrawable)
        }
        //set left text
        findViewById<TextView>(R.id.tv_left_title).apply {
            text = leftText
        }

        //set  right Arrow may be show
        findViewById<IconView>(R.id.arrowRight).apply { visibility = if (!showRightArrow) View.GONE else View.VISIBLE }
    }
      /**
       * The safe call makes this a no-op when the inflated layout has no red dot view.
       */
      fun showRightSideRedDot(show:Boolean){
          findViewById<View>(R.id.view_right_red_dot)?.apply {
              visibility = if(show) View.VISIBLE else View.GONE
          }
      }
}

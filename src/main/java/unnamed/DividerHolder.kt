/*
 * Supplies a view holder whose view is a plain full-width line, 0.5 dp tall by way of dip2px, in
 * the divider colour.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.R
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px

class DividerHolder(ctx: Context) : ViewBinder<Any>(View(ctx).apply {
    setBackgroundColor(ctx.contextColor(R.color.color_divider));
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ctx.dip2px(0.5f));
})

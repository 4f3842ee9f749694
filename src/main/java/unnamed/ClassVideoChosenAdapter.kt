/*
 * Shows each SelectedParam<CourseGroupContent> in a ClassVideoChooseItem and passes it the
 * selected flag and the wrapped course content.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.SelectedParam
import com.zalnera.social.bean.curriculum.CourseGroupContent
import com.zalnera.social.ui.curriculum.holder.ClassVideoChooseItem

class ClassVideoChosenAdapter(val ctx: Context) : BaseAdapter<SelectedParam<CourseGroupContent>>(ctx) {


    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // Makes a new holder on each call and ignores parent and viewType, because getItemDataType
        // returns 1 for every position.
        return ChooseItemHolder(ctx)
    }

    override fun onBindDataHolder(holder: BaseViewHolder<*>?, position: Int) {
        (holder as? ChooseItemHolder)?.setData2(getItem(position))
    }

    override fun getItemDataType(position: Int): Int = 1

    private inner class ChooseItemHolder(ctx: Context) : BaseViewHolder<SelectedParam<CourseGroupContent>>(ClassVideoChooseItem(ctx)) {
        override fun setData2(data: SelectedParam<CourseGroupContent>) {
            // If view is not a ClassVideoChooseItem, both updates are skipped without an error.
            val itemView = view as? ClassVideoChooseItem
            itemView?.select(data.isSelected)
            itemView?.videoData = data.data
        }
    }
}

/*
 * Shows course content search results as clickable cards in a list. Each holder wraps a
 * CourseContentResultCard and gets its click listener once, when it is created, tied to the
 * adapter's data list. Binding only pushes the item into the card. A click opens the item's course
 * content route and, if the hosting context can record keywords, stores the result's keyword.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.search.SearchCourseContentResultList.SearchCourseContentResultItemBean
import com.zalnera.social.ui.search.card.CourseContentResultCard
import com.qualeno.robin.Router

class SearchCourseContentAdapter(ctx: Context) : BaseAdapter<SearchCourseContentResultItemBean>(ctx) {
    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        with(Holder(mContext)) {
            // The listener looks up the item by position in this list at click time, so a recycled
            // holder acts on its current row.
            addListener(mData)
            return this
        }
    }

    override fun onBindDataHolder(holder: BaseViewHolder<*>?, position: Int) {
        (holder as Holder).setData(mData[position])
    }

    override fun getItemDataType(positionInData: Int): Int {
        // Every row uses the same view type.
        return 1
    }

    class Holder(ctx: Context) : BaseCleverHolder<SearchCourseContentResultItemBean>(CourseContentResultCard(ctx)) {
        override fun setData(item: SearchCourseContentResultItemBean?) {
            try {
                if (itemView is CourseContentResultCard && item != null) {
                    (itemView as CourseContentResultCard).setData(item)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun addListener(datas: List<Any>) {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                // Skips negative or out-of-range positions, such as a holder no longer bound to a
                // row.
                if (position >= 0 && position < CollectionUtils.size(datas)) {
                    val tag = datas[position]
                    if (tag is SearchCourseContentResultItemBean) {
                        Router.startUri(view.context, "wits://localhost/courses/${tag.course.course_item.id}/contents/${tag.course.id}")
                        if (view.context is KeyWordProvider) {
                            if (!tag.keyword.isNullOrEmpty()) {
                                (view.context as KeyWordProvider).rememberKeyword(tag.keyword)
                            }
                        }
                    }
                }
            }
        }
    }
}

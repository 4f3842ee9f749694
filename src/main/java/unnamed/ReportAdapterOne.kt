/*
 * Shows SusReport items as rows inflated from report_item and writes only each item's title. The
 * view holder finds the title TextView and the IconView once, when it is created. bindItem then
 * only sets text on the cached title view.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.bean.chat.SusReport

class ReportAdapterOne(context: Context) :
    BaseRecyclerAdapter<ReportAdapterOne.CustomAdapter<SusReport.ItemsBean>, SusReport.ItemsBean>(
        context
    ) {
    override fun getItemCount(): Int {
        // A null item list counts as zero rows.
        return if (items != null) {
            items.size
        } else 0
    }

    override fun bindItem(holder: CustomAdapter<SusReport.ItemsBean>?, position: Int) {
        // The icon view is looked up in the holder but is not changed here.
        holder?.titleView?.text = items[position].title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomAdapter<SusReport.ItemsBean> {
        val view = LayoutInflater.from(context).inflate(R.layout.report_item, parent, false);
        return CustomAdapter(view)
    }

    /**
     * The holder caches its views in init, so binding does not repeat findViewById calls.
     */
    class CustomAdapter<T>(itemView: View) : ViewBinder<T>(itemView) {
        var titleView:TextView ?=null
        var iconView :IconView?=null

        init {
            titleView = itemView.findViewById(R.id.left_text);
            iconView = itemView.findViewById(R.id.right_icon);
        }
    }
}

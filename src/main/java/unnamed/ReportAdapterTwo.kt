package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalnera.social.R

/**
 * The subitems of the picked report reason, one title a row.
 */
class ReportAdapterTwo(context: Context) : BaseRecyclerAdapter<ReportAdapterOne.CustomAdapter<String>, String>(context) {

    fun setData(titles: List<String>) = replaceItems(titles)

    fun setOnItemClickListener(listener: ItemClickListener) = setBindConfig(listener)

    override fun getItemCount() = items.size

    override fun bindItem(holder: ReportAdapterOne.CustomAdapter<String>, position: Int) {
        holder.titleView?.text = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ReportAdapterOne.CustomAdapter<String>(LayoutInflater.from(context).inflate(R.layout.report_item, parent, false))
}

package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.file.WitsImageInfo
import java.io.File

/**
 * The images picked for a report, three a row, and an add cell after them while fewer than nine.
 */
class ReportAdapterThree(val context: Context) : RecyclerView.Adapter<ReportAdapterThree.ImageHolder>() {

    private val images = ArrayList<WitsImageInfo>()
    private var listener: ReportAdapterThreeListener? = null

    fun setListener(listener: ReportAdapterThreeListener) {
        this.listener = listener
    }

    fun getItems(): MutableList<WitsImageInfo> = images

    fun add(info: WitsImageInfo) {
        images.add(info)
    }

    fun addAll(infos: List<WitsImageInfo>) {
        images.addAll(infos)
        notifyDataSetChanged()
    }

    override fun getItemCount() = if (images.size < MAX) images.size + 1 else images.size

    override fun getItemViewType(position: Int) = if (position < images.size) TYPE_IMAGE else TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val layout = if (viewType == TYPE_IMAGE) R.layout.item_report_image else R.layout.item_report_add
        return ImageHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener { listener?.add() }
            return
        }
        val info = images[position]
        holder.image?.load(File(info.filePath))
        holder.itemView.setOnClickListener { listener?.clickItem(holder.adapterPosition, info) }
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: WitImageView? = itemView.findViewById(R.id.report_image)
    }

    interface ReportAdapterThreeListener {
        fun clickItem(position: Int, info: WitsImageInfo)
        fun add()
    }

    companion object {
        const val MAX = 9
        const val TYPE_IMAGE = 0
        const val TYPE_ADD = 1
    }
}

/*
 * Shows a list of CircleDetail entries as cards. onCreateViewHolder inflates the item layout into
 * an OtherCircleHolder, and bindItem takes the entry at the given position and passes it to the
 * holder's setData2. The holder looks up its five views once, when it is built. On each bind it
 * loads the cover image and the owner's avatar, sets the circle name and the owner's name, and
 * builds a styled line showing member and topic counts.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail

class OtherCircleFragmentAdapter(context: Context):BaseRecyclerAdapter<OtherCircleFragmentAdapter.OtherCircleHolder,CircleDetail>(context) {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherCircleHolder {
        val itemView = inflater.inflate(R.layout.other_circle_frag_item, parent, false)
        return OtherCircleHolder(itemView)
    }

    override fun bindItem(holder: OtherCircleHolder, position: Int) {

        // Positions come from items, which getItemCount also sizes, so both must read the same
        // list.
        val data = items[position]
        holder.setData2(data)
    }


    /**
     * Being an inner class, every holder keeps a reference to its adapter instance.
     */
    inner class OtherCircleHolder(itemView:View): ViewBinder<CircleDetail>(itemView) {
        var detailText: TextView
        var ownerText: TextView
        var nameText: TextView
        var avatarImage: WitImageView
        var image: WitImageView

        init {

            // The !! makes a layout missing any of these ids throw when the holder is created, not
            // later during a bind.
            detailText = itemView.findViewById(R.id.oc_frag_item_other_detail_tv)!!
            ownerText = itemView.findViewById(R.id.oc_frag_item_circle_owner_text)!!
            nameText = itemView.findViewById(R.id.oc_frag_item_circle_name)!!
            avatarImage = itemView.findViewById(R.id.oc_frag_item_avatar_img)!!
            image = itemView.findViewById(R.id.oc_frag_item_image)!!
        }

        override fun setData2(data: CircleDetail) {
            super.setData2(data)
            // The 4dp corner radius is converted to pixels for the current screen before the image
            // load starts.
            image.setRadius(DensityUtil.dpToPx(context, 4f))
                    .setError(R.drawable.circle_default_grid)
                    .load(data.image_path)

            avatarImage.load(data.owner.avatar)
            nameText.setText(data.name)
            ownerText.setText(data.owner.display_name)
            // For member_num 12 and topic_num 3 this gives "12成员  3话题  ", with the counts in bold
            // dark grey and the labels in lighter grey. The two spaces at the end of each label
            // separate the groups. The hex colour literals need toInt because a value like
            // 0xff4d4d4d is above Int.MAX_VALUE, so Kotlin reads it as a Long. Keeping its low 32
            // bits gives the fully opaque ARGB colour.
            detailText?.text = SpanBuilder()
                    .appendWithSpans( data.member_num.toString(),ForegroundColorSpan(0xff4d4d4d.toInt()),StyleSpan(Typeface.BOLD))
                    .appendWithSpans("成员  ",ForegroundColorSpan(0xff777777.toInt()))
                    .appendWithSpans(data.topic_num.toString(),ForegroundColorSpan(0xff4d4d4d.toInt()),StyleSpan(Typeface.BOLD))
                    .appendWithSpans("话题  ",ForegroundColorSpan(0xff777777.toInt()))
        }
    }
}

/*
 * Shows course audio items as single-line text rows and highlights the row whose audio the
 * AudioManager currently holds. The header adapter gets a holder from onCreateDataHolder, which
 * builds each row view in code. onBindDataHolder then passes the item at that position to the
 * holder's setData. Every data item reports view type 1, so one holder type serves all rows.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.bean.curriculum.CourseAudio
import com.qualeno.framework.media.manager.AudioManager

class AudioListAdapter(ctx: Context) : CleverHeaderAdapter<CourseAudio>(ctx) {

    override fun onBindDataHolder(holder: BaseCleverHolder<*>?, position: Int) {
        (holder as? VH)?.setData(getItem(position))
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseCleverHolder<*> {
        return VH(mContext)
    }

    override fun getItemDataType(positionInData: Int): Int {
        return 1
    }

    /**
     * Each row is full width and 50dp high, with 10dp horizontal padding and text vertically
     * centred; a long title is cut to one line with an ellipsis at the end.
     */
    inner class VH(ctx: Context) : BaseCleverHolder<CourseAudio>(IconView(ctx).apply {
        setLayoutSize(this, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 50f))
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        val padding: Int = dip2px(context, 10f)
        setPadding(padding, 0, padding, 0)
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }) {
        override fun setData(data: CourseAudio) {
            val view = itemView as? IconView
            if (view != null) {
                // Null-safe equality: when nothing is current and the item has no media url, both
                // sides are null and the row counts as playing.
                val currentPlaying = AudioManager.getCurrent()?.url == data.media?.url
                view.setTextColor(mContext.contextColor(if (currentPlaying) R.color.color_coral else R.color.text_99))
                val icon = mContext.getString(R.string.icon_audio_playing)
                view.text = "$icon ${data.title}"
            }
        }

    }
}

/*
 * Passes a RecycledViewPool to this holder's card only when the card is a TopicListPhotoCard;
 * other card types ignore it.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalnera.social.ui.topic.view.TopicListPhotoCard

public class TopicPhotoViewHolder(itemView: View) : TopicCardHolder(itemView) {

    fun setRecycledViewPool(pool: RecyclerView.RecycledViewPool) {
        if (card is TopicListPhotoCard) {
            (card as TopicListPhotoCard).recyclerViewPool = pool
        }
    }
}

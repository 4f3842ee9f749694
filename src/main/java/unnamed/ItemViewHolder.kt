/*
 * Declares a view holder that adds nothing to TopicCardHolder.
 */
package unnamed

import android.view.View

class ItemViewHolder(itemView: View) : TopicCardHolder(itemView)

/*
 * Binds item views through TopicCardHolder unchanged and adds no members or behavior of its own.
 */
package unnamed

import android.view.View

class DiscoverTabItemViewHolder(itemView: View) : TopicCardHolder(itemView)

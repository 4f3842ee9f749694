/*
 * A topic card holder that adds nothing to TopicCardHolder.
 */
package unnamed

import android.view.View

class FileCardHolder(itemView: View) : TopicCardHolder(itemView)

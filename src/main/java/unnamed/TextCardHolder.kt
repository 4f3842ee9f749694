package unnamed

import android.view.View

/**
 * 文本卡片 holder
 */
class TextCardHolder(itemView: View) : TopicCardHolder(itemView)

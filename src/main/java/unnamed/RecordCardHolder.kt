package unnamed

import android.view.View

/**
 * 语音卡片 holder
 */
class RecordCardHolder(itemView: View) : TopicCardHolder(itemView)

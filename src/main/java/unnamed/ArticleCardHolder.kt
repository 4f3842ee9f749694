package unnamed

import android.view.View

/**
 * 文章卡片 holder
 */
class ArticleCardHolder(itemView: View) : TopicCardHolder(itemView)

package unnamed

import android.view.View

/**
 * 付费文章卡片 holder
 */
class PremiumArticleCardHolder(itemView: View) : TopicCardHolder(itemView)

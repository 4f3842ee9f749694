/*
 * Card that shows a paid article's title, its price and an optional preview. setTopic fills it
 * once either constructor has inflated the layout.
 */
package com.zalnera.social.ui.topic.article

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import kotlinx.android.synthetic.main.view_article_premuim.view.*
import java.text.DecimalFormat

class PremiumArticleCard : LinearLayout {
    constructor(ctx: Context) : super(ctx) {
        inflate(context, R.layout.view_article_premuim, this)
    }

    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet) {
        inflate(context, R.layout.view_article_premuim, this)
    }

    fun setTopic(data: TopicDetailEntity) {
        tv_title.text = data.article.title
        // The price is divided by 100 and formatted with at most two decimals. For example, 1250
        // shows as 12.5 and 1200 as 12, between the yen-sign prefix and the fixed suffix.
        tv_price.text = DecimalFormat("\u00a50.## 一起长见识").format(data.price / 100f)
        // An empty preview hides the whole preview container, not only the image.
        if (TextUtils.isEmpty(data.article.preview_image)) {
            ly_preview.visibility = View.GONE
        } else {
            ly_preview.visibility = View.VISIBLE
            img_preview.load(data.article.preview_image)
        }
    }

}

/*
 * Binds a CircleDetail to a card showing the circle's title, its owner's avatar and name, and a
 * cover image, and opens the circle when the card is tapped. initView works out the avatar and
 * cover sizes once, and setData reuses them to build crop parameters for both image URLs. If
 * setData gets null, the card keeps what it last showed.
 */
package com.zalnera.social.ui.discover.card

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.qualeno.robin.Router
import unnamed.ClickGuard
import unnamed.DensityUtil
import unnamed.ImageUrls
import unnamed.ViewProvider

class DiscoverTabCircleCard(ctx: Context) : ViewProvider<CircleDetail>(ctx) {
    private lateinit var titleView: TextView
    private lateinit var creatorAvatar: WitImageView
    private lateinit var creatorNickname: TextView
    private lateinit var coverImage: WitImageView
    private var coverWidth = 0
    private var avatarWidth = 0
    override fun initView(view: View) {
        titleView = view.findViewById(R.id.tvTitle)
        creatorAvatar = view.findViewById(R.id.img_creator_avatar)
        creatorNickname = view.findViewById(R.id.txt_creator_nickname)
        coverImage = view.findViewById(R.id.circle_cover)
        // Each size is used for both crop sides, so both images are requested as squares.
        avatarWidth = DensityUtil.dp2px(context, 20f)
        coverWidth = DensityUtil.dp2px(context, 90f)
    }

    override fun getLayoutRes(): Int = R.layout.card_tab_circle

    override fun setData(data: CircleDetail?) {
        data?.let { circle ->
            titleView.text = circle.name
            // The crop parameters are added after a "?" on the avatar URL.
            creatorAvatar.load(circle.owner.avatar + "?" + ImageUrls.cropUrl(avatarWidth, avatarWidth))
            creatorNickname.text = circle.owner.display_name
            // The corner radius is set again on each bind, using 5 dp converted to pixels.
            coverImage.setRadius(context.dip2px(5f))
            coverImage.load(circle.image_path + "?" + ImageUrls.cropUrl(coverWidth, coverWidth))

            // Each bind replaces the listener, so a tap uses the latest circle's id.
            itemView.setOnClickListener {
                // Ignore repeated taps within one second
                if (!ClickGuard.isFastClick("cicleTopicListActivity", 1000L)) {
                    // The route is built from the circle id alone.
                    Router.open(context, "/circles/" + circle.id)
                }
            }
        }
    }

}

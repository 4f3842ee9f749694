/*
 * Shows a summary card for a circle from a CircleDetail and lets the user join it. Every
 * constructor inflates the layout, so setData can fill the texts, avatar, cover and join button at
 * any time after construction. The join button either opens CircleTopicListActivity with the
 * circle id or posts a MemberAttend through MemberApi. On success it switches itself to the
 * disabled joined state and shows the welcome dialog. Any exception while binding is caught and
 * printed, which can leave the view only partly filled.
 */
package com.zalnera.social.ui.guide.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.MemberAttend
import com.zalnera.social.ui.circle.CircleTopicListActivity
import com.zalnera.social.util.DialogUtil
import kotlinx.android.synthetic.main.view_circle_shortcut.view.*

import unnamed.DensityUtil
import unnamed.ImageUrlUtil
import unnamed.MemberApi
import unnamed.RequestTransformer
import unnamed.ApiClient
import unnamed.TextBuilder

class CircleShortcutView : FrameLayout {

    /**
     * Created on first access, and only the join click reads it, so cards that are only displayed
     * never build the API client.
     */
    val api by lazy { ApiClient.create(MemberApi::class.java) }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates with this view as parent, so the synthetic view references used in setData
        // exist once any constructor has finished.
        FrameLayout.inflate(context, R.layout.view_circle_shortcut, this)
    }

    fun setData(data: CircleDetail) {
        try {
            wits_text_circle_name.text = data.name
            wits_text_circle_desc.text = data.description
            wits_text_circle_category.text = data.category.name
            wits_text_circle_owner.text = data.owner.display_name

            wits_img_avatar.setImageUrl(data.owner.avatar)

            wits_text_circle_member_num.text = TextBuilder(context)
                    .append(data.member_num.toString(), " 成员", 15)
                    .build()

            wits_circle_topic_num.text = TextBuilder(context)
                    .append(data.topic_num.toString(), " 话题", 15)
                    .build()

            // Requests the cover at 1000 by 750, a 4:3 size, before loading it into the rounded
            // image view below.
            val url = ImageUrlUtil.buildUrl(data.image_path, 1, 1000, 750)

            wits_circle_cover.setRadius(DensityUtil.dp2px(context, 6f))
                    .setError(R.drawable.circle_default_grid)
                    .load(url)

            // Each branch sets the unpressed colour as a side effect and then yields the label
            // that becomes the expression's value.
            btn_join_circle.text = if (data.is_joined) {
                btn_join_circle.setUnPressColor(R.color.color_greyish)
                "已加入圈子"
            } else {
                btn_join_circle.setUnPressColor(R.color.color_lightishBlue)
                "加入圈子"
            }

            // An already joined circle gets a disabled button, so the listener below only acts for
            // circles the user has not joined.
            btn_join_circle.isEnabled = !data.is_joined

            wits_text_circle_category_pay.visibility = if (data.is_premium) View.VISIBLE else View.GONE

            // Each setData call replaces this listener, and the new one captures that call's data,
            // so a click always acts on the circle bound last.
            btn_join_circle.setOnClickListener {
                // Premium circles and join rule 2 open the topic list instead of joining directly
                if (data.is_premium || data.join_rule.id == 2) {
                    val intent = Intent(context, CircleTopicListActivity::class.java)
                    intent.putExtra("extra_circle_id", data.id)
                    context.startActivity(intent)
                    return@setOnClickListener
                }

                val attend = MemberAttend()
                attend.circle_id = data.id
                // The result mirrors the joined branch above, so after a successful join the
                // button matches what a fresh setData with is_joined true would show.
                api.attendCircle(attend)
                        .compose(RequestTransformer())
                        .subscribe(object : EntitySubscriber<String>() {
                            override fun onNext(s: String) {
                                btn_join_circle.isEnabled = false
                                btn_join_circle.text = "已加入圈子"
                                btn_join_circle.setUnPressColor(R.color.color_greyish)
                                DialogUtil.showJoinSuccessDialog(context, null, data.welcome_info)
                            }
                        })
            }
        } catch (e: Exception) {
            // An exception stops the remaining steps, so views after the failing one keep their
            // old content and the click listener may not be set.
            e.printStackTrace()
        }

    }
}

/*
 * An abstract list card that shows a topic's author, timestamp, source circle, paid or question
 * state, like and collect icons, role badge and comment preview, leaving the body content to
 * subclasses. The constructor inflates the shared layout, asks the subclass to inflate and set up
 * its content area, and records which kind of Activity hosts the card. setData stores the entity
 * in mEntity and fills every shared view from it, then hands the entity to setChildData. A
 * MessageCenter listener keeps the like and collect state in step with changes broadcast for the
 * same topic id, redrawing only those icons.
 */
package com.zalnera.social.ui.topic.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageListener
import com.zalnera.android.basic.util.link.LinkBuilder
import com.zalnera.android.basic.util.link.LinkSpan
import com.zalnera.social.R
import com.zalnera.social.bean.CollectStatus
import com.zalnera.social.bean.LikeStatus
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.MainTabActivity
import com.zalnera.social.ui.circle.CircleTopicListActivity
import com.zalnera.social.ui.courseDetails.widget.CoursePageTitleLayout
import com.zalnera.social.ui.profile.ProfileDetailActivity
import com.zalnera.social.ui.quora.QuoraContainerActivity
import com.zalnera.social.ui.topic.listdata.ProfileListDataActivity
import com.zalnera.social.util.TopicLinkUtil
import com.qualeno.robin.Router
import com.qualeno.taotie.Logger
import kotlinx.android.synthetic.main.topic_list_card_kt.view.*
import unnamed.CollectionUtils
import unnamed.DateFormatter
import unnamed.ClipboardUtil
import java.text.DecimalFormat
import java.util.Date

abstract class AbsTopicListCard(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The current topic; it is assigned only in setData, so any method or click handler that reads
     * it relies on setData having run first.
     */
    protected lateinit var mEntity: TopicDetailEntity
    val maxLineNumbers = 10
    /**
     * These four flags come from the type of the Context the card was built with and stay fixed
     * for the card's life.
     */
    private var isFromCircleTopicListActivity = false
    private var isFromProfileActivity = false
    private var isFromQuoraContainerActivity = false
    private var isFromMainActivity = false
    /**
     * Read only by setSource; it must be set before setData for its "from_quora_list_fragment"
     * flag to hide the source circle.
     */
    open var bundle: Bundle? = null


    /**
     * The layout is inflated before the listener is registered, so the views the handlers redraw
     * already exist when any message arrives.
     */
    init {
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        initView()
        // The handlers ignore messages whose id differs from the shown topic and, for a match,
        // change mEntity in place and redraw one icon.
        MessageCenter.instance().addListener(object : MessageListener {
            override fun onMessage(what: Int, obj: Any) {
                when (what) {
                    // A collect message carries the new state, which is copied directly, so the
                    // same message arriving twice leaves the same result.
                    200 -> {
                        val bean = obj as CollectStatus
                        if (mEntity.id != bean.id) {
                            return
                        }
                        mEntity.is_collected = bean.isCollect
                        collectRefresh()
                    }

                    // A like message changes the count by one as well as setting the flag, so a
                    // count of 5 becomes 6 on a like and 4 on an unlike.
                    256 -> {
                        val bean = obj as LikeStatus
                        if (mEntity.id != bean.id) {
                            return
                        }
                        if (bean.isLike) {
                            mEntity.favourite_num++
                        } else {
                            mEntity.favourite_num--
                        }
                        mEntity.is_favourited = bean.isLike
                        likeRefresh()
                    }
                }

            }
        }, 456, context)
    }

    /**
     * The icon glyph and its color both follow is_collected: the coral color when collected, a
     * fixed color otherwise.
     */
    private fun collectRefresh() {
        img_collect.setText(if (mEntity.is_collected) R.string.icon_collect_selected else R.string.icon_collect_normal)
        img_collect.setTextColor(if (mEntity.is_collected) context.contextColor(R.color.color_coral) else -0xb2b2b3)
    }

    /**
     * inflateContentView and initContentView run here, during the base class constructor, so
     * subclass overrides run before the subclass's own property initializers.
     */
    private fun initView() {
        View.inflate(context, R.layout.topic_list_card_kt, this)
        title_layout.visibility = View.GONE
        img_avatar.setOnClickListener {
            // The handler reads mEntity when clicked, so it uses the topic last passed to setData;
            // circleId is an empty string when the topic has no circle.
            Router.build("wits://localhost/users/" + mEntity.creator.user_id)
                    .withString("circleId", if (mEntity.circle != null) mEntity.circle.id.toString() else "")
                    .navigate()
        }
        img_avatar.setPlaceholder(R.drawable.bg_loading).setError(R.drawable.bg_loading)
        inflateContentView(context, container)
        initContentView(context, container)
        // A ProfileListDataActivity or ProfileDetailActivity host both count as the profile case.
        if (context is CircleTopicListActivity) {
            isFromCircleTopicListActivity = true
        }
        if (context is ProfileListDataActivity || context is ProfileDetailActivity) {
            isFromProfileActivity = true
        }
        if (context is QuoraContainerActivity) {
            isFromQuoraContainerActivity = true
        }
        if (context is MainTabActivity) {
            isFromMainActivity = true
        }

        // The more button shows only in the circle topic list and the main tab host; the divider's
        // setting here can be replaced by setData.
        btn_more.visibility = if (isFromCircleTopicListActivity || isFromMainActivity) View.VISIBLE else View.GONE
        txt_circle_top_info_div.visibility = if (isFromCircleTopicListActivity || isFromProfileActivity) View.VISIBLE else View.GONE

        // This initial hiding on profile hosts is overridden by showRole, which shows tv_role
        // unless the entity is from the user page.
        tv_role.visibility = if (isFromProfileActivity) View.GONE else View.VISIBLE
    }

    abstract fun inflateContentView(context: Context, container: ViewGroup): View

    abstract fun initContentView(context: Context, container: ViewGroup)

    protected abstract fun setChildData(entity: TopicDetailEntity)


    /**
     * A count of 0 shows an empty label rather than "0"; any other count, such as 12, shows as
     * "12".
     */
    private fun likeRefresh() {
        img_fav.setText(if (mEntity.is_favourited) R.string.icon_fav_light else R.string.icon_fav)
        img_fav.setTextColor(if (mEntity.is_favourited) context.contextColor(R.color.color_coral) else -0xb2b2b3)
        if (mEntity.favourite_num == 0) {
            txt_fav_num.text = ""
        } else {
            txt_fav_num.text = mEntity.favourite_num.toString()
        }
    }

    /**
     * Views hidden in one branch are shown again in another, so a recycled card does not keep the
     * state of the previous topic.
     */
    fun setData(entity: TopicDetailEntity) {
        mEntity = entity
        setSource()
        setPaidTopic()
        img_avatar.visibility = View.VISIBLE
        img_avatar.load(entity.creator.avatar)
        tv_name.text = entity.creator.display_name
        // created_at is taken as seconds and scaled to milliseconds for Date.
        tv_time.text = DateFormatter.format(Date(entity.created_at * 1000))
        if (entity.is_previewable) {
            tv_time.append("  |所有人可见")
        }


        if (entity.comment_num == 0) {
            txt_comment_num.text = ""
        } else {
            txt_comment_num.text = entity.comment_num.toString()
        }
        // Every branch sets the divider, so after setData it shows only for a sticky topic in the
        // circle topic list.
        if (isFromCircleTopicListActivity && mEntity.is_sticky) {
            txt_circle_top_info_div.visibility = View.VISIBLE
        } else if (isFromProfileActivity && entity.circle != null) {
            img_avatar.visibility = View.VISIBLE
            txt_circle_top_info_div.visibility = View.GONE
        } else {
            txt_circle_top_info_div.visibility = View.GONE
        }
        // Question, unpaid premium and other topics are exclusive here: a question hides the pay
        // button even if premium.
        if (entity.isQuestion) {
            val question = entity.question
            question_layout.visibility = View.VISIBLE
            btn_topic_charge.visibility = View.GONE
            if (question.creator == null) {
                Logger.logError("dddddd d: " + entity.content)
            }
            txt_question_user.text = String.format("%s 提问:", question.creator?.display_name.orEmpty())
            txt_question_content.text = TopicLinkUtil.buildLinkedText(context,
                    -0x1, question.content, question.content_args)
        } else if (entity.is_premium && entity.need_pay) {
            btn_topic_charge.visibility = View.VISIBLE
            question_layout.visibility = View.GONE
            // price is in hundredths, so 1250 formats as "12.5" and 1000 as "10" inside the fixed
            // text, since "0.##" drops trailing zeros.
            btn_topic_charge.text = DecimalFormat("支付¥0.##解锁").format(entity.price / 100f)
        } else {
            question_layout.visibility = View.GONE
            btn_topic_charge.visibility = View.GONE
        }

        if (!entity.allow_share) {
            img_share.visibility = View.GONE
        } else {
            img_share.visibility = View.VISIBLE
        }

        //点赞需求
        likeRefresh()
        collectRefresh()
        setChildData(entity)
        tv_comment.visibility = if (!CollectionUtils.isEmpty(entity.comments)) View.VISIBLE else View.GONE
        tv_comment.text = entity.commentPreview()
        showRole(entity)
        // When reading needs a comment, the content area takes touches and forwards clicks to the
        // comment icon; otherwise touch handling is turned off.
        if (entity.need_comment_to_read) {
            setCommentBlock()
        } else {
            container.needTouch = false
            resetBlockSeen()
        }
        setCircleLevel()
        // The listener is replaced on each call, so a long press copies the text of the current
        // topic.
        setOnLongClickListener {
            ClipboardUtil.copyToClipboard(entity.copyText(context))
            true
        }
    }

    /**
     * The price text is written even when the label is hidden; a question topic always hides it.
     */
    private fun setPaidTopic() {
        if (mEntity.isQuestion) {
            txt_circle_paid_topic.visibility = View.GONE
        } else {
            txt_circle_paid_topic.visibility = if (mEntity.is_premium) View.VISIBLE else View.GONE
            txt_circle_paid_topic.text = DecimalFormat("| 付费话题：￥0.##").format(mEntity.price / 100f)
        }
    }

    @Deprecated("")
    private fun setFollowView() {
        if (!isFromMainActivity) return
        if (mEntity.creator != null && !mEntity.creator.is_followed) {
            fv.visibility = View.VISIBLE
            fv.creator = mEntity.creator
        } else {
            fv.visibility = View.GONE
        }
    }

    /**
     * 源圈子模块
     */
    private fun setSource() {

        // The source row shows only when the topic has a circle with a non-empty name; later
        // checks in this method may hide it again.
        if (mEntity.circle != null) {
            if (!TextUtils.isEmpty(mEntity.circle.name)) {
                source_layout.visibility = View.VISIBLE
                source_name_tv.text = mEntity.circle.name

                source_name_tv.setTextColor(ContextCompat.getColor(context, R.color.color_black))
                // The circle name becomes a clickable link that opens CircleTopicListActivity with
                // the circle id read from mEntity at click time.
                LinkBuilder.on(source_name_tv)
                        .addLink(LinkSpan(mEntity.circle.name)
                                .setOnClickListener(object : LinkSpan.OnLinkClickListener {
                                    override fun onClick(data: String) {
                                        val intent = Intent(context, CircleTopicListActivity::class.java)
                                        com.zalnera.android.basic.logger.Logger.log("setOnClickListener", "setData: " + mEntity.circle.id)
                                        intent.putExtra("extra_circle_id", mEntity.circle.id)
                                        context.startActivity(intent)
                                    }
                                }).setUnderlined(false).setTextColor(ContextCompat.getColor(context, R.color.color_lightishBlue))
                        )
                        .build()
            } else {
                source_layout.visibility = View.GONE
            }
        } else {
            source_layout.visibility = View.GONE
        }

        // These two checks run last, so they hide the row even when a circle name is present.
        if (isFromCircleTopicListActivity) {
            source_layout.visibility = View.GONE // 圈子話題列表下不現實源圈子
        }

        if (bundle != null && bundle!!.getBoolean("from_quora_list_fragment", false)) {
            source_layout.visibility = View.GONE
        }
    }

    /**
     * Levels 1 to 4 each show their own mark image; level 0, any other value or a missing creator
     * hides the mark.
     */
    fun setCircleLevel() {
        val user = mEntity.creator
        if (user != null) {
            when (user.circle_level) {
                0 -> circle_owner_mark.visibility = View.GONE
                1 -> {
                    circle_owner_mark.visibility = View.VISIBLE
                    circle_owner_mark.setImageResource(R.drawable.circle_owner_mark1)
                }
                2 -> {
                    circle_owner_mark.setImageResource(R.drawable.circle_owner_mark2)
                    circle_owner_mark.visibility = View.VISIBLE
                }
                3 -> {
                    circle_owner_mark.setImageResource(R.drawable.circle_owner_mark3)
                    circle_owner_mark.visibility = View.VISIBLE
                }
                4 -> {
                    circle_owner_mark.visibility = View.VISIBLE
                    circle_owner_mark.setImageResource(R.drawable.circle_owner_mark4)
                }
                else -> circle_owner_mark.visibility = View.GONE
            }
        } else {
            circle_owner_mark.visibility = View.GONE
        }
    }

    /**
     * Topics from the user page skip the badge entirely; otherwise the badge is made visible and
     * restyled on each call so no style lingers from a previous topic.
     */
    private fun showRole(entity: TopicDetailEntity) {
        if (entity.isFromUserPage) {
            tv_role.visibility = View.GONE
            return
        } else {
            tv_role.visibility = View.VISIBLE
        }

        val user = entity.creator
        tv_role.setDrawables(0, 0, 0)
        // Role ids 1, 4 and 2 are checked before active membership, so a member holding one of
        // these roles always gets the filled badge instead of the member title.
        if (user.role_id == 1) {
            tv_role.text = "圈主"
            tv_role.setTextColor(-0x1)
            tv_role.setStrokeColor(0)
            tv_role.setFillColor(ContextCompat.getColor(context, R.color.witsColorAccent))
        } else if (user.role_id == 4) {
            tv_role.text = "嘉宾"
            tv_role.setTextColor(-0x1)
            tv_role.setStrokeColor(0)
            tv_role.setFillColor(ContextCompat.getColor(context, R.color.witsColorAccent))
        } else if (user.role_id == 2) {
            tv_role.text = "管理员"
            tv_role.setTextColor(-0x1)
            tv_role.setFillColor(ContextCompat.getColor(context, R.color.witsColorAccent))
            tv_role.setStrokeColor(0)
        } else if (user.is_active_member && !entity.active_member_title().isNullOrEmpty()) {
            tv_role.text = entity.active_member_title()
            tv_role.setFillColor(0)
            tv_role.setStrokeColor(ContextCompat.getColor(context, R.color.witsColorAccent))
            tv_role.setTextColor(ContextCompat.getColor(context, R.color.witsColorAccent))
        } else {
            // With no role or title, the badge stays visible but is blank and fully transparent,
            // keeping its place in the layout.
            tv_role.text = ""
            tv_role.setFillColor(Color.TRANSPARENT)
            tv_role.setStrokeColor(Color.TRANSPARENT)
            tv_role.setTextColor(Color.TRANSPARENT)
            tv_role.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Subclasses may override these two to change how a locked topic is shown; setData calls
     * exactly one of them for each topic.
     */
    open fun resetBlockSeen() {
        tvHear.visibility = View.GONE
        container.needTouch = false
    }

    open fun setCommentBlock() {
        tvHear.visibility = View.VISIBLE
        container.needTouch = true
        // Clicks on the locked content are forwarded to the comment icon's own click handler.
        container.setOnClickListener {
            img_comment.callOnClick()
        }
    }

    /**
     * Returns the title layout that initView hides, so subclasses can reach it and show it if
     * needed.
     */
    open fun getTitleLayout(): CoursePageTitleLayout {
        return title_layout
    }

}

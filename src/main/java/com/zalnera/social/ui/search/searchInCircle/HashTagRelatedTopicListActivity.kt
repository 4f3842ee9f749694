/*
 * Shows the topics carrying one hashtag inside one circle, reached through the route declared on
 * the activity. initView titles the screen with the tag between two '#' marks, sets up a vertical
 * list with thin dividers, then fetches the topics once and replaces the adapter's items with the
 * result. Each row is bound by the holder into a linked title plus a source line whose circle name
 * is bold black, and tapping a row opens that topic by its id.
 */
package com.zalnera.social.ui.search.searchInCircle

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.extension.inflate2
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.util.TopicLinkUtil
import com.qualeno.robin.Router
import java.util.Date
import unnamed.ApiClient
import unnamed.BaseRecyclerAdapter
import unnamed.CollectionUtils
import unnamed.DateFormatter
import unnamed.ItemClickListener
import unnamed.RequestTransformer
import unnamed.Route
import unnamed.TopicListApi
import unnamed.ViewBinder

/**
 * The ":s{tag}" and ":i{circle_id}" path segments match the "tag" string extra and "circle_id" int
 * extra read by the lazy properties below.
 */
@Route("wits://localhost/hashtag_related_topic_list/:s{tag}/contents/:i{circle_id}")
class HashTagRelatedTopicListActivity : WitsActivity() {
    /**
     * Falls back to an empty tag when the activity has no intent or no "tag" extra, so the title
     * and request still receive a non-null string.
     */
    val tag: String by lazy {
        intent?.getStringExtra("tag") ?: ""
    }
    val circleId: Int by lazy {
        intent?.getIntExtra("circle_id", -1) ?: 1
    }
    val topiclistApi by lazy {
        ApiClient.create(TopicListApi::class.java)
    }
    val mAdapter: HashTagTopicListAdapter by lazy {
        HashTagTopicListAdapter(this)
    }
    var cursor: String = ""

    override fun getContentViewRes(): Int {
        return R.layout.hashtag_detail_list_activity
    }

    override fun initView() {
        // A tag of "news" is shown as "#news#".
        findViewById<TextView>(R.id.title_text).text = "#$tag#"
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.hashtagDetailList)?.let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.adapter = mAdapter
            it.addItemDecoration(
                    ItemDecorations.DividerBuilder(this)
                            .color(ContextCompat.getColor(this, R.color.grey_d8))
                            .size(1)
                            .build()
            )
        }
        // Issued once per initView with fixed arguments; each onNext replaces the whole list
        // rather than appending.
        val disposable = topiclistApi.labelTopicList(circleId, tag, "", 100).compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CommonList<TopicDetailEntity>>() {
                    override fun onNext(t: CommonList<TopicDetailEntity>) {
                        mAdapter.replaceItems(t.items)
                    }
                })
        addDisposable(disposable)
        mAdapter.setBindConfig(object : ItemClickListener {
            override fun onItemLongClick(view: View?, position: Int) {
            }

            override fun onItemClick(view: View?, position: Int) {
                // With an empty list lastIndex is -1, so the range 0..-1 is empty and no click
                // navigates; with a null list the range is 0..0, but the following let is skipped.
                if (position in 0..(mAdapter.items?.lastIndex ?: 0)) {
                    mAdapter.items?.let {
                        Router.open(this@HashTagRelatedTopicListActivity, "wits://localhost/topics/" + it[position].id)
                    }
                }
            }

        })
    }

    inner class HashTagTopicListAdapter(context: Context) : BaseRecyclerAdapter<HashTagTopicListHolder, TopicDetailEntity>(context) {
        override fun getItemCount(): Int {
            return CollectionUtils.size(items)
        }

        override fun bindItem(holder: HashTagTopicListHolder?, position: Int) {
            // Any exception while binding a row is printed and swallowed, so that row keeps
            // whatever its views showed before.
            try {
                holder?.setData2(items[position])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashTagTopicListHolder {
            return HashTagTopicListHolder(parent.inflate2(R.layout.item_view_hashtag_related_topic_list_view))
        }
    }

    inner class HashTagTopicListHolder(view: View) : ViewBinder<TopicDetailEntity>(view) {
        var titleView: TextView = view.findViewById(R.id.tv_tag_topic_title)
        var sourceView: TextView = view.findViewById(R.id.tv_tag_topic_source)
        override fun setData2(entity: TopicDetailEntity?) {
            entity?.let {
                // The title text is built from the topic's content and content_args rather than
                // set as plain text.
                titleView.text = TopicLinkUtil.buildLinkedText(itemView.context, -1, it.content, it.content_args)
                val circleName = it.circle?.name ?: ""
                val userName = it.creator?.display_name ?: ""
                // Multiplying created_at by 1000 turns seconds into the milliseconds Date expects,
                // then it is shown as month-day hour:minute.
                val date = DateFormatter.format(Date(it.created_at * 1000), "MM-dd HH:mm")

                val boldSpan = StyleSpan(Typeface.BOLD)

                val colorTitle = ContextCompat.getColor(itemView.context, R.color.black)
                val colorSpan = ForegroundColorSpan(colorTitle)

                // Pieces are joined with single spaces, so a missing circle or user name leaves
                // two adjacent spaces.
                val text = "在 ${circleName} ${userName} $date"
                val span = SpannableString(text)

                // Highlight the circle name in bold black
                val startIndex = span.indexOf(circleName)
                // Both spans cover the same range, from the first occurrence of the circle name to
                // its end; EXCLUSIVE_EXCLUSIVE keeps them from growing over text inserted at
                // either edge.
                span.setSpan(boldSpan, startIndex, startIndex + circleName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(colorSpan, startIndex, startIndex + circleName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sourceView.text = span
            }
        }
    }

}

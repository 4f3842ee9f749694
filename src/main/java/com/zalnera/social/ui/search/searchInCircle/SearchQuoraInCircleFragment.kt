/*
 * Searches the questions of one circle and lists them. Each keyword on the observable given to
 * dataStream becomes a question API request, and only the newest result reaches the adapter.
 * initView connects the adapter to the RecyclerView and to stateOperator, which gets an
 * empty-results layout. Tapping a row opens the question's topic if it has one. Each row
 * highlights the keyword in the question text and builds a styled line from the creator name,
 * answerer name and creation time. The API client and adapter are created lazily on first use.
 */
package com.zalnera.social.ui.search.searchInCircle

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalnera.android.basic.extension.inflate2
import com.zalnera.android.basic.extension.viewColor
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.R
import com.zalnera.social.bean.User
import com.zalnera.social.bean.listdata.ListResp
import com.zalnera.social.bean.quora.Question
import com.qualeno.robin.Router

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Date

import unnamed.ApiClient
import unnamed.BaseRecyclerAdapter
import unnamed.CollectionUtils
import unnamed.DateFormatter
import io.reactivex.functions.Function
import unnamed.ItemClickListener
import unnamed.QuestionApi
import unnamed.RequestTransformer
import unnamed.ViewBinder

class SearchQuoraInCircleFragment : BaseSearchInCircleFragment() {


    /**
     * Built on first use, so no client exists until a search is made.
     */
    val questionApi by lazy {
        ApiClient.create(QuestionApi::class.java)
    }
    /**
     * First read in initView, when the fragment has a context. The !! throws if it is first read
     * while the fragment is detached.
     */
    val mAdapter by lazy {
        SearchQuoraInCircleAdapter(context!!)
    }


    override fun initView(view: View) {
        super.initView(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = mAdapter
            it.addItemDecoration(ItemDecorations.DividerBuilder(activity)
                    .color(it.viewColor(R.color.grey_d8))
                    .size(1)
                    .build())

            // The empty layout set here is what stateOperator, from the base class, shows for this
            // adapter when there are no results.
            stateOperator.bind(it, mAdapter)
                    .setEmptyLayout(R.layout.view_empty_search_results)
        }
        mAdapter.setBindConfig(object : ItemClickListener {
            override fun onItemLongClick(view: View?, position: Int) {

            }

            override fun onItemClick(v: View?, position: Int) {
                // Guards against stale positions, such as -1 for an unbound holder, or an index
                // past the end after the list was replaced.
                if (position >= 0 && position < CollectionUtils.size(mAdapter.items)) {
                    val item = mAdapter.items[position]
                    // A topic_id of 0 or less means there is no topic page, so the tap does
                    // nothing.
                    if (item.topic_id > 0) {
                        Router.open(v!!.context, "wits://localhost/topics/${item.topic_id}")
                    }
                }
            }
        })
    }

    override fun dataStream(obs: Observable<String>): Disposable? {
        // switchMap drops the in-flight request when a new keyword arrives, so a slow reply for
        // "ab" cannot overwrite the results for "abc".
        return obs.switchMap(Function<String, Observable<ListResp<Question>>> {
            questionApi.getCircleQuestions(circleId, it, LIMIT, "")
                    .compose(RequestTransformer<ListResp<Question>>())
        }).subscribeWith(object : EntitySubscriber<ListResp<Question>>() {
            override fun onNext(t: ListResp<Question>) {
                // If the keyword was cleared while the request ran, the reply is ignored and the
                // list is emptied, rather than showing results for old text.
                if (TextUtils.isEmpty(currentKeyword)) {
                    mAdapter.clearItems()
                } else {
                    mAdapter.replaceItems(t.items)
                }
            }
        })
    }

    override fun searchByKeyWord(keyword: String) {
        super.searchByKeyWord(keyword)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class SearchQuoraInCircleHolder(view: View) : ViewBinder<Question>(view) {
        var contentView: TextView
        var bottomView: TextView

        init {
            contentView = view.findViewById(R.id.tv_question_content)
            bottomView = view.findViewById(R.id.tv_bottom)
        }

        override fun setData2(data: Question?) {

            data?.let {

                // Highlight the first occurrence of the keyword in the question
                val index = it.content.indexOf(currentKeyword)
                // indexOf is case-sensitive. For example, content "How to cook rice" with keyword
                // "cook" gives index 7, so characters 7 to 10 are coloured.
                if (index >= 0) {
                    val spannableString = SpannableString(it.content)
                    val color = ContextCompat.getColor(itemView.context, R.color.color_coral)
                    spannableString.setSpan(ForegroundColorSpan(color), index, index + currentKeyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    contentView.text = spannableString
                } else {
                    contentView.text = it.content
                }

                // A missing creator or answerer becomes an empty name, so the line is still built.
                val creatorName = it.creator?.display_name ?: ""
                val answererName = it.answerer?.display_name ?: ""
                // created_at is in seconds and Date takes milliseconds, so 1,000 becomes 1,000,000
                // ms.
                val createdAt = Date(it.created_at * 1000)
                val timeStr = DateFormatter.format(createdAt, "MM-dd HH:mm")

                // Names in bold black, time in grey
                val fullStr = "$creatorName 向 $answererName 提出一个问题 $timeStr"
                val spannableStr = SpannableString(fullStr)
                val boldSpan = StyleSpan(Typeface.BOLD)
                val blackSpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.black))
                val greySpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.text_99))
                // The creator name starts the string, so its range is 0 to its length. An empty
                // name gives an empty range.
                spannableStr.setSpan(boldSpan, 0, creatorName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStr.setSpan(blackSpan, 0, creatorName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStr.setSpan(boldSpan, spannableStr.indexOf(answererName), spannableStr.indexOf(answererName) + answererName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStr.setSpan(blackSpan, spannableStr.indexOf(answererName), spannableStr.indexOf(answererName) + answererName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The time is the last part of the string, so the grey range runs from where it
                // starts to the end.
                spannableStr.setSpan(greySpan, spannableStr.indexOf(timeStr), spannableStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                bottomView.setText(spannableStr, TextView.BufferType.SPANNABLE)
            }
        }


    }

    inner class SearchQuoraInCircleAdapter(context: Context) : BaseRecyclerAdapter<SearchQuoraInCircleHolder, Question>(context) {

        /**
         * Counts with CollectionUtils.size, the same helper onItemClick uses for its bounds check.
         */
        override fun getItemCount(): Int {
            return CollectionUtils.size(items)
        }

        override fun bindItem(holder: SearchQuoraInCircleHolder?, position: Int) {
            holder?.apply {
                // Exceptions from setData2 are printed and swallowed, so one bad item does not
                // stop the list from binding.
                try {
                    setData2(items[position])
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchQuoraInCircleHolder {
            return SearchQuoraInCircleHolder(parent.inflate2(R.layout.item_view_search_inside_circle_quora))
        }
    }


    companion object {

        /**
         * Passes the circle id through the arguments bundle under getCircleIdKey(). Arguments
         * survive fragment recreation by the system, while constructor parameters would not.
         */
        fun newInstance(circleId: String): SearchQuoraInCircleFragment {
            val f = SearchQuoraInCircleFragment()
            val b = Bundle()
            b.putString(getCircleIdKey(), circleId)
            f.arguments = b
            return f
        }
    }

}

/*
 * Searches hashtags inside one circle and lists the matches, coloring the part that matches the
 * typed keyword. Input goes through keepCurrentKeyword, which removes '#' and resets the cursor.
 * Then either searchByKeyWord sends a single request, or dataStream sends a new request for each
 * emitted string; both replace the adapter's items. The holder reads currentKeyword when it binds
 * a row, so the keyword has to be stored before results arrive. Tapping a row opens that hashtag's
 * topic list for this circle through the router.
 */
package com.zalnera.social.ui.search.searchInCircle

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.extension.inflate
import com.zalnera.android.basic.extension.viewColor
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.R
import com.zalnera.social.bean.label.Label
import com.qualeno.robin.Router
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.ApiClient
import unnamed.BaseRecyclerAdapter
import unnamed.CollectionUtils
import unnamed.ItemClickListener
import unnamed.LabelApi
import unnamed.RequestTransformer
import unnamed.ViewBinder
import kotlinx.android.synthetic.main.fragment_recycler.*

class SearchTagInCircleFragment : BaseSearchInCircleFragment() {

    private val labelApi: LabelApi by lazy {
        ApiClient.create(LabelApi::class.java)
    }

    val mAdapter by lazy {
        // Created on first access; context!! throws if the fragment is not attached at that
        // moment.
        SearchTagInCircleAdapter(context!!)
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerview.adapter = mAdapter
        recyclerview.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        recyclerview.addItemDecoration(ItemDecorations.DividerBuilder(activity)
                .color(recyclerview.viewColor(R.color.grey_d8))
                .size(1)
                .build())
        // The empty-results layout is shown when the adapter holds no items.
        stateOperator.bind(recyclerview, mAdapter).setEmptyLayout(R.layout.view_empty_search_results)

        mAdapter.setBindConfig(object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Only positions inside the current item list are acted on, so a negative or stale
                // index opens nothing.
                if (position >= 0 && position < CollectionUtils.size(mAdapter.items)) {
                    val label = mAdapter.items[position]
                    // circleId must be a numeric string, because toInt() throws on anything else.
                    Router.open(view!!.context, "wits://localhost/hashtag_related_topic_list/${label.content}/contents/${circleId.toInt()}")
                }

            }

            override fun onItemLongClick(view: View?, position: Int) {

            }
        })
    }

    override fun keepCurrentKeyword(word: String) {
        // drop the hash markers and start paging again from the beginning
        currentKeyword = word.replace("#", "")
        cursor = ""
    }

    override fun searchByKeyWord(keyword: String) {
        super.searchByKeyWord(keyword)
        // Results replace the list rather than append, and the cursor is not advanced here, so
        // each search fetches one page of up to LIMIT items.
        val mSubscription = labelApi.searchTagInCircle(mapOf("keyword" to keyword, "type" to "circle", "circle_id" to circleId, "cursor" to cursor, "limit" to LIMIT))
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CommonList<Label>>() {
                    override fun onNext(t: CommonList<Label>) {
                        mAdapter.replaceItems(t.items)
                    }
                })
        // Registering the subscription with the base class lets it be disposed together with the
        // fragment's other work.
        addDisposable(mSubscription)
    }

    override fun dataStream(obs: Observable<String>): Disposable? {
        // switchMap drops the pending request when new text arrives. For example, typing "ab" and
        // then quickly "abc" discards the "ab" response, so only the latest query fills the list.
        return obs.switchMap {
            // This strips '#' the same way as keepCurrentKeyword, so the request text and the
            // highlight text agree.
            val it = it.replace("#", "")
            labelApi.searchTagInCircle(mapOf("keyword" to it, "type" to "circle", "circle_id" to circleId, "cursor" to cursor, "limit" to LIMIT))
                    .compose(RequestTransformer())
        }.subscribeWith(object : EntitySubscriber<CommonList<Label>>() {
            override fun onNext(t: CommonList<Label>) {
                // If the stored keyword has been cleared by the time a response lands, the list is
                // emptied instead of showing results for old text.
                if (TextUtils.isEmpty(currentKeyword)) {
                    mAdapter.clearItems()
                } else {
                    mAdapter.replaceItems(t.items)
                }
            }
        })
    }

    inner class SearchTagInCircleHolder(view: View) : ViewBinder<Label>(view) {
        var tv_label: TextView = view.findViewById(R.id.tv_label)

        override fun setData(t: Label?) {
            t?.let {
                val hashContent = "#${t.content}#"

                // The index is taken in the '#'-wrapped text. For content "android" and keyword
                // "and", hashContent is "#android#" and index is 1. An empty keyword gives index
                // 0, so the else branch colors a zero-length span.
                val index = hashContent.indexOf(currentKeyword)
                if (index > -1) {
                    // An exact match colors the whole tag, including both '#' marks.
                    if (TextUtils.equals(currentKeyword, t.content)) {
                        val spannable = SpannableString(hashContent)
                        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.color_coral))
                        spannable.setSpan(colorSpan, 0, hashContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tv_label.text = spannable
                    } else {
                        val spannable = SpannableString(hashContent)
                        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.color_coral))
                        // The span starts at 0, not at index, so the leading '#' and any text
                        // before the match are colored as well. For content "myandroid" and
                        // keyword "and", index 3 gives the span 0..6, which colors "#myand".
                        spannable.setSpan(colorSpan, 0, index + currentKeyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tv_label.text = spannable
                    }
                } else {
                    tv_label.text = hashContent
                }
            }
        }
    }

    inner class SearchTagInCircleAdapter(context: Context) : BaseRecyclerAdapter<SearchTagInCircleHolder, Label>(context) {
        override fun getItemCount(): Int {
            return CollectionUtils.size(items)
        }

        override fun bindItem(holder: SearchTagInCircleHolder?, position: Int) {
            // Any exception while binding is printed and not rethrown.
            try {
                holder?.setData(items[position])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchTagInCircleHolder {
            val view = parent.inflate(R.layout.item_sns_label)
            return SearchTagInCircleHolder(view)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The circle id travels in the arguments under the base class's key, which is where the
         * base class reads it back.
         */
        fun newInstance(circleId: String): SearchTagInCircleFragment {
            val fragment = SearchTagInCircleFragment()
            val bundle = Bundle()
            bundle.putString(BaseSearchInCircleFragment.getCircleIdKey(), circleId)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Shows a paged list of recommended hashtags and hands the tapped tag back to the hosting
 * activity. initView builds the adapter with its click handler, sets up a vertical RecyclerView
 * with a divider, starts the load-more controller on that view and requests the first page; each
 * onLoadMore requests the next page. fetchData and its subscriber share the cursor field: when the
 * cursor the request was sent with is empty, the response replaces the list, otherwise it is
 * appended. The response's next cursor is kept for the following request, and an empty one marks
 * the list as fully loaded.
 */
package com.zalnera.social.ui.search.hashtag

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.extension.inflate2
import com.zalnera.android.basic.extension.viewColor
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.R
import com.zalnera.social.bean.label.Label

import unnamed.ApiClient
import unnamed.BaseRecyclerAdapter
import unnamed.CollectionUtils
import unnamed.ItemClickListener
import unnamed.LabelApi
import unnamed.LoadMoreController
import unnamed.LoadMoreFooter
import unnamed.RequestTransformer
import unnamed.ViewBinder
import unnamed.WitsFragment

class RecommendHashTagFragment : WitsFragment(), IBaseNetView, LoadMoreController.LoadMoreListener {
    lateinit var mAdapter: TagResultListAdapter
    /**
     * Paging cursor that is cleared on refresh and overwritten by every response, so its value
     * when onNext runs decides between replacing and appending.
     */
    var cursor: String = ""
    private val paginateHelperLazy = lazy {
        LoadMoreController()
    }
    private val labelApiLazy = lazy {
        ApiClient.create(LabelApi::class.java)
    }
    companion object {
        fun newInstance(): RecommendHashTagFragment {
            return RecommendHashTagFragment()
        }
    }


    override fun apiError(code: Int, msg: String?): Boolean {
        return false
    }

    override fun error(throwable: Throwable?): Boolean {
        return false
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_recycler, container, false)
    }

    private val labelApi
        get() = labelApiLazy.value

    override fun getData() {
    }

    /**
     * mAdapter is lateinit and is used in onNext, so it must be assigned before fetchData is
     * called at the end of this method.
     */
    override fun initView(view: View) {
        mAdapter =
                TagResultListAdapter(context!!)
                        .also {
                            it.setBindConfig(object : ItemClickListener {
                                override fun onItemLongClick(v: View?, position: Int) {
                                }

                                override fun onItemClick(v: View?, position: Int) {
                                    // A tap whose position is outside the current item range is
                                    // ignored.
                                    if (position in 0 until CollectionUtils.size(mAdapter.items)) {
                                        val data = mAdapter.getItem(position)
                                        // Tags with empty content are never delivered, and the
                                        // host's deliverResult also ignores empty strings. The
                                        // cast assumes the fragment is hosted by
                                        // SearchHashTagActivity.
                                        if (!TextUtils.isEmpty(data.content)) {
                                            //返回搜索标签结果
                                            (activity as SearchHashTagActivity).deliverResult(data.content)
                                        }
                                    }
                                }
                            })
                        }

        this.view?.findViewById<RecyclerView>(R.id.recyclerview)?.also {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.adapter = mAdapter
            it.addItemDecoration(
                    ItemDecorations.DividerBuilder(activity)
                            .color(it.viewColor(R.color.grey_d8))
                            .size(1)
                            .build()
            )
        }
        // The controller reports scrolling to the end through onLoadMore on this fragment, which
        // continues from the stored cursor.
        paginateHelper.start(this.view?.findViewById<RecyclerView>(R.id.recyclerview), LoadMoreFooter.DEFAULT_STYLE, this)
        fetchData(true)
    }

    override fun onLoadMore() {
        fetchData(false)
    }

    /**
     * For example, fetchData(true) clears the cursor, so the first page replaces the list; if that
     * page returns next cursor "x", the next onLoadMore sends "x" and the new items are appended.
     */
    fun fetchData(isRefresh: Boolean){
        if (isRefresh) {
            cursor = ""
        }
        // Only the cursor changes between calls; the first argument is always empty and the page
        // size is always 20.
        labelApi.searchTag("", cursor, 20)
                .compose(RequestTransformer(true))
                .subscribeWith(object : EntitySubscriber<CommonList<Label>>(this) {
                    override fun onNext(data: CommonList<Label>) {
                        data.items?.also {
                            // This check runs before the cursor is overwritten below, so it sees
                            // the cursor this request was sent with.
                            if (TextUtils.isEmpty(this@RecommendHashTagFragment.cursor)){
                                this@RecommendHashTagFragment.mAdapter.replaceItems(it)
                            }else{
                                this@RecommendHashTagFragment.mAdapter.addItems(it)
                            }
                        }
                        this@RecommendHashTagFragment.cursor = data.next_cursor
                        // an empty cursor means there is nothing more to load
                        this@RecommendHashTagFragment.paginateHelper.setAllLoaded(TextUtils.isEmpty(this@RecommendHashTagFragment.cursor))
                    }
                })
                .collect()
    }

    val paginateHelper: LoadMoreController
        get() = paginateHelperLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each row inflates item_sns_label, and bindItem passes the Label at that position to the
     * holder.
     */
    class TagResultListAdapter(
            context: Context
    ) : BaseRecyclerAdapter<TagResultItemHolder, Label>(
            context
    ) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagResultItemHolder {
            val view = parent.inflate2(R.layout.item_sns_label)
            return TagResultItemHolder(view)
        }

        override fun bindItem(holder: TagResultItemHolder?, position: Int) {
            holder?.setData(items[position])
        }

        /**
         * The item count goes through CollectionUtils.size, the same count the click handler uses
         * for its range check.
         */
        override fun getItemCount(): Int {
            return CollectionUtils.size(items)
        }
    }

    class TagResultItemHolder(view: View) : ViewBinder<Label>(view) {
        var labelView: TextView = view.findViewById(R.id.tv_label)
        /**
         * Shows the content wrapped in '#' on both sides, so content "travel" appears as
         * "#travel#". When data is null the text is not updated.
         */
        override fun setData(data: Label?) {
            data?.also {
                labelView.text = "#${it.content}#"
            }
        }
    }
}

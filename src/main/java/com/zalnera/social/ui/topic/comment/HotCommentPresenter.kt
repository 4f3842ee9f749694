/*
 * Loads a topic's hot comments page by page for a list screen. loadData requests up to 30 comments
 * from the current cursor and passes each response, together with the refresh flag, to the base
 * presenter's onDataLoaded.
 */
package com.zalnera.social.ui.topic.comment

import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.social.bean.topic.CommentData
import unnamed.ApiClient
import unnamed.CommentApi
import unnamed.RequestTransformer
import unnamed.SimpleObserver

class HotCommentPresenter(view: HotCommentView, val topicid: String): ListContract.Presenter<CommentData, HotCommentView>(view) {
    private val api = ApiClient.create(CommentApi::class.java)
    override fun loadData(refresh: Boolean) {
        if (refresh) {
            // A refresh clears the cursor, so the request is sent without one.
            cursor = null
        }
        api.getHotComments(topicid, cursor, 30).compose(RequestTransformer())
                .subscribe(object : SimpleObserver<CommonList<CommentData>>() {
                    override fun onNext(t: CommonList<CommentData>) {
                        onDataLoaded(t, refresh)
                    }
                })
    }
}

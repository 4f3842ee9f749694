/*
 * Drives one topic's detail screen: refresh fetches the topic and caches it in topicDetail. The
 * favourite and collect toggles, the comment add and remove callbacks and topic updates all act on
 * that cached entity and push the results to the view. Favourite and collect changes are applied
 * locally only after the server call succeeds, and are then posted through MessageCenter. Until a
 * topic has been cached, the toggles and count updates do nothing.
 */
package unnamed

import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.CollectStatus
import com.zalnera.social.bean.LikeStatus
import com.zalnera.social.bean.topic.CommentData
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.topic.detail.TopicDetailContract
import java.util.HashMap

class TopicDetailPresenter(view: TopicDetailContract.TopicDetailView, val topicId: String)
    : TopicDetailContract.TopicDetailPresenter(view, topicId) {

    val api = ApiClient.create(TopicLikeApi::class.java)
    var topicDetail: TopicDetailEntity? = null

    private fun updateCounts() {
        topicDetail?.let { detail ->
            view?.showCounts(detail.comment_num, detail.favourite_num)
        }
    }

    override fun refresh() {
        val sub = api.getTopicDetail(topicId)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<TopicDetailEntity>(view) {
                    override fun onNext(detail: TopicDetailEntity) {
                        topicDetail = detail
                        view?.showTopic(detail)
                    }
                })
        addSubscription(sub)
    }

    fun toggleFavourite() {
        topicDetail?.let { detail ->
            val favourite = HashMap<String, Any>()
            favourite["resource_id"] = topicId
            favourite["resource_type"] = "topic"
            // The request asks for the opposite of the current flag, and the flag is only flipped
            // in onNext, so a failed request leaves the local state unchanged.
            favourite["favourite"] = !detail.is_favourited
            val sub = api.favouriteTopic(favourite)
                    .compose(RequestTransformer())
                    .subscribeWith(object : EntitySubscriber<String>(view) {
                        override fun onNext(s: String) {
                            // The branch reads the old flag before it is flipped. For example,
                            // favourite_num 10 with is_favourited true becomes 9 and false.
                            when (detail.is_favourited) {
                                true -> detail.favourite_num--
                                else -> detail.favourite_num++
                            }
                            detail.is_favourited = !detail.is_favourited
                            MessageCenter.getInstance().post(256, LikeStatus(detail.id, detail.is_favourited))
                            view?.setFavourited(detail.is_favourited)
                            updateCounts()
                        }
                    })
            addDisposable(sub)
        }
    }

    fun toggleCollect(isCollected: Boolean) {
        topicDetail?.let { detail ->
            val data = HashMap<String, Any>()
            data["resource_id"] = topicId
            data["resource_type"] = "topic"

            // The choice between delete and save follows the caller's argument, not
            // detail.is_collected.
            if (isCollected) {
                val sub = api.deleteCollection(data)
                        .compose(RequestTransformer())
                        .subscribeWith(object : EntitySubscriber<String>(view) {
                            override fun onNext(s: String) {
                                // The broadcast carries the new state in CollectStatus itself, so
                                // posting before the local flag is set does not affect what
                                // subscribers receive.
                                MessageCenter.getInstance().post(200, CollectStatus(detail.id, false))
                                detail.is_collected = false
                                view?.setCollected(false)
                            }
                        })
                addDisposable(sub)
            } else {
                val sub = api.saveCollection(data)
                        .compose(RequestTransformer())
                        .subscribeWith(object : EntitySubscriber<String>(view) {
                            override fun onNext(s: String) {
                                MessageCenter.getInstance().post(200, CollectStatus(detail.id, true))
                                detail.is_collected = true
                                view?.setCollected(true)
                            }
                        })
                addDisposable(sub)
            }
        }

    }

    override fun onCommentAdded(data: CommentData?) {
        topicDetail?.let {
            // Counts are adjusted locally without a fetch, and the comment argument is not read;
            // an add followed by a remove returns to the original number.
            it.comment_num++
            updateCounts()
        }
    }

    override fun onCommentRemoved(data: CommentData?) {
        topicDetail?.let {
            it.comment_num--
            updateCounts()
        }
    }

    override fun onTopicUpdated(entity: TopicDetailEntity?) {
        // A null entity is stored as well, which turns the toggles and count updates into no-ops
        // until the next refresh.
        topicDetail = entity
        view?.showTopic(topicDetail)
        updateCounts()
    }

}

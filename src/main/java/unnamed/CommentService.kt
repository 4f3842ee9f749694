/*
 * Publishes a comment with optional images and returns the comment as the server stores it. The
 * image list (empty when null) is moved onto the schedulers from `SchedulerWrapper` and passed
 * through `Identity`. `CommentPublisher` then attaches the images to `content` and sends the
 * create request. Next, `ReplyRecorder` drops the draft, `CommentFetcher` reloads the new comment
 * by id, and `ImagePathUpdater` puts local paths onto its files. After `applySchedulers`,
 * `CommentCacheWriter` stores the result under the topic id. Each stage runs only after the one
 * before it emits.
 */
package unnamed

import android.text.TextUtils
import com.zalnera.android.basic.bean.WitsFile
import com.zalnera.social.bean.file.WitsImageInfo
import com.zalnera.social.bean.post.FileData
import com.zalnera.social.bean.post.PostCommentData
import com.zalnera.social.bean.topic.CommentData
import com.zalnera.social.bean.topic.CommentResponse
import com.zalnera.social.post.CommentDraftCache
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Consumer

class CommentService {
    companion object {
        /**
         * `content` is changed in place, because its `files` field is overwritten. A null
         * `witsImgs` sends an empty file list and also makes `ImagePathUpdater` skip its work.
         */
        fun publish(content: PostCommentData, witsImgs: List<WitsImageInfo>? = null): Observable<CommentData> {
            val commentApi = ApiClient.create(CommentApi::class.java)

            return Observable
                    .just(witsImgs ?: emptyList())
                    .compose(SchedulerWrapper(AppContextHolder.get()))
                    .compose(Identity())
                    .flatMap(CommentPublisher(commentApi, content))
                    .doOnNext(ReplyRecorder(content))
                    .flatMap(CommentFetcher(commentApi))
                    .doOnNext(ImagePathUpdater(witsImgs))
                    .compose(SchedulerProvider.applySchedulers())
                    .doOnNext(CommentCacheWriter(content))
        }

        private class CommentPublisher(private val api: CommentApi, private val content: PostCommentData) : Function<List<WitsFile>, Observable<CommentResponse>> {
            override fun apply(witsImageInfos: List<WitsFile>): Observable<CommentResponse> {
                // Images without a key are dropped. For example, if 3 images are given and 1 has
                // no key, only 2 files are sent, so the later size check (3 vs 2) fails and no
                // paths are copied.
                content.files = witsImageInfos
                        .filter { it.key != null }
                        .map { FileData.transform(it) }
                        .toMutableList()
                return api.createComment(content).compose(RequestTransformer(false))
            }
        }

        private class ReplyRecorder(val content: PostCommentData) : Consumer<CommentResponse> {
            override fun accept(commentResponse: CommentResponse) {
                // This runs once the create request has emitted and before the fetch, so the draft
                // is already gone even if the follow-up fetch fails.
                CommentDraftCache.removeDraft(content.topic_id, content.reply_id)
            }
        }

        private class CommentFetcher(val api: CommentApi) : Function<CommentResponse, Observable<CommentData>> {
            override fun apply(commentResponse: CommentResponse): Observable<CommentData> {
                // The created comment is loaded again by the `comment_id` that the create response
                // returned.
                return api.getComment(commentResponse.comment_id).compose(RequestTransformer(false))
            }
        }

        private class ImagePathUpdater(val witsImgs: List<WitsImageInfo>?) : Consumer<CommentData> {
            override fun accept(commentData: CommentData) {
                // Paths are paired by index, so they are copied only when the returned file count
                // exactly equals the number of images passed in.
                if (witsImgs == null || witsImgs.size != commentData.files.size) {
                    return
                }

                var i = 0
                val size = witsImgs.size
                while (i < size) {
                    // A non-empty `newPath` wins. Otherwise `filePath` is used, so a null or ""
                    // `newPath` falls back to `filePath`.
                    val path = if (TextUtils.isEmpty(witsImgs[i].newPath)) witsImgs[i].filePath else witsImgs[i].newPath
                    commentData.files[i].file_path = path
                    i++
                }
            }
        }

        private class CommentCacheWriter(val content: PostCommentData) : Consumer<CommentData> {
            override fun accept(commentData: CommentData) {
                // The cache key is the topic id from the submitted data, not from the response.
                CommentCache.putComment(content.topic_id, commentData)
            }
        }
    }
}

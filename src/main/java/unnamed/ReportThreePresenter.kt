package unnamed

import com.zalnera.android.basic.bean.WitsFile
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.bean.file.WitsImageInfo
import io.reactivex.Observable

/**
 * Submits a report on a user: the picked images are uploaded first, then the report is sent with
 * their keys and the reason the user chose (its item, its subitem's type and its title).
 */
class ReportThreePresenter(view: ReportThreeCallBack) : AbsPresenter<ReportThreePresenter.ReportThreeCallBack>(view) {

    fun submitReport(images: List<WitsImageInfo>?, networkAvailable: Boolean, userId: Long, itemId: Int, type: String, reason: String) {
        if (!networkAvailable) {
            view?.apiError(0, "网络不可用")
            return
        }
        val keys: Observable<List<String>> = if (images.isNullOrEmpty()) {
            Observable.just(emptyList())
        } else {
            Observable.just<List<WitsFile>>(images)
                    .compose(ImageUploadTransformer())
                    .map { it.key ?: "" }
                    .toList()
                    .toObservable()
        }
        addDisposable(keys.flatMap {
            ApiClient.create(SettingApi::class.java).createReport(mapOf(
                    "resource_id" to userId,
                    "resource_type" to "user",
                    "item_id" to itemId,
                    "type" to type,
                    "content" to reason,
                    "images" to it))
        }
                .compose(RequestTransformer<String>())
                .subscribeWith(object : EntitySubscriber<String>(view) {
                    override fun onNext(t: String) {
                        view?.reportSuccess(t)
                    }
                }))
    }

    interface ReportThreeCallBack : IBaseNetView {
        fun reportSuccess(s: String?)
    }
}

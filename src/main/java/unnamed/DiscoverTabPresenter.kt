/*
 * Requests the discovery list through a DiscoverApi client created once per presenter, and passes
 * the stream through RequestTransformer. Each emitted DiscoveryList goes to onDataLoaded together
 * with the refresh flag, and the resulting subscription is handed to addDisposable.
 */
package unnamed

import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.discover.DiscoveryList
import io.reactivex.disposables.Disposable

class DiscoverTabPresenter(view: DiscoverTabContract.CategoryListCallback) : DiscoverTabContract.CategoryListPresenter(view) {
    val api = ApiClient.create(DiscoverApi::class.java)

    override fun loadData(refresh: Boolean) {
        if (refresh) {
            // A refresh resets the stored cursor before the request is made, whereas a non-refresh
            // call leaves it as it was.
            cursor = null
        }
        val disposable = api.discoverList()
                .compose(RequestTransformer())
                .subscribeWith(object: EntitySubscriber<DiscoveryList>(getView()) {
                    override fun onNext(t: DiscoveryList) {
                        onDataLoaded(t, refresh)
                    }

                })
        addDisposable(disposable as Disposable)
    }
}

/*
 * Loads pages of circle details for one category type, 30 per request, and passes each page to the
 * base presenter's onDataLoaded along with the refresh flag. The request's subscription is
 * registered through addDisposable, so the base presenter can dispose it.
 */
package unnamed

import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.circle.CircleDetail

class CircleListPresenter(view: CircleDetailListView, val type: String) : ListContract.Presenter<CircleDetail, CircleDetailListView>(view) {
    private val api = ApiClient.create(DiscoverApi::class.java)
    override fun loadData(refresh: Boolean) {
        if (refresh) {
            // Clearing the cursor on refresh makes the request start from the first page;
            // otherwise the current cursor value is sent unchanged.
            cursor = null
        }
        val subscription = api.categoryCircles(type, cursor, 30)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CommonList<CircleDetail>>(getView()) {
                    override fun onNext(t: CommonList<CircleDetail>) {
                        this@CircleListPresenter.onDataLoaded(t, refresh)
                    }
                })
        addDisposable(subscription)
    }
}

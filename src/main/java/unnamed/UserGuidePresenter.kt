/*
 * Drives a user-guide view: favoriteCategories posts the chosen category keys, and getGuideCircle
 * passes recommended circles to showGuideCircles. Both requests go through RequestTransformer and
 * hand their subscriber to addDisposable.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.bean.circle.Category
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.CircleList

class UserGuidePresenter(view: IUserGuideView) : AbsPresenter<UserGuidePresenter.IUserGuideView>(view) {
    val discoverApi = ApiClient.create(DiscoverApi::class.java)

    /*
    保存喜欢的分类
     */
    fun favoriteCategories(list: List<Category>?) {
        // list!! throws if the list is null; only each category's key is sent, as a JSON array
        // under "categories".
        val map = hashMapOf("categories" to JSON.toJSON(list!!.map { it.key }))

        discoverApi.setFavoriteCategories(map)
                .compose(RequestTransformer())
                .subscribeWith(SaveFavoritesObserver())
                .also { addDisposable(it) }
    }

    /*
    加载推荐的圈子数据
     */
    fun getGuideCircle() {
        discoverApi.recommendedCircles
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CircleList>(view) {
                    override fun onNext(list: CircleList) {
                        // The view is read from the presenter when the result arrives; if it is
                        // null, nothing is shown.
                        this@UserGuidePresenter.view?.showGuideCircles(list.items)
                    }
                })
                .also { addDisposable(it) }
    }

    interface IUserGuideView : IBaseNetView {
        fun showGuideCircles(circles: List<CircleDetail>)
    }
}

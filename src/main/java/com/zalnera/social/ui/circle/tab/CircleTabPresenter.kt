/*
 * Fetches the circle page's carousel and the square index and hands both to the view in one
 * callback. loadData builds the two requests, zips them into a pair and registers the subscription
 * through addDisposable. If either request fails, the view gets the error instead of any data.
 */
package com.zalnera.social.ui.circle.tab

import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.carousel.CarouselEntity
import com.zalnera.social.bean.circlesquare.CircleSquare
import io.reactivex.Observable
import unnamed.AbsPresenter
import unnamed.ApiClient
import unnamed.CarouselApi
import unnamed.CircleApi
import io.reactivex.functions.BiFunction
import unnamed.RequestTransformer

class CircleTabPresenter(view: CarouselSquareCallback) : AbsPresenter<CarouselSquareCallback>(view) {

    private val carouselApi: CarouselApi by lazy { ApiClient.create(CarouselApi::class.java) }
    private val circleApi: CircleApi by lazy { ApiClient.create(CircleApi::class.java) }

    fun loadData() {
        val carouselSingle = carouselApi.getCarousel("circle_page")
            .compose(RequestTransformer(true))

        val squareSingle = circleApi.getSquareIndex()
            .compose(RequestTransformer(true))

        // Both requests are combined so the view receives carousel and square data together
        addDisposable(Observable.zip<CarouselEntity, CircleSquare, Pair<CarouselEntity, CircleSquare>>(carouselSingle, squareSingle,
            BiFunction { car: CarouselEntity, square: CircleSquare -> Pair(car, square) })
            .subscribeWith(object : EntitySubscriber<Pair<CarouselEntity, CircleSquare>>(view) {
                // zip emits only after both requests have produced a value, pairing the first
                // result of each. If either request errors, this is skipped and onError runs.
                override fun onNext(t: Pair<CarouselEntity, CircleSquare>) {
                    view?.onDataLoaded(t)
                }

                override fun onError(e: Throwable) {
                    // The base subscriber's handling runs first, then the same throwable is passed
                    // on to the view.
                    super.onError(e)
                    view?.error(e)

                }
            }))
    }
}

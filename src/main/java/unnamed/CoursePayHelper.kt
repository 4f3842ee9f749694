/*
 * Runs the purchase of a course. pay() checks sign-in and sends a course with exactly one physical
 * product to a confirmation screen. A free course is ordered with its first price, and a paid
 * course opens a payment sheet whose Alipay or WeChat choice calls back into this object. Each
 * ordering path stores the chosen price in prices and then calls viewAnswer with a channel string.
 * viewAnswer posts the order, parses the reply through PayResultParser, and either reports success
 * at once or hands the result to PayHelper. ctx is cast to Activity on these paths, so it must be
 * one.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.pay.PayResult
import com.zalnera.social.business.currency.PayHelper
import com.zalnera.social.ui.book.ProductConfirmActivity
import com.zalnera.social.ui.pay.WitsPayCourseView
import com.zalnera.social.ui.sign.WitsSigninActivity
import io.reactivex.Observable
import io.reactivex.functions.Function

class CoursePayHelper(val ctx: Context, val mEntity: CourseDetailEntity) :
    WitsPayCourseView.OnWitsPayClickListener {

    /**
     * The price used for the current order; viewAnswer does nothing while this is null.
     */
    var prices: CourseDetailEntity.PricesBean? = null

    private val callback: PayHelper.PaymentCallback = object : PayHelper.PaymentCallback {
        override fun onPayFailed() {
            ToastUtil.show("支付失败")
        }

        override fun onPaySuccess() {
            MessageCenter.getInstance().send(67108864, mEntity)
            ToastUtil.show("支付成功")
            AnalyticsTracker.logEvent("click_courses_detail_pay_success")
        }
    }

    fun pay() {
        // A user who isn't signed in is sent to sign in and no order is made.
        if (!AccountHelper.isSignedIn()) {
            WitsSigninActivity.showLoginAlert(0, "需要登录才能继续，是否登录？")
            return
        }
        val course_info = mEntity.course_info
        // Only one price holding exactly one physical product goes to the confirmation screen, and
        // no order is made here; two prices, or one price with zero or two physical products, fall
        // through.
        if (CollectionUtils.size(course_info.product.productPrice) == 1 && CollectionUtils.size(course_info.product.productPrice[0].physical_product_infos) == 1) {
            ProductConfirmActivity.start(ctx as Activity, mEntity)
            return
        }

        // A free course skips the sheet and takes the first price entry, so productPrice must hold
        // at least one entry.
        if (mEntity.course_info.is_free) {
            prices = mEntity.course_info.product.productPrice[0]
            viewAnswer("free")
        } else
            WitsPayCourseView(ctx).run {
                setCourseDetail(this@CoursePayHelper.mEntity)
                showWitsPay(ctx as Activity)
                setWitsPayClickListener(this@CoursePayHelper)
            }
    }

    override fun onAlipaySelected(prices: CourseDetailEntity.PricesBean) {
        this.prices = prices
        viewAnswer("aliapp")
    }

    override fun onWeChatPaySelected(prices: CourseDetailEntity.PricesBean) {
        this.prices = prices
        viewAnswer("wxapp")
    }

    //用来选择购买的套餐相关id
    private fun viewAnswer(chanel: String) {
        if (prices == null) return

        // The order always asks for one item; is_renewal is true only when the product needs no
        // payment and was bought before. The subscription is handed to DisposableCollector
        // together with ctx.
        ApiClient.create(CourseService::class.java)
            .createCourseOrder(
                mapOf(
                    "is_free" to mEntity.course_info.is_free,
                    "buy_num" to 1,
                    "channel" to chanel,
                    "is_renewal" to (!mEntity.course_info.product.isNeed_pay && mEntity.course_info.product.isBought_before),
                    "period" to prices!!.period,
                    "product_id" to mEntity.course_info.product.product_id,
                    "product_type" to mEntity.course_info.product.product_type,
                    "spu_id" to prices!!.spu_id
                )
            )
            .compose(RequestTransformer(true))
            .flatMap(PayResultParser)
            .subscribeWith(object : EntitySubscriber<PayResult>() {
                override fun onNext(payResult: PayResult) {
                    // A SUCCESS code on a free course ends with the success callback. Every other
                    // result, including all paid orders, goes to PayHelper with the price string,
                    // and PayHelper reports through the same callback.
                    if (payResult.code == "SUCCESS" && mEntity.course_info.is_free) {
                        callback?.onPaySuccess()
                    } else {
                        PayHelper("", payResult, "${prices!!.priceString}", "type_course").run {
                            setListener(callback)
                            startPay(ctx as Activity)
                        }
                    }
                }
            })
            .let { DisposableCollector.collect(ctx, it) }
    }

    /**
     * An empty JSON object shows a failure toast and emits an error instead of a PayResult, so
     * onNext is not reached for that reply.
     */
    object PayResultParser : Function<String, Observable<PayResult>> {
        override fun apply(s: String): Observable<PayResult> {
            val jo = JSON.parseObject(s)
            return if (jo.isEmpty()) {
                ToastUtil.show("围观失败")
                return Observable.error(Exception())
            } else {
                Observable.just(PayResult.getPayResult(jo))
            }
        }
    }
}

/*
 * Runs the purchase of a paid topic. showPayView shows a price dialog and registers this helper as
 * its click callback. Choosing Alipay or WeChat calls viewAnswer with a channel string, which
 * requests an order, parses it with PayResultParser and passes the result to PayHelper.
 * PayHelper's callback posts TopicBoughtEvent on success or shows a toast on failure. ctx must be
 * an Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.zalnera.android.basic.network.entity.ApiException
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.pay.PayResult
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.business.currency.PayHelper
import com.zalnera.social.ui.pay.WitsPayView
import java.text.DecimalFormat

class TopicPayHelper(val ctx: Context, val mEntity: TopicDetailEntity) : WitsPayView.PayCallback {
    private val callback = object : PayHelper.PaymentCallback {
        override fun onPaySuccess() {
            TopicBoughtEvent.post(mEntity.id)
        }

        override fun onPayFailed() {
            ToastUtil.show("支付失败")
        }
    }

    override fun onAlipayPay() {
        viewAnswer("aliapp")
    }

    fun showPayView() {
        val witsPayView = WitsPayView(ctx)
        // The price is divided by 100 and printed with at most two decimals, so 1250 shows as
        // "12.5元" and 1200 as "12元".
        witsPayView.setPrice(DecimalFormat("0.##").format(mEntity.price / 100f) + "元")
        witsPayView.showDialog(ctx as Activity)
        witsPayView.setWitsPayClickListener(this)
    }

    override fun onWechatPay() {
        viewAnswer("wxapp")
    }

    /**
     * The channel is "aliapp" or "wxapp", and the topic id is sent as a Long.
     */
    private fun viewAnswer(channel: String) {
        ApiClient.create(TopicLikeApi::class.java)
            .payTopic(mapOf("topic_id" to mEntity.id.toLong(), "channel" to channel))
            .compose(RequestTransformer())
            .flatMap(PayResultParser)
            .subscribe(object : EntitySubscriber<PayResult>() {
                override fun onNext(payResult: PayResult) {
                    val payResultDialog =
                        PayHelper("" + mEntity.circle.id, payResult, "" + mEntity.price, "topic_premium")
                    payResultDialog.setListener(callback)
                    payResultDialog.startPay(ctx as Activity)
                }

                override fun onApiException(e: ApiException?): Boolean {
                    // this error code is handled like a successful purchase
                    if (e?.errorCode == 68310) {
                        TopicBoughtEvent.post(mEntity.id)
                    }
                    // The default handling still runs after the event is posted.
                    return super.onApiException(e)
                }

                override fun onThrow(e: Throwable?): Boolean {
                    return true
                }
            })
    }
}

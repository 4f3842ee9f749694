/*
 * doInitSubViews builds one radio button per price of the circle passed through newInstance, and
 * skuIndex tracks the chosen price. Each pay button calls pay with its channel. pay creates the
 * order through MemberApi.attend and hands the parsed result to PayHelper, with the callback from
 * setPayCallback if one was set.
 */
package com.zalnera.social.ui.circle.pay

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.app.fragment.BaseDialogFragment
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.MemberAttend
import com.zalnera.social.bean.pay.PayResult
import unnamed.ApiClient
import unnamed.MemberApi
import com.zalnera.social.business.currency.PayHelper
import unnamed.RequestTransformer
import unnamed.ToastUtil
import java.text.DecimalFormat

/**
 * Joining a premium circle: the user picks one of its prices (sku) and pays with Alipay or WeChat;
 * the join request creates the order and PayResultDialog takes it through the payment, reporting
 * to the pay callback.
 */
class CirclePayDialog : BaseDialogFragment() {

    private var payCallback: PayHelper.PaymentCallback? = null

    /**
     * Read from the arguments on first use, so the dialog must be made with newInstance or this
     * throws.
     */
    private val detail: CircleDetail by lazy { arguments!!.getParcelable<CircleDetail>(KEY_DETAIL)!! }

    /**
     * Starts at 0, matching the first button, which is checked below. It changes only when a
     * button is tapped.
     */
    private var skuIndex = 0

    fun setPayCallback(callback: PayHelper.PaymentCallback) {
        payCallback = callback
    }

    override fun doGetContentViewId() = R.layout.dialog_circle_pay

    override fun doInitSubViews(view: View) {
        view.findViewById<TextView>(R.id.tv_pay_title)!!.text = detail.name
        val group = view.findViewById<RadioGroup>(R.id.rg_sku)!!
        val format = DecimalFormat("0.##")
        detail.sku_items?.forEachIndexed { index, sku ->
            group.addView(RadioButton(view.context).apply {
                id = View.generateViewId()
                // The price is divided by 100 and printed with at most two decimals. For example,
                // 9900 gives "¥99 / " and 1990 gives "¥19.9 / ", each followed by the charge
                // type's name.
                text = "¥" + format.format(sku.price / 100.0) + " / " + (sku.charge_type?.name ?: "")
                isChecked = index == 0
                setOnClickListener { skuIndex = index }
            })
        }
        view.findViewById<View>(R.id.btn_alipay)!!.setOnClickListener { pay("aliapp") }
        view.findViewById<View>(R.id.btn_wechat)!!.setOnClickListener { pay("wxapp") }
    }

    override fun doInitData() {
    }

    private fun pay(channel: String) {
        // If there is no sku at the chosen index, or no sku list, the payment stops before any
        // request. The activity is captured now for use when the response arrives.
        val sku = detail.sku_items?.getOrNull(skuIndex) ?: return
        val activity = activity ?: return
        ApiClient.create(MemberApi::class.java)
                .attend(MemberAttend.genMemberAttend(detail.id, channel, sku.id))
                .compose(RequestTransformer<String>())
                .subscribe(object : EntitySubscriber<String>() {
                    override fun onNext(result: String) {
                        // The order comes back as a JSON string. If no PayResult can be built from
                        // it, a toast is shown and no payment starts.
                        val payResult: PayResult? = PayResult.getPayResult(JSON.parseObject(result))
                        if (payResult == null) {
                            ToastUtil.show("创建订单失败")
                            return
                        }
                        // The circle id and the price go to PayHelper as strings, together with
                        // the literal "circle".
                        val dialog = PayHelper("" + detail.id, payResult, "" + sku.price, "circle")
                        payCallback?.let { dialog.setListener(it) }
                        dialog.startPay(activity)
                    }
                })
    }

    companion object {
        private const val KEY_DETAIL = "circle_detail"

        fun newInstance(detail: CircleDetail): CirclePayDialog = CirclePayDialog().apply {
            arguments = Bundle().apply { putParcelable(KEY_DETAIL, detail) }
        }
    }
}

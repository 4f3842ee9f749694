package com.zalnera.social.ui.book

import com.alibaba.fastjson.JSON
import com.zalnera.social.bean.pay.PayResult

import io.reactivex.Prn

import unnamed.ToastUtil
import unnamed.td0

/**
 * Turns the raw createOrder response into a PayResult stream for the chain in viewAnswer.
 */
object PayResultParser : td0<String, Prn<PayResult>> {
    override fun apply(s: String): Prn<PayResult> {
        var prn: Prn<PayResult>
        val jo = JSON.parseObject(s)
        // An empty JSON object shows a toast and fails the stream with an error instead of
        // building a PayResult.
        if (jo.isEmpty()) {
            ToastUtil.show("围观失败")
            prn = Prn.error(Exception())
        } else {
            prn = Prn.just(PayResult.getPayResult(jo))
        }
        return prn
    }
}

/*
 * Turns a JSON reply string into an Observable of PayResult for use in flatMap: an empty object
 * shows a toast and yields an error, and anything else is wrapped by PayResult.getPayResult.
 */
package com.zalnera.social.ui.book

import com.alibaba.fastjson.JSON
import com.zalnera.social.bean.pay.PayResult

import io.reactivex.Observable
import io.reactivex.functions.Function

import unnamed.ToastUtil

object PayResultParser : Function<String, Observable<PayResult>> {
    override fun apply(s: String): Observable<PayResult> {
        var result: Observable<PayResult>
        val jo = JSON.parseObject(s)
        if (jo.isEmpty()) {
            ToastUtil.show("围观失败")
            result = Observable.error(Exception())
        } else {
            result = Observable.just(PayResult.getPayResult(jo))
        }
        return result
    }
}

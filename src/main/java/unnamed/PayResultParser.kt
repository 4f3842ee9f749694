/*
 * Turns a JSON payment response string into an Observable of PayResult for use in flatMap. An
 * empty JSON object shows a failure toast and emits an error instead.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zalnera.social.bean.pay.PayResult
import io.reactivex.Observable
import io.reactivex.functions.Function

object PayResultParser : Function<String, Observable<PayResult>> {
    override fun apply(s: String): Observable<PayResult> {
        val jsonObject: JSONObject = JSON.parseObject(s)
        return if (jsonObject.isEmpty()) {
            ToastUtil.show("围观失败")
            Observable.error(Exception())
        } else {
            Observable.just(PayResult.getPayResult(jsonObject))
        }
    }
}

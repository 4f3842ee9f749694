/*
 * Models the payment block of a server response, which fastjson parses from the value under the
 * pay key.
 */
package com.zalnera.social.bean.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class PayResult {

    public String code;
    public String msg;
    public String order_no;
    public String channel;
    public String wxapp;

    public AliPayInfo aliapp;

    public static class AliPayInfo {
        public String pay_url;
    }

    public static class WechatInfo {
        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        /**
         * Maps the JSON key package, a reserved word in Java, onto this field.
         */
        @JSONField(name = "package")
        public String wtfPackage;
        public long timestamp;
    }

    //没有 pay 字段时返回 null
    public static PayResult getPayResult(JSONObject response) {
        // The pay value is taken as text and parsed again into PayResult. response must be
        // non-null, since containsKey is called on it directly.
        if (response.containsKey("pay")) {
            String payStr = response.getString("pay");
            return JSON.parseObject(payStr, PayResult.class);
        } else {
            return null;
        }
    }
}

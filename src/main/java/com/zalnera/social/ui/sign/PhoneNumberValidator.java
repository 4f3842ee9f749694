/*
 * Checks a phone number before it is used. An empty number fails, and with "+86" the number must
 * be exactly 11 characters, while other codes accept any non-empty number. Each failure shows its
 * own toast.
 */
package com.zalnera.social.ui.sign;

import android.text.TextUtils;

import unnamed.ToastUtil;

public class PhoneNumberValidator {


    public static boolean validate(String number, String countryCode) {
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show("手机号不能为空");
            return false;
        }
        if (isChinaRegionCode(countryCode)) {
            if (number.length() != 11) {
                ToastUtil.show("请输入正确的手机号");
                return false;
            }
        }
        return true;
    }

    private static boolean isChinaRegionCode(String countryCode) {
        // countryCode must be non-null. The comparison is exact, so "86" or " +86" counts as
        // another region.
        return countryCode.equals("+86");
    }


}

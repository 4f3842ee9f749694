/*
 * Fragment for signing in with a phone number and an SMS code. initView wires the country-code
 * selector and the get-code button. That button validates the number, starts a 60-second countdown
 * and asks the host activity, cast to SignListener, to send a code. The sign-in, password-switch
 * and WeChat buttons also forward to that listener. signInByMobileCode validates the input, locks
 * both buttons with lock() and sends SignData; unlock() re-enables them. The timer is created in
 * initView and cancelled in onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.social.R
import com.zalnera.social.bean.SignData
import com.zalnera.social.ui.sign.PhoneNumberValidator
import com.zalnera.social.ui.sign.TelCountryCodeSelector
import kotlinx.android.synthetic.main.fragment_sign_by_mobile.*

class WitsSignByMobileCaptchaFragment : WitsFragment() {

    // Assigned in initView; it must exist before get-code is tapped or onDestroyView runs.
    lateinit var downTimer: CountDownTimer
    var countdownRunning = false
    // Selector code from the last pick, so the selector reopens at the previous choice.
    var currentCountry: Int = 0

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_by_mobile, container, false)
    }

    override fun initView(view: View) {
        tv_choose_code.setOnClickListener { showSelector() }
        iv_choose_code.setOnClickListener { showSelector() }
        btn_get_code.setOnClickListener {
            activity?.let {
                // Reads the field through the activity; a null field or text becomes an empty
                // string.
                val inputText = it.et_phone_number?.text?.toString()?:""
                // Rejects empty input or input with any non-digit, e.g. "138 0000" fails on the
                // space.
                if (TextUtils.isEmpty(inputText) || !TextUtils.isDigitsOnly(inputText)) {
                    ToastUtil.show("请输入正确的手机号")
                    return@let
                }
                if (countdownRunning) return@let
                val num = it.et_phone_number.text.toString()
                val code = it.tv_choose_code.text.toString()
                // Per-country checks are left to PhoneNumberValidator.
                if (!PhoneNumberValidator.validate(num, code)) return@let
                if (!NetworkUtil.isConnected(this.activity)) {
                    ToastUtil.show("请检查您的网络连接是否正常")
                    return@let
                }
                it.et_validator.requestFocus()
                // The countdown starts before the request, so the button is disabled immediately.
                downTimer.start()
                (this.activity as SignListener).getSignCode(code + num)
            }
        }
        tv_switch_to_password.setOnClickListener { if (activity != null) (activity as SignListener).showPasswordLogin(true) }
        btn_sign_in.setOnClickListener { signInByMobileCode() }
        tv_sign_with_wechat.setOnClickListener { if (activity != null) (activity as SignListener).signInWithWeChat() }
        // 60000 ms in 1000 ms ticks. onTick shows whole remaining seconds, e.g. l=45300 shows
        // "45s" because division truncates.
        downTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onFinish() {
                btn_get_code?.isClickable = true
                countdownRunning = false
                btn_get_code?.text = "获取验证码"
            }

            override fun onTick(l: Long) {
                btn_get_code?.text = "重新获取" + l / 1000 + "s"
                // Keeps get-code unclickable through the countdown, even if unlock() ran
                // meanwhile.
                btn_get_code?.isClickable = false
            }
        }
        iv_clear_input?.setOnClickListener { et_phone_number?.setText("") }
    }

    override fun getData() {

    }

    override fun onDestroyView() {
        // Cancelled before the views go, so no tick or finish runs after this point; the ?. calls
        // on btn_get_code also tolerate a null view.
        downTimer.cancel()
        super.onDestroyView()
    }

    fun showSelector() {
        val selector = TelCountryCodeSelector(activity)
        selector.setCurrent(currentCountry)
        // The picked country text becomes the label, which is later used as the code prefix, and
        // the numeric code is stored for setCurrent.
        selector.setCountyCodeListener { code, country ->
            tv_choose_code.text = country
            currentCountry = code
        }
        selector.show(activity)
    }

    fun signInByMobileCode() {
        val num = et_phone_number.text.toString()
        val code = tv_choose_code.text.toString()
        val validator = et_validator.text.toString()
        if (!PhoneNumberValidator.validate(num, code)) return
        // Accepts six or more characters without checking for digits; "12345" is rejected.
        if (TextUtils.isEmpty(validator) || validator.length < 6) {
            ToastUtil.show("请输入正确的验证码")
            return
        }
        if (!NetworkUtil.isConnected(activity)) {
            ToastUtil.show("请检查您的网络连接是否正常")
            return
        }
        // Both buttons stay disabled until the host calls unlock().
        lock()
        // The identifier is the code label followed directly by the number, with no separator.
        val data = SignData.signData(code + num, validator, "mobile")
        if (activity != null) (activity as SignListener).mobileSign(data)
    }

    fun lock() {
        btn_sign_in?.isClickable = false
        btn_get_code?.isClickable = false
    }

    fun unlock() {
        btn_sign_in?.isClickable = true
        btn_get_code?.isClickable = true
    }

    companion object {
        fun newInstance() = WitsSignByMobileCaptchaFragment()
    }
}

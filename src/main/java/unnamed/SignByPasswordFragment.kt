/*
 * Runs a phone-and-password sign-in form. initView wires the country-code picker, the password
 * visibility toggle, phone-field clearing and the sign-in button, and forwards the SMS, WeChat and
 * forgot-password taps to the host activity cast to SignListener. loginViaPassword checks the
 * phone number, the password and the network in that order and shows a toast for the first
 * failure. When all checks pass, it disables the button and passes a SignData to the host's
 * signWithPassword. Within this class the button stays unclickable until enableSignInButton is
 * called.
 */
package unnamed

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.bean.SignData
import com.zalnera.social.ui.sign.TelCountryCodeSelector

class SignByPasswordFragment : WitsFragment() {
    /**
     * Flipped by each tap on the eye icon. False pairs with the closed-eye icon and the masked
     * input type set in the toggle.
     */
    var showPassword: Boolean = false
    /**
     * Zone index last returned by the country picker. It starts at 0 and is passed to setCurrent
     * whenever the picker opens again.
     */
    var currentCountry = 0

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_by_password, container, false)
    }

    override fun initView(v: View) {
        // The arrow image and the code text both open the same picker.
        requireView().findViewById<ImageView>(R.id.iv_choose_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showSelector()
            }
        })
        val tv_choose_code = requireView().findViewById<TextView>(R.id.tv_choose_code)
        tv_choose_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showSelector()
            }
        })
        val tv_switch_to_sms = requireView().findViewById<IconView>(R.id.tv_switch_to_sms)
        tv_switch_to_sms.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The host must implement SignListener, because otherwise this cast throws
                // ClassCastException on tap.
                if (activity != null) {
                    (activity as SignListener).showPasswordLogin(false)
                }
            }
        })
        val btn_sign_in = requireView().findViewById<Button>(R.id.btn_sign_in)
        btn_sign_in.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loginViaPassword()
            }
        })
        val tv_sign_via_wechat = requireView().findViewById<IconView>(R.id.tv_sign_via_wechat)
        tv_sign_via_wechat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (activity != null && activity != null) {
                    (activity as SignListener).signInWithWeChat()
                }
            }
        })
        val tv_unable_to_login = requireView().findViewById<TextView>(R.id.tv_unable_to_login)
        tv_unable_to_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (activity != null) {
                    (activity as SignListener).toForgetPasswordPage()
                }
            }
        })
        val iv_toggle_password_visibility = requireView().findViewById<ImageView>(R.id.iv_toggle_password_visibility)
        iv_toggle_password_visibility.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The toggle switches the input type: plain TYPE_CLASS_TEXT shows the characters,
                // while adding TYPE_TEXT_VARIATION_PASSWORD masks them.
                showPassword = !showPassword
                if (showPassword) {
                    (v as ImageView).setImageResource(R.drawable.icon_login_page_password_eye_open)
                    requireView().findViewById<EditText>(R.id.et_password).inputType = InputType.TYPE_CLASS_TEXT
                } else {
                    (v as ImageView).setImageResource(R.drawable.icon_login_page_password_eye_close)
                    requireView().findViewById<EditText>(R.id.et_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // Puts the caret after the existing text once the type has changed, for example at
                // position 8 for an eight-character password, so typing continues at the end.
                requireView().findViewById<EditText>(R.id.et_password).setSelection(requireView().findViewById<EditText>(R.id.et_password).text.toString().length)
            }
        })
        val iv_clear_input = requireView().findViewById<ImageView>(R.id.iv_clear_input)
        iv_clear_input.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only the phone field is cleared, and the password field keeps what was typed.
                val et_phone_number = view?.findViewById<EditText>(R.id.et_phone_number)
                if (et_phone_number != null) {
                    et_phone_number.setText("")
                }
            }
        })
    }

    override fun getData() {}

    /**
     * Uses the nullable view, so a call after the view is destroyed does nothing instead of
     * throwing.
     */
    fun disableSignInButton() {
        val btn_sign_in = view?.findViewById<Button>(R.id.btn_sign_in)
        if (btn_sign_in != null) {
            btn_sign_in.setClickable(false)
        }
    }

    fun loginViaPassword() {
        val et_phone_number = view?.findViewById<EditText>(R.id.et_phone_number)
        // A missing view or text yields an empty string, which then fails the first check below.
        var phoneNumber = et_phone_number?.text?.toString() ?: ""
        var password = view?.findViewById<EditText>(R.id.et_password)?.text?.toString() ?: ""
        // Accepts exactly 11 digits, whatever country code is selected. For example, 12345678901
        // passes, while 1234567890 (10 digits) and 1234567890a both fail.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length != 11 || !TextUtils.isDigitsOnly(phoneNumber)) {
            ToastUtil.show("请输入正确的手机号")
            return
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空")
        } else if (password.length < 6) {
            ToastUtil.show("密码不能小于6位")
        } else if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.show("请检查您的网络连接是否正常")
            return
        } else {
            // The button is disabled before the request so repeated taps cannot send a second
            // sign-in, and it stays off until enableSignInButton runs.
            disableSignInButton()
            if (activity != null) {
                // The third argument tags this as mobile-number sign-in data.
                val signData = SignData.signData(phoneNumber, password, "mobile")
                (activity as SignListener).signWithPassword(signData)
            }
        }
    }

    /**
     * Counterpart to disableSignInButton, and likewise does nothing when the view is gone.
     */
    fun enableSignInButton() {
        val btn_sign_in = view?.findViewById<Button>(R.id.btn_sign_in)
        if (btn_sign_in != null) {
            btn_sign_in.setClickable(true)
        }
    }

    fun showSelector() {
        // A new picker is built on each call and seeded with the last chosen zone.
        val selector = TelCountryCodeSelector(activity)
        selector.setCurrent(currentCountry)
        selector.setCountyCodeListener(object : TelCountryCodeSelector.OnCountyCodeSelectedListener {
            override fun onCountyCodeSelected(zone: Int, code: String) {
                // The displayed code and the stored zone are updated together so the two stay
                // consistent.
                requireView().findViewById<TextView>(R.id.tv_choose_code).setText(code)
                currentCountry = zone
            }
        })
        selector.show(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments and sets none, so it does the same as calling the constructor
         * directly.
         */
        fun newInstance(): SignByPasswordFragment {
            val fragment = SignByPasswordFragment()
            return fragment
        }
    }
}

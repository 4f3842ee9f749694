/*
 * Binds a mobile number to an account, either after a third-party sign-in or for a token holder.
 * The user picks a country code, requests a verification code, which starts a 60-second countdown,
 * and then submits number and code through the presenter. bindAccount receives the result, returns
 * the user extras with RESULT_OK, and closes this screen and a sign-in screen that is still open.
 * The launch extras decide which request is built and where back navigation goes.
 */
package com.zalnera.social.ui.sign.bind

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.social.R
import com.zalnera.social.app.PushManager
import com.zalnera.social.bean.SignData
import com.zalnera.social.bean.SignDataCaptcha
import com.zalnera.social.ui.MainTabActivity
import com.zalnera.social.ui.setting.SessionHelper
import com.zalnera.social.ui.sign.PhoneNumberValidator
import com.zalnera.social.ui.sign.TelCountryCodeSelector
import com.zalnera.social.ui.sign.WitsSigninActivity

import unnamed.ActivityStack
import unnamed.BaseMvpActivity
import unnamed.DensityUtil
import unnamed.HashUtils
import unnamed.NetworkUtil
import unnamed.HttpHeaders
import unnamed.ToastUtil

class ThirdPartyBindMobileActivity : BaseMvpActivity<ThirdPartyBindMobilePresenter>(), SignBindView, View.OnClickListener {

    /**
     * Compared with altSource in onBackPressed; a missing extra or intent gives defaultSource.
     */
    val from: Int by lazy { intent?.getIntExtra("source", defaultSource) ?: defaultSource }
    /**
     * Without the extra, an empty ThirdParty is used, so the signup request would carry empty
     * access_token and open_id.
     */
    val thirdPartyData by lazy { intent?.getParcelableExtra<SignData.ThirdParty>("thirdparty") ?: SignData.ThirdParty("", "", "", "", "", "", false) }
    /**
     * A non-empty value selects the full third-party SignDataCaptcha in onClick instead of the
     * plain bind request.
     */
    val signup_code: String by lazy { intent?.getStringExtra("signupCode") ?: "" }
    /**
     * When non-empty, it is sent as the X-Ivanka-Token header before a plain bind, and with
     * altSource it makes back navigation go home.
     */
    val mtoken: String by lazy { intent?.getStringExtra("token") ?: "" }
    companion object {
        val defaultSource = 0
        val altSource = 1
    }

    /**
     * The skip link starts hidden; only cancel() reveals it. Both the code label and its icon open
     * the same country selector.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_bind_mobile_title)!!.text = ""
        findViewById<TextView>(R.id.tv_skip_this_page)!!.visibility = View.GONE
        findViewById<Button>(R.id.btn_bind_mobile)!!.setOnClickListener(this)
        findViewById<Button>(R.id.btn_get_code)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose_code)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showSelector()
            }
        })
        findViewById<ImageView>(R.id.iv_choose_code)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showSelector()
            }
        })

        // Counts down 60,000 ms in 1,000 ms steps. Each tick shows the remaining whole seconds
        // (45,300 ms shows 45s) and blocks the button. onFinish restores the label and clears
        // countdownRunning.
        downTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onFinish() {
                findViewById<Button>(R.id.btn_get_code)?.isClickable = true
                countdownRunning = false
                findViewById<Button>(R.id.btn_get_code)?.text = "获取验证码"
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<Button>(R.id.btn_get_code)?.text = "重新获取" + millisUntilFinished / 1000 + "s"
                findViewById<Button>(R.id.btn_get_code)?.isClickable = false
                countdownRunning = true
            }
        }
    }

    /**
     * Copies the incoming "uri" extra only when it is non-empty. It does not finish this screen;
     * onBackPressed does that right after.
     */
    fun navHome() {
        val intent = Intent(this, MainTabActivity::class.java)
        val foward = getIntent()
        if (foward != null && !TextUtils.isEmpty(foward.getStringExtra("uri"))) {
            intent.putExtra("uri", foward.getStringExtra("uri"))
        }
        this.startActivity(intent)
    }

    /**
     * Opens at currentCountry so the last choice stays selected. The chosen code becomes the label
     * text, which later serves as the number's prefix.
     */
    fun showSelector() {
        val selector = TelCountryCodeSelector(this)
        selector.setCurrent(currentCountry)
        selector.setCountyCodeListener(object : TelCountryCodeSelector.OnCountyCodeSelectedListener {

            override fun onCountyCodeSelected(position: Int, code: String) {
                findViewById<TextView>(R.id.tv_choose_code)!!.text = code
                currentCountry = position
            }
        })
        selector.show(this)
    }

    /**
     * The timer and keyboard are cleaned up after super.finish(). Any exception, including one
     * from a downTimer that was never initialised, is printed and not thrown.
     */
    override fun finish() {
        super.finish()
        try {
            downTimer.cancel()
            DensityUtil.hideKeyboard(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Cancelling reveals the skip link, which routes through onBackPressed and therefore leaves
     * the screen.
     */
    override fun cancel() {
        var skipTip = findViewById<TextView>(R.id.tv_skip_this_page)
        if (null != skipTip) {
            if(skipTip.visibility != View.VISIBLE){
                skipTip.visibility = View.VISIBLE
            }
            skipTip.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    onBackPressed()
                }

            })
        }
    }


    // Back press closes the screen, going home first when opened from the alternate source.
    override fun onBackPressed() {
        // Every branch closes this screen; the alternate source also navigates home.
        if (!TextUtils.isEmpty(mtoken) && from == altSource) {
            navHome()
        }
        finish()
    }

    /**
     * Both buttons read the prefix from the country-code label and the number from the phone
     * field. The two are concatenated without a separator, so "+1" and "5550100" become
     * "+15550100".
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_bind_mobile -> {
                val number = findViewById<EditText>(R.id.et_phone_number)!!.text.toString()
                val validator = findViewById<EditText>(R.id.et_validator)!!.text.toString()
                val countryCode = findViewById<TextView>(R.id.tv_choose_code)!!.text.toString()
                val thirdPartyData = this.thirdPartyData
                // A failed validation returns without a message here.
                val pass = PhoneNumberValidator.validate(number, countryCode)
                if (!pass) {
                    return
                }
                if (TextUtils.isEmpty(validator)) {
                    ToastUtil.show("请输入正确的验证码！")
                    return
                }
                if (!TextUtils.isEmpty(validator) && !TextUtils.isEmpty(number)) {
                    // With a signup code, the request carries the third-party token and open id,
                    // fixed wechat type values, and the signup code.
                    if (!TextUtils.isEmpty(signup_code)) {
                        val signDataCaptcha = SignDataCaptcha(
                                thirdPartyData.access_token,
                                validator,
                                "mobile",
                                countryCode + number,
                                "wechatm",
                                thirdPartyData.open_id,
                                "wechat",
                                true, signup_code)
                        presenter?.bindMobile(signDataCaptcha)
                    } else {
                        // The header is set before bindMobile so that the bind request can carry
                        // the token.
                        if (!TextUtils.isEmpty(mtoken)) {
                            HttpHeaders.put("X-Ivanka-Token",mtoken)
                        }
                        val signDataCaptcha = SignDataCaptcha()
                        signDataCaptcha.bind_type = "mobile"
                        signDataCaptcha.bind_value = countryCode + (number)
                        signDataCaptcha.bind_code = validator
                        signDataCaptcha.refresh_token = true
                        presenter?.bindMobile(signDataCaptcha)
                    }
                }

            }
            R.id.btn_get_code -> {
                // While the countdown runs, taps are ignored, so the code cannot be requested
                // again until the timer finishes.
                if (!countdownRunning) {
                    val number = findViewById<EditText>(R.id.et_phone_number)?.text?.toString() ?: ""
                    // Requires exactly 11 digits whatever country is selected;
                    // PhoneNumberValidator is applied afterwards.
                    if (TextUtils.isEmpty(number)
                            || number.length != 11
                            || !TextUtils.isDigitsOnly(number)) {
                        ToastUtil.show("请输入正确的手机号")
                    } else {
                        // countryCode holds the phone field's text again and is validated against
                        // the selected prefix; a false result does nothing.
                        val countryCode = findViewById<EditText>(R.id.et_phone_number)!!.text.toString()
                        val prefix = findViewById<TextView>(R.id.tv_choose_code)!!.text.toString()
                        when (PhoneNumberValidator.validate(countryCode, prefix)) {
                            false -> {

                            }
                            true -> {
                                // The countdown starts only when the network is available, so the
                                // button is never blocked for a request that was not sent.
                                if (!NetworkUtil.isNetworkAvailable(this)) {
                                    ToastUtil.show("请检查您的网络连接是否正常")
                                } else {
                                    val captchaView = findViewById<EditText>(R.id.et_validator)!!
                                    captchaView.requestFocus()
                                    downTimer.start()
                                    var name = prefix + number
                                    // Sends the prefixed number with a signature that HashUtils
                                    // computes over the same string.
                                    presenter?.let { it.requestCode(prefix + number, HashUtils.signWithDefaultKey(name)) }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Position in the country selector; 0 until the user picks one.
     */
    var currentCountry = 0

    lateinit var downTimer: CountDownTimer
    /**
     * Set by the timer callbacks and read in onClick to block repeated code requests.
     */
    var countdownRunning = false

    override fun createPresenter(): ThirdPartyBindMobilePresenter {
        return ThirdPartyBindMobilePresenter(this)
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_third_party_bind_mobile
    }

    /**
     * Returns false to BaseMvpActivity's slide-back query.
     */
    override fun supportSlideBack(): Boolean {
        return false
    }

    /**
     * The tip is shown for every result. A status other than "success", or a null user, stops
     * after the toast.
     */
    override fun bindAccount(status: String, user: SignData.SignUser?, tip: String, type: String) {
        ToastUtil.show(tip)
        if (!TextUtils.equals("success", status)) {
            return
        }

        user?.let {
            var intent: Intent = Intent()
            // The result intent carries the user extras back to whichever screen started this one
            // for a result.
            SessionHelper.putUserExtras(user, intent)
            PushManager.init(this)
            setResult(Activity.RESULT_OK, intent)
            var messageCenter = MessageCenter.getInstance()
            // Broadcasts the fixed message id with true through MessageCenter after the result is
            // set.
            messageCenter.send(1073741824, true)

            try {
                DensityUtil.hideKeyboard(this)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            val appManager = ActivityStack.getInstance()
            // Only the current activity is checked. A sign-in screen is closed only when it is
            // that activity and not already finishing.
            val signinAct: Activity? = appManager.currentActivity()
            if (signinAct != null && signinAct is WitsSigninActivity && signinAct.isFinishing == false) {
                var fact: WitsSigninActivity = signinAct as WitsSigninActivity
                fact.finish()
            }
            // Closes this screen last, so the result set above is delivered.
            finish()
        }
    }
}

/*
 * Starts the app. onCreate sets up the window, analytics and helpers, then asks SplashPresenter2
 * for splash config. It also shows a notice dialog while the KEY_SHOW_PROTOCOL_DAILOG preference
 * is false. Leaving the splash waits for MessageCenter message 8: when the flag is set, a runnable
 * posted on mHandler runs go() one second later, which opens the bind-mobile page or
 * MainTabActivity, maybe the intro guide, then finishes. The SplashView callbacks setData and
 * showAdView cache a sized splash URL under splash_url for initView on a later launch, and show an
 * ad whose tap skips the wait.
 */
package com.zalnera.social.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.appsee.Appsee
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.app.option.AppOptionManager
import com.zalnera.android.basic.extension.intentTo
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageListener
import com.zalnera.android.network.image.ImageLoader
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.app.TrackManager
import com.zalnera.social.bean.splash.SplashTimesConfig
import com.zalnera.social.hotfix.template.TemplateUpdateService
import com.zalnera.social.ui.guide.IntroGuideActivity
import com.zalnera.social.ui.sign.WitsSigninActivity
import com.zalnera.social.ui.sign.bind.ThirdPartyBindMobileActivity
import com.zalnera.social.ui.splash.ISplashActivity
import com.zalnera.social.ui.splash.SplashData
import com.zalnera.social.ui.splash.SplashListData
import com.zalnera.social.ui.splash.SplashPresenter
import com.zalnera.social.ui.splash.SplashPresenter2
import com.zalnera.social.ui.splash.SplashView
import unnamed.FileUtils
import unnamed.ImageUrlUtil
import unnamed.DensityUtil
import unnamed.PolicyNotice
import unnamed.PreferenceStore

class SplashActivity : WitsActivity(), ISplashActivity, SplashView {

    internal val TAG = "SplashActivity"

    /**
     * Created during construction on the main thread, so posted runnables run there; onDestroy
     * sets it to null, hence the safe calls.
     */
    var mHandler: Handler? = Handler()

    /**
     * Pending go() runnable; assigned only when message 8 arrives with the notice flag set, and
     * cleared in onDestroy.
     */
    private var jumpRunnable: Runnable? = null

    /**
     * Both values have private setters, so only this class changes them; the interval is 7 * 24 *
     * 60 * 60 * 1000 = 604,800,000 ms, which fits in an Int.
     */
    companion object {
        /**
         * Preference key holding the time in milliseconds when the bind-mobile page was last
         * opened; written by toBindMobilePage, read by userSignedWithoutMobile.
         */
        var PREF_KEY_BIND_MOBILE_TIME = "wechat_mobilebind"
            private set

        //绑定手机页面出现间隔。每个星期一次。
        var bindIntervalMillis = 7 * 24 * 60 * 60 * 1000
            private set
    }

    /**
     * Shows the notice dialog only while the KEY_SHOW_PROTOCOL_DAILOG flag is false; when it is
     * true nothing happens here and leaving the splash depends on message 8.
     */
    private fun checkPolicy() {
        val mSamsLearner = PreferenceStore.getBoolean("KEY_SHOW_PROTOCOL_DAILOG")
        if (!mSamsLearner) {
            // Cancels any pending jump so the splash is not left while the notice is up; while
            // jumpRunnable is still null, the null token makes Handler clear every pending
            // callback and message.
            mHandler?.removeCallbacksAndMessages(jumpRunnable)
            AlertDialog.Builder(this)
                .setMessage("手机运行时统计和支付功能需要用到蓝牙及通讯录功能，请知悉")
                .setPositiveButton("知道了", OkClickListener)
                .setOnDismissListener(object : DialogInterface.OnDismissListener {
                    // Runs however the dialog closes, including the positive button, whose own
                    // listener does nothing.
                    override fun onDismiss(dialog: DialogInterface?) {
                        PolicyNotice.onDialogDismissed(this@SplashActivity)
                    }
                }).show()

        }
    }

    private fun createGoRunnable(): Runnable {
        return object : Runnable {
            override fun run() {
                go()
            }
        }
    }

    /**
     * Order matters: the bind or home page starts first, the intro guide after it so it opens on
     * top, and finish() last so the splash leaves the back stack.
     */
    private fun go() {

        if (userSignedWithoutMobile()) {
            toBindMobilePage()
        } else {
            navHome()
        }

        //新手指导页
        if (PreferenceStore.getString("guide_intro_last", "") != "3.4.0.4") {
            intentTo(this, IntroGuideActivity::class.java)
            PreferenceStore.putString("guide_intro_last", "3.4.0.4")
        }

        finish()
    }

    private val loginResultCode = 666

    /**
     * Copies a non-empty "uri" extra from the intent that launched the splash onto the
     * MainTabActivity intent; empty or missing values are dropped.
     */
    private fun navHome() {
        val homepage = Intent(this, MainTabActivity::class.java)
        val intent = intent
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("uri"))) {
            homepage.putExtra("uri", intent.getStringExtra("uri"))
        }

        startActivity(homepage)

    }

    /**
     * Starts sign-in with request code 666 (loginResultCode); onActivityResult only logs a
     * successful result.
     */
    private fun navLogin() {
        startActivityForResult(
            Intent(this, WitsSigninActivity::class.java),
            loginResultCode
        )
    }

    /**
     * Unlike navHome, this ignores the launching intent and does not finish the splash itself.
     */
    fun navHomeWithUri(targetUri: String) {
        val intent = Intent(this, MainTabActivity::class.java)
        intent.putExtra("uri", targetUri)
        startActivity(intent)
    }

    /**
     * A tap with a non-empty url opens home with that url, cancels the pending go() and finishes,
     * so go() with its bind-page and guide checks is skipped; an empty url does nothing.
     */
    override fun showAdView(c: SplashTimesConfig.ItemsBean) {
        val iv_top_ad_image = findViewById<WitImageView>(R.id.iv_top_ad_image)
        if (iv_top_ad_image != null) {
            iv_top_ad_image.visibility = View.VISIBLE
            iv_top_ad_image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (!TextUtils.isEmpty(c.url)) {

                        navHomeWithUri(c.url)
                        mHandler?.removeCallbacks(jumpRunnable)
                        finish()

                    }
                }
            })
        }

        val splashUrlAll = c.image
        val wit_icon_size = DensityUtil.getScreenWidth(this)
        val wit_max_height = DensityUtil.getScreenHeight(this)

        // Height is screen height times 0.7222222222222222, truncated: a 1000 px tall screen gives
        // 722 px, the same height onCreate gives the view; width is the full screen width.
        val height = (wit_max_height * 0.7222222222222222).toInt()
        val witImageView = findViewById<WitImageView>(R.id.iv_top_ad_image)
        // When setTransformation returns null, no image is loaded.
        witImageView?.let {
            val load = it.setTransformation(CenterCrop())
            load?.let {
                it.load(
                    ImageUrlUtil.buildSizedUrl(
                        splashUrlAll, wit_icon_size, height
                    )
                )
            }
        }

    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_splash
    }

    /**
     * False when not signed in or a mobile is bound; true when signed in without one and either no
     * prompt time is stored (0) or more than bindIntervalMillis has passed, e.g. a prompt 8 days
     * ago gives true, 2 days ago false. Any exception is printed and yields false.
     */
    fun userSignedWithoutMobile(): Boolean {
        try {
            val time = PreferenceStore.getLong(PREF_KEY_BIND_MOBILE_TIME, 0L)
            val signedInWithoutMobile = AccountHelper.isSignedIn() && !AccountHelper.hasBoundMobile()
            if (signedInWithoutMobile) {
                if (time > 0) {
                    return System.currentTimeMillis() - time > bindIntervalMillis

                }
            } else {
                return false
            }

            return true

        } catch (e: Exception) {
            e.printStackTrace()

        }
        return false
    }

    /**
     * The current time is stored before the page opens, so userSignedWithoutMobile returns false
     * for the next week; the cached "Full access" token and default source go along as extras.
     */
    fun toBindMobilePage() {
        PreferenceStore.putLong(PREF_KEY_BIND_MOBILE_TIME, System.currentTimeMillis())

        val bindMobileIntent =
            Intent(this, ThirdPartyBindMobileActivity::class.java)
                .putExtra("source", ThirdPartyBindMobileActivity.defaultSource)
                .putExtra(
                    "token",
                    AccountHelper.getCachedAuthToken("Full access")
                )
        startActivity(bindMobileIntent)
    }

    /**
     * Only the sign-in request is handled, and only RESULT_OK is logged; other codes have no
     * effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            loginResultCode -> if (Activity.RESULT_OK == resultCode) {
                Logger.debug(SplashActivity::class.java.name, "登录成功")
            }
        }

    }

    /**
     * setTheme and the analytics and file helpers run before super.onCreate, so the theme is in
     * place before the base class builds the window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.WitsTheme_NoTitle_TransStatusBar_NoTranslucent)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            // On API levels above KITKAT the layout extends behind the status and navigation bars,
            // and both bars stay hidden, showing only briefly after a swipe.
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = flags
        }
        val appseeKey = getString(R.string.appsee_release_key)

        Appsee.start(appseeKey)
        TrackManager.init()

        FileUtils.init(this)
        super.onCreate(savedInstanceState)

        // Portrait is locked in code only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Message 8 triggers leaving the splash: go() is scheduled one second later only if the
        // notice flag is set by then, otherwise the message is ignored. onDestroy removes the
        // listener via unregister(this).
        MessageCenter.getInstance().register(object : MessageListener {
            override fun onMessage(what: Int, data: Any) {
                if (what == 8) {
                    val mSamsLearner = PreferenceStore.getBoolean("KEY_SHOW_PROTOCOL_DAILOG")
                    if (mSamsLearner) {
                        jumpRunnable = createGoRunnable()
                        mHandler?.postDelayed(jumpRunnable, 1000)
                    }
                }
            }
        }, true, 8, this)

        val iv_top_ad_image = findViewById<WitImageView>(R.id.iv_top_ad_image)
        if (iv_top_ad_image != null) {

            // Gives the ad image the same 0.7222222222222222 × screen height that showAdView uses
            // for its URL.
            val layoutParams = iv_top_ad_image.layoutParams
            if (layoutParams != null) {
                layoutParams.height = (DensityUtil.getScreenHeight(this) * 0.7222222222222222).toInt()
            }

        }
        // Config loading, template updates and the notice check start only after the listener
        // above is registered.
        splashPresenetr2.loadSplashConfig()
        TemplateUpdateService.start(this)
        checkPolicy()
    }

    override fun initView() {
        // Uses the URL cached by setData on an earlier launch; the bundled image is the
        // placeholder and error fallback, and is shown directly when nothing is cached.
        val splashUrl = PreferenceStore.getString("splash_url", null)
        if (splashUrl != null) {
            Glide
                .with(this)
                .load(splashUrl)
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.ic_splash_01)
                        .error(R.mipmap.ic_splash_01)
                )
                .into(findViewById<WitImageView>(R.id.img_splash))

        } else {
            findViewById<WitImageView>(R.id.img_splash).setImageResource(
                R.mipmap.ic_splash_01
            )

        }
    }


    /**
     * Cancels the pending go() and drops the handler so nothing navigates after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacks(jumpRunnable)
        mHandler = null
        jumpRunnable = null
        MessageCenter.getInstance().unregister(this)
    }

    /**
     * 闪屏页
     */
    override fun setData(data: SplashListData?) {

        // Only items whose channel equals the app's configured channel are used; with a null
        // channel the first filter empties the list, and with no match no preference is written.
        val mWits_client = AppOptionManager.loadOption(this).channel

        val splashListData = data
        if (splashListData != null) {

            val channel = mWits_client

            var items: List<SplashData> =
                splashListData.items.filter { item ->
                    if (channel != null) {
                        return@filter true
                    } else {
                        return@filter false
                    }
                }

            items =
                    items.filter { item ->
                        if (item.channel == channel) {
                            return@filter true
                        } else {
                            return@filter false
                        }
                    }

            // return@forEach ends only the current iteration, so each matching item runs and the
            // last one's result stays in splash_url; an empty image clears the cached URL, so
            // initView falls back to the bundled image.
            items.forEach { it ->

                if (TextUtils.isEmpty(it.image)) {
                    PreferenceStore.putString("splash_url", null)
                } else {
                    val splashUrlAll = it.image
                    // The URL is sized to the splash view's current width and height, and the
                    // image is preloaded through ImageLoader before its URL is stored.
                    val width = findViewById<WitImageView>(R.id.img_splash).width
                    val height = findViewById<WitImageView>(R.id.img_splash).height
                    val splashUrlSpecial = ImageUrlUtil.buildSizedUrl(
                        splashUrlAll, 2, width, height
                    )

                    ImageLoader.load(this, splashUrlSpecial)
                    PreferenceStore.putString("splash_url", splashUrlSpecial)
                }

                return@forEach

            }
        }
    }

    /**
     * Built during construction with this activity as its view, so it exists before onCreate calls
     * loadSplashConfig.
     */
    val splashPresenetr2: SplashPresenter2 = SplashPresenter2(this)

    private var splashPresenter: SplashPresenter = SplashPresenter(this)

    /**
     * Positive-button handler with an empty body; the dialog closes on its own and the dismiss
     * listener does the follow-up.
     */
    private object OkClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }

    }

    /**
     * Fixed answers to the base activity's options: no light status bar, slide-back on, no window
     * animation.
     */
    override fun supportLightStatusBar(): Boolean {
        return false
    }

    override fun supportSlideBack(): Boolean {
        return true
    }

    override fun supportWindowAnimation(): Boolean {
        return false
    }

}

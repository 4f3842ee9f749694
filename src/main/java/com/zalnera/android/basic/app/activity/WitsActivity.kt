/*
 * Base screen for the app's activities. onCreate reads the launch intent through dealIntent before
 * super.onCreate, inflates the layout from getContentViewRes, sets up the keyboard, status bar,
 * secure-window and swipe-back helpers, then calls initView and initData. Subclasses steer this
 * setup by overriding open flag methods such as useResize, statusBarTranslucent and
 * supportWindowAnimation. The activity joins ActivityStack on create, keyed when activityKey is
 * set. On destroy it leaves ActivityStack, ActivityRegistry and MessageCenter, and its disposables
 * are disposed. A connectivity receiver lives from onResume to onPause, and a loading overlay is
 * added to the decor view on demand.
 */
package com.zalnera.android.basic.app.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.zalnera.android.basic.R
import com.zalnera.android.basic.app.window.SwipeWindowHelper
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.android.third.share.core.ShareRegistry
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.ActivityRegistry
import unnamed.ActivityStack
import unnamed.DensityUtil
import unnamed.KeyboardHelper
import unnamed.StatusBarUtils

abstract class WitsActivity : AppCompatActivity(), SwipeWindowHelper.SlideBackManager, IBaseNetView {

    /**
     * Root view inflated in onCreate. Reading it before that, or after an inflate failure that
     * onCreate's catch swallows, throws UninitializedPropertyAccessException.
     */
    protected lateinit var view: View

    /**
     * Set in onCreate from the application context. isNetworkAvailable dereferences it with !!, so
     * it throws if called before onCreate.
     */
    private var mConnectivityManager: ConnectivityManager? = null

    /**
     * Created once in onCreate. dispatchTouchEvent routes touches through it only while it is
     * non-null.
     */
    var swipeWindowHelper: SwipeWindowHelper? = null
        private set

    protected var mSavedInstanceState: Bundle? = null

    /** 是否有键盘打开 */
    var keyboardOpen: Boolean = false

    /** 存放disposable.CompositeDisposable，当Activity退出时，全部取消 */
    private var disposeCollector = CompositeDisposable()
    /** 在Activity中，与被观察者观察的中介者 */
    internal var disposable: Disposable? = null

    /**
     * Runs on each connectivity broadcast, but only while the receiver is registered, that is
     * between onResume and onPause.
     */
    private val mConnectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            isNetworkAvailable()
        }
    }

    /**
     * Empty by default, which makes onCreate add the activity to ActivityStack without a key.
     */
    open var activityKey: String? = ""

    /**
     * The key is the simple class name, "_" and the argument. For example, OrderActivity with 42
     * gives "OrderActivity_42". The activity is added to ActivityStack under that key, and
     * onDestroy removes it with the same key.
     */
    fun setActivityKey(activityKey: Any) {
        this.activityKey = this::class.java.simpleName + "_" + activityKey.toString()
        Logger.i(TAG, "activityKey: ${this.activityKey}")
        ActivityStack.getInstance().add(this, this.activityKey)
    }

    /** 是否控制截屏和录屏 */
    fun closeScreenShots():Boolean {
        return false
    }

    open fun isPrivateScreenshot() = false

    /**
     * The slide transition is requested right after the finish or start call so that it applies to
     * this switch; the start overloads below do the same.
     */
    override fun finish() {
        super.finish()
        if (supportWindowAnimation()) {
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_right)
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        if (supportWindowAnimation()) {
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_right)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        if (supportWindowAnimation()) {
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_right)
        }
    }

    /**
     * If no activity matches the intent, the ActivityNotFoundException from this call becomes a
     * toast instead of propagating.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        try {
            super.startActivityForResult(intent, requestCode, options)
            if (supportWindowAnimation()) {
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_right)
            }
        } catch (e: ActivityNotFoundException) {
            DensityUtil.showToast(this, "不支持的跳转")
        }

    }

    protected fun getContext(): Context {
        return this
    }

    /**
     * While slide-back is supported and the helper exists, the helper sees each touch first. When
     * it returns true, normal dispatch is skipped.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (supportSlideBack() && swipeWindowHelper != null) {
            return swipeWindowHelper!!.processTouchEvent(ev) || super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun canBeSlideBack(): Boolean {
        return true
    }

    override fun getSlideActivity(): Activity {
        return this
    }

    /**
     * Only request code 100 and only the first permission are examined. The try keeps an empty
     * result array, as delivered for an interrupted request, from throwing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            try {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this@WitsActivity, permissions[0])
                }
            } catch (e: Exception) {

            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // Home is handled here; every other item goes on to the default dispatch, which also
        // reaches fragment menus.
        return item.itemId == android.R.id.home || super.onOptionsItemSelected(item)
    }

    /**
     * Unregistering a receiver that was never registered throws; the catch absorbs it, so the
     * analytics pause call still runs.
     */
    override fun onPause() {
        super.onPause()
        try {
            DensityUtil.restoreStatusBar(this)
            unregisterReceiver(mConnectivityReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        MobclickAgent.onPause(this)
    }

    /**
     * Registers the receiver on every resume, matching the unregister in onPause.
     */
    override fun onResume() {
        super.onResume()
        try {
            registerReceiver(mConnectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        MobclickAgent.onResume(this)
    }

    /**
     * Finishes the screen when the launching intent's action is missing or differs. For example, a
     * null action or "x.OTHER" checked against "x.VIEW" both finish it.
     */
    fun checkAction(actionName: String) {
        val intent = intent
        val action = intent.action
        if (TextUtils.isEmpty(action) || !TextUtils.equals(action, actionName)) {
            finish()
            Logger.i(TAG, "请检查intent传递的action是否与配置文件的action一致")
        }
    }

    protected abstract fun getContentViewRes(): Int

    protected open fun initView() {}

    /** Fills the screen once its view is made (right after initView). */
    protected open fun initData() {}

    /** Reads the intent the screen was started or restarted with. */
    protected open fun handleNewIntent(intent: Intent?) {}

    /**
     * Disposes every collected subscription and removes this activity from the registry, the stack
     * (by activityKey) and MessageCenter before super.onDestroy.
     */
    override fun onDestroy() {
        disposeCollector.dispose()
        ActivityRegistry.unregister(this)
        ActivityStack.getInstance().remove(this, activityKey)
        MessageCenter.get().remove(getContext())
        super.onDestroy()
    }

    /** Hands results on to a share or sign-in this screen started (Weibo share, QQ). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareRegistry.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * dealIntent runs before super.onCreate, so an override sees the intent before any view
     * exists. All later steps share one try, so an exception skips the rest of setup, including
     * initView and initData, without crashing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dealIntent(intent)
        super.onCreate(savedInstanceState)

        this.mSavedInstanceState = savedInstanceState
        try {
            if (TextUtils.isEmpty(activityKey)) {
                ActivityStack.getInstance().add(this)
            }

            mConnectivityManager = applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            view = LayoutInflater.from(this).inflate(getContentViewRes(), null)
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            setContentView(view)

            // Keyboard show and hide events are forwarded to onKeyBoard; useResize decides whether
            // the helper is enabled or disabled.
            KeyboardHelper(this, view).apply {
                setOnKeyboardListener(object : KeyboardHelper.Listener {
                    override fun onKeyboardChanged(isShow: Boolean, height: Int) {
                        onKeyBoard(isShow)
                    }
                })
                if (useResize()) {
                    enable()
                } else {
                    disable()
                }
            }

            if (statusBarTranslucent()) {
                DensityUtil.translucentStatusBar(this)
            }
            // supportLightStatusBar defaults to true, so the status icons are set dark unless a
            // subclass overrides it.
            StatusBarUtils.setDarkStatusIcon(window, supportLightStatusBar())

            if (closeScreenShots()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            // The null check keeps one helper per activity instance; the swipe listener given here
            // has an empty body.
            if (swipeWindowHelper == null) {
                swipeWindowHelper = SwipeWindowHelper(this)
                swipeWindowHelper!!.setOnSwipeListener(SwipeWindowHelper.SwipeListener { })
            }
            initView()
            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    protected open fun dealIntent(intent: Intent?) {

    }

    open fun onKeyBoard(isShow: Boolean) {

    }

    override fun apiError(code: Int, msg: String?): Boolean {
        return false
    }

    override fun error(throwable: Throwable?): Boolean {
        return false
    }

    companion object {
        private const val TAG = "WitsActivity"
    }

    /**
     * Returns false when there is no active network, otherwise whether that network is connected.
     */
    fun isNetworkAvailable(): Boolean {
        val networkInfo = mConnectivityManager!!.activeNetworkInfo
        return networkInfo?.isConnected ?: false
    }

    /** 是否收缩 */
    open fun useResize(): Boolean {
        return false
    }

    /** 是否转成白色状态栏 */
    open fun supportLightStatusBar(): Boolean {
        return true
    }

    /** 是否支持Activity切换动画 */
    open fun supportWindowAnimation(): Boolean {
        return false
    }

    /** 是否使用沉浸式状态栏 */
    open fun statusBarTranslucent(): Boolean {
        return true
    }

    override fun supportSlideBack() = true

    open fun getQrcodeParams(): String? {
        return null
    }

    fun setSupportToolBar(toolBar: Toolbar, showHomeUp: Boolean) {
        setSupportActionBar(toolBar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(showHomeUp)

    }

    /** 添加disposable。在Activity退出时，取消订阅 */
    fun Disposable.collect() {
        // Usable only inside this activity. CompositeDisposable disposes an item at once if it is
        // added after disposal, so a subscription collected after onDestroy is cancelled
        // immediately.
        disposeCollector.addAll(this)
    }

    /** Disposed with the activity, like [collect]. */
    fun addDisposable(disposable: Disposable) {
        disposable.collect()
    }

    protected open fun initData(intent: Intent?) {

    }


    /**
     * Returns the id that showLoading uses to find its overlay; it is generated once per instance
     * by the initializer below.
     */
    fun get_id_loading():Int{
        return loadingId
    }
    private val loadingId = View.generateViewId()
    /**
     * Does nothing once the activity is finishing or destroyed. The first call inflates the
     * loading layout, gives it loadingId and adds it centered at wrap-content size to the decor
     * view. Later calls find it by that id and only switch it between VISIBLE and GONE.
     */
    fun showLoading(show:Boolean){
        if (this.isFinishing || this.isDestroyed){
            return
        }
        val rooterView =  (this.window.decorView as FrameLayout)
        var view:View? = rooterView.findViewById(loadingId)
        if (view == null) {
            view = layoutInflater.inflate(R.layout.loading_content,null)
            view.id = loadingId
            val layoutParams = android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,android.widget.FrameLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            rooterView.addView(view,layoutParams)
        }
        view!!.visibility = if (show) View.VISIBLE else View.GONE

    }

}

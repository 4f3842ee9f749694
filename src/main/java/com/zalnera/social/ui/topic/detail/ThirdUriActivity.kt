/*
 * Shows a web page in a WebView, loading the uri extra and adding the account token when the link
 * points to the app's own HTTPS host. The page title fills the toolbar. When the activity is
 * opened as an ad, it gets a share action that also logs an analytics event. The WebView's timers
 * and lifecycle follow the activity's pause, resume and destroy.
 */
package com.zalnera.social.ui.topic.detail

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.destroyWebView
import com.zalnera.android.basic.extension.intentToWithPairs
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.ShareHelper
import com.zalnera.social.widget.WitsWebview
import kotlinx.android.synthetic.main.activity_long_article.*
import unnamed.AnalyticsTracker

open class ThirdUriActivity : WitsActivity() {

  companion object {
    const val EXTRA_URI = "uri"

    /**
     * Puts only the uri extra, so pages opened through start never get the share action.
     */
    fun start(ctx: Context, url: String) {
      intentToWithPairs(ctx, ThirdUriActivity::class.java, EXTRA_URI to url)
    }
  }

  /**
   * Read once, on first access; a missing is_ad extra counts as false.
   */
  private val isAd: Boolean by lazy {
    intent.getBooleanExtra("is_ad", false)
  }

  override fun initView() {
    toolbar.setToolbarTitle(this, "")
    webview.setCallBack(object : WitsWebview.WitsWebViewCallBack {
      override fun onTitleReceived(title: String) {
        // Keeps the previous title when the page reports the literal title Not Found.
        if (title != "Not Found") {
          toolbar.setTitle(title)
        }
      }
    })
    // Runs after the title callback is set, so titles from the first load reach the toolbar.
    initData(intent)
    if (isAd) {
      toolbar.addActions(getString(R.string.icon_share))
      toolbar.setOptionItemClickListener(object : WitsToolBar.OptionItemClickListener {
        override fun onOptionItemClick(itemView: View?, itemId: Int) {
          ShareHelper.shareWebPage(this@ThirdUriActivity, webview)
          // The event name comes from the launching intent, and the logged title is the WebView's
          // share title at click time.
          val event = intent.getStringExtra("share_event")
          AnalyticsTracker.logEventWithParams(event, mapOf("title" to webview.shareTitle))
        }
      })
    }
    // Remote WebView debugging is switched on only for debuggable builds on API 19 or higher.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
      WebView.setWebContentsDebuggingEnabled(true)
    }
  }

  override fun initData(intent: Intent?) {
    super.initData(intent)
    val uri = intent!!.getStringExtra(EXTRA_URI)
    Logger.log("uri: $uri")
    // A missing or empty uri leaves the WebView blank.
    if (!TextUtils.isEmpty(uri)) {
      webview.loadUrl(addToken(uri!!))
    }
  }

  override fun getContentViewRes(): Int {
    return R.layout.activity_long_article
  }

  override fun onDestroy() {
    super.onDestroy()
    if (webview != null) {
      webview.destroyWebView()
    }
  }

  override fun onPause() {
    webview.onPause()
    // pauseTimers is process-wide, so it pauses JavaScript timers for every WebView, and onResume
    // restores them.
    webview.pauseTimers()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    webview.resumeTimers()
    webview.onResume()
  }

  // Appends the account token as a query parameter to links on the app's own host.
  fun addToken(url: String): String {
    var t = url
    val uri = Uri.parse(url)
    // A null host gives an empty list, which fails the size check below.
    val labels = uri.host?.split('.').orEmpty()
    // Needs https and a match on the second-to-last host label; for example, m.<name>.com splits
    // into three labels and <name> is the one checked.
    if (uri.scheme.equals("https", ignoreCase = true) && labels.size >= 2 &&
      labels[labels.size - 2].equals("jianshiapp", ignoreCase = true)) {
      if (!t.contains("?")) {
        t += "?"
      }
      t += "&api_key=${AccountHelper.getCachedAuthToken("Full access")}"
    }
    return t
  }
}

/*
 * Shows an article in a web view opened through a route that carries an id. initView sets up the
 * toolbar, registers two JS callbacks, loads the page and records when reading started. The page
 * comes from a template string when one is available and from bundled assets otherwise. Sharing
 * waits for the page's share info. onDestroy reports the reading time and the progress collected
 * by the tracking callback.
 */
package com.zalnera.social.ui.topic.detail

import android.text.TextUtils
import android.view.View
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.ShareHelper
import com.zalnera.social.bean.hotfix.TemplateInfo
import com.zalnera.social.bean.hotfix.TemplateType
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_article_template.*
import unnamed.TopicArticleJsCallback
import unnamed.Route
import unnamed.SchedulerProvider
import unnamed.ShareTracker
import unnamed.SimpleObserver
import unnamed.TrackJsCallBack

@Route("wits://localhost/articles/:i{id}")
class TemplateArticleActivity : WitsActivity() {
    /**
     * Created on first use, which is when initView registers it. It is built from the route's id
     * extra, so intent.extras must be non-null by then.
     */
    private val callback by lazy {
        val mId = intent.extras!!.get("id").toString()
        TopicArticleJsCallback(mId)
    }
    val trackCallback_ by lazy {
        TrackJsCallBack()
    }
    private var readStartTime = 0L
    override fun initView() {
        toolbar.setToolbarTitle(this, "文章详情")
        toolbar.setNavigationIcon(R.mipmap.ic_navigation)
        toolbar.setAction(arrayOf(getString(R.string.icon_share)))
        toolbar.setOptionItemClickListener(object : WitsToolBar.OptionItemClickListener {
            override fun onOptionItemClick(view: View, index: Int) {
                responseToShare()
            }
        })
        webview.addJsCallback(callback)
        webview.addJsCallback(trackCallback_)
        loadHtml()
        // Set after loading starts, and onDestroy measures read time from this point. While it is
        // still 0, tracking is skipped.
        readStartTime = System.currentTimeMillis()
    }

    private fun loadAsset() {
        webview.loadAssetPage("articlenode", "index.html")
    }

    private fun responseToShare() {
        if (webview.hasShareInfo()) {
            share()
        } else {
            // The poll below ends through takeUntil, either when share info arrives or when the
            // tick limit passes. onComplete calls share in both cases.
            webview.requestShareInfo()
            // Poll every 100 ms until the page has its share info or 10000 ticks have passed
            addDisposable(Observable.interval(100, TimeUnit.MILLISECONDS)
                    .takeUntil { aLong: Long -> webview.hasShareInfo() || aLong > 10000 }
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribeWith(object : SimpleObserver<Long>() {
                        // The ticks need no handling, because only completion matters.
                        override fun onNext(t: Long) {
                        }

                        override fun onComplete() {
                            super.onComplete()
                            share()
                        }
                    }))
        }
    }


    fun loadHtml() {
        // Emits once and runs on the calling thread, since no scheduler is set. An empty template
        // or an error from TemplateInfo.index falls back to articlenode/index.html.
        Observable.just(TemplateType.ARTITLE).map { TemplateInfo.index(it) }
                .subscribe(object : SimpleObserver<String>() {
                    override fun onNext(t: String) {
                        if (!TextUtils.isEmpty(t)) {
                            webview.loadTemplate(t)
                        } else {
                            loadAsset()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadAsset()
                    }
                })
    }

    fun share() {
        ShareHelper.shareWebPage(this, webview)
    }

    override fun onBackPressed() {
        // Back first walks the web view's history. It leaves the activity only when there is
        // nothing to go back to.
        if (webview != null && webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Here a missing id becomes an empty string, and that skips tracking.
        val mId = intent.extras!!.get("id")?.toString() ?: ""
        val network = trackCallback_.readProgress
        // For example, a reading start at 1000 ms and a destroy at 61000 ms reports 60000 ms along
        // with readProgress.
        if (!TextUtils.isEmpty(mId) && readStartTime > 0) {
            ShareTracker.trackRead(System.currentTimeMillis() - readStartTime, network, mId)
        }
    }

    override fun onPause() {
        // The web view is paused before the activity's super call, and onResume resumes it only
        // after super.onResume.
        webview.onPause()
        webview.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webview.resumeTimers()
        webview.onResume()
    }


    override fun getContentViewRes(): Int = R.layout.activity_article_template

}

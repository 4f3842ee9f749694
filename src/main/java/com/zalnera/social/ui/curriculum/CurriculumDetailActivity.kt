/*
 * Shows one item of a course (article, video or audio) and lets the user buy the course.
 * loadCourse fetches the course detail and the content together, then showCourse sets up the price
 * bar and header and showContent sets up the players. showContent must run after showCourse
 * because it reads courseDetailEntity. content_id starts from the intent and changes when the
 * chooser picks another item; loadContent and loadArticle then reload with the new id. onPause
 * uploads reading or playback progress, and a purchase event from MessageCenter reloads the whole
 * page.
 */
package com.zalnera.social.ui.curriculum

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.extension.intentToWithPairs
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.course.UpdateSchedule
import com.zalnera.social.bean.curriculum.CourseContentInfo
import com.zalnera.social.bean.curriculum.CourseGroupContent
import com.zalnera.social.ui.curriculum.holder.ClassVideoHoriChooserView
import com.zalnera.social.ui.curriculum.widget.CurriculumVideoView
import com.zalnera.social.ui.curriculum.widget.FloatAudioManager
import com.zalnera.social.ui.curriculum.widget.bindFloatAudio
import com.zalnera.social.util.ScheduleUploader
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.WitsPlayerView
import com.qualeno.framework.media.manager.AudioManager
import kotlinx.android.synthetic.main.activity_detail_curriculum.*
import org.json.JSONObject
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import unnamed.ApiClient
import unnamed.BundleHelper
import unnamed.ClickGuard
import unnamed.CourseApi
import unnamed.CoursePayHelper
import unnamed.NetworkUtil
import unnamed.PaidMediaJSCallBack
import unnamed.RequestTransformer
import unnamed.Route
import unnamed.SchedulerProvider
import unnamed.ShareTracker
import unnamed.SimpleObserver
import unnamed.StatusBarUtils

/**
 * The same two keys, course_id and content_id, are read from the intent extras, and launch in the
 * companion object passes them. The PremiumCallBack methods send pay clicks to buy and play
 * requests to the players; the CurriculumDataSource getters expose the two loaded entities.
 */
@Route("wits://localhost/courses/:s{course_id}/contents/:s{content_id}")
class CurriculumDetailActivity : WitsActivity(), PaidMediaJSCallBack.PremiumCallBack, FloatAudioManager.IAudioAnchor, CurriculumDataSource {

    override fun getContentViewRes() = R.layout.activity_detail_curriculum

    /**
     * Read once, and falls back to an empty string when the extra is absent. It never changes
     * after that, unlike content_id.
     */
    private val course_id by lazy { BundleHelper.getString(intent.extras, "course_id") ?: "" }
    private val api by lazy { ApiClient.create(CourseApi::class.java) }
    /**
     * Built from the current content_id, so after a chooser selection it points at the newly
     * selected item.
     */
    override fun getQrcodeParams(): String? = "https://courses-app.example/courses/" + course_id + "/contents/" + content_id

    var courseDetailEntity: CourseDetailEntity? = null
    private val paidArticleJsFragment by lazy { PaidArticleJsFragment() }
    private val isBook by lazy { intent.getStringExtra("list_type") == "book" }
    /**
     * Inflating the ViewStub removes it from the hierarchy, so findViewById(R.id.viewstub) returns
     * null afterwards. onConfigurationChanged and showContent use that null to tell whether the
     * player exists yet. Next taps go through ClickGuard to drop rapid repeats; previous taps do
     * not.
     */
    private val playerView by lazy {
        findViewById<ViewStub>(R.id.viewstub)?.inflate()
        findViewById<CurriculumVideoView>(R.id.videoView).also {
            it.attachActivity(this)
            it.setAction(object : WitsPlayerView.ActionCallback {
                override fun onNextClick() {
                    if (!ClickGuard.isFastClick()) chooser.next()
                }

                override fun onBackClick() {
                    onBackPressed()
                }

                override fun onPreviousClick() {
                    chooser.pre()
                }

                override fun onPlayStart() {}
                override fun onPlayEnd() {}
            })
        }
    }
    private var videoSetup = false
    override fun getCourseDetail() = courseDetailEntity

    override fun getCourseContent() = courseContentInfoEntity

    /**
     * Holds the last content returned by loadCourse or loadContent. scrollSeek, seekMediaProgress
     * and onPause read it, and each of them does nothing when it is null.
     */
    private var courseContentInfoEntity: CourseContentInfo? = null

    /**
     * Set from the extras in initView and replaced by chooser selections. Every later request and
     * the progress report use the current value.
     */
    private var content_id = ""

    override fun supportWindowAnimation() = false

    override fun onPayClick() = buy()

    /**
     * The floating audio bar is positioned against the bottom price and buy bar.
     */
    override fun anchor(): View = layout_bottom

    override fun onVideoPlay(args: JSONObject, height: Int) {
        val url = args.optString("src")
        playVideo(url)
    }

    override fun onAudioPlay(args: JSONObject) {
        args.optString("src")
        audio_view.visibility = View.VISIBLE
        audio_view.togglePlayback()
    }

    /**
     * Either of these two codes opens a dialog whose only button closes the page, and returns true
     * so base handling is skipped. Any other code falls through to the base class.
     */
    override fun apiError(code: Int, msg: String?): Boolean {
        if (code == 40400 || code == 60301) {
            alertNotFound(code, msg)
            return true
        }
        return super.apiError(code, msg)
    }

    /**
     * In landscape, back first rotates to portrait and only a second press leaves the page.
     */
    override fun onBackPressed() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Before the stub is inflated the stub itself is resized; after that, the player view is
        // resized.
        val view = findViewById<View>(R.id.viewstub) ?: playerView
        val layoutParams = view.layoutParams
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses a fixed 210dp strip, while landscape fills the parent to give a
            // full-screen player.
            layoutParams.height = dip2px(this@CurriculumDetailActivity, 210)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams

        playerView.handleConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the page always opens in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // 67108864: message id of a bought course
        MessageCenter.getInstance().subscribe(object : SimpleObserver<MessageEvent>() {
            // Any bought-course event reloads this page, and the disposable registered with
            // addDisposable ends the subscription along with the activity.
            override fun onNext(t: MessageEvent) {
                if (t.type == 67108864) {
                    val entity = t.data as? CourseDetailEntity
                    entity?.let {
                        it.course_info.id.toString() == course_id
                    }
                    loadCourse()
                }
            }
        }, 67108864).let {
            addDisposable(it)
        }
    }

    override fun onDestroy() {
        // Puts dark status icons back before leaving, since toggleTitleStyle(false) may have
        // switched them to light.
        StatusBarUtils.setDarkStatusIcon(window, true)
        super.onDestroy()
        // Audio is released only when it is not playing, so audio that is still playing survives
        // this page.
        if (!AudioManager.isPlaying()) {
            AudioManager.release()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("content_id", content_id)
    }

    /**
     * Without a content_id the page shows a toast and stops, with no fragment, listeners or
     * loading.
     */
    override fun initView() {
        content_id = BundleHelper.getString(intent.extras, "content_id") ?: ""
        if (TextUtils.isEmpty(content_id)) {
            toast("invalid content_id")
            return
        }
        setActivityKey(content_id)
        toolbar.setToolbarTitle(this, "")
        toggleTitleStyle(false)
        tvBuy.setOnClickListener { buy() }
        // The article fragment gets both ids through its arguments when it is created; loadArticle
        // refreshes it later.
        supportFragmentManager.beginTransaction().add(R.id.container, paidArticleJsFragment.apply {
            arguments = Bundle().apply {
                putString("content_id", content_id)
                putString("course_id", course_id)
            }
        }).commit()
        // Once the scroll passes 70dp the toolbar switches to the white, titled style, and above
        // that it reverts. At density 2 the threshold is 140px, so scrollY 200 shows the title.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            setStatusBarColor(scrollY > dip2px(this@CurriculumDetailActivity, 70f))
        })

        scrollView.bindFloatAudio()

        // The loading indicator is hidden in loadCourse's doFinally, whether the request succeeds
        // or fails.
        showLoading(true)
        loadCourse()
    }

    fun scrollSeek() {
        // An idle handler waits until the content child has been measured; returning false removes
        // it after one run. A saved progress of 40 with a content height of 3000px scrolls to
        // 1200px.
        Looper.myQueue().addIdleHandler {
            courseContentInfoEntity?.let {
                scrollView.scrollY = (it.progress / 100F.toDouble() * scrollView.getChildAt(0).measuredHeight.toDouble()).toInt()
            }
            false
        }
    }

    fun seekMediaProgress() {
        courseContentInfoEntity?.let {
            if (it.is_video) {
                if (PlaybackController.isPlaying()) {
                    PlaybackController.getPlayer()?.getPlayWhenReady()
                }
            } else if (it.is_audio) {
                // For audio with saved seconds, the audio view gets back its position and
                // duration. It resumes on its own only when the network is available and nothing
                // is already playing.
                if (it.seconds > 0) {
                    audio_view.init_time = it.seconds
                    audio_view.setProgress(it.seconds.toInt())
                    audio_view.setDuration(it.duration.toInt())
                    if (NetworkUtil.isNetworkAvailable(this@CurriculumDetailActivity) && !AudioManager.isPlaying()) {
                        audio_view.togglePlayback()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        var ce = getCourseDetail()
        var contentDetail = getCourseContent()

        // Percent of the content whose bottom edge has been reached: (scrollY + viewport height) *
        // 100 / content height. For example (600 + 800) * 100 / 2800 = 50.
        var percentage = (scrollView.scrollY + scrollView.measuredHeight) * 100f / scrollView.getChildAt(0).measuredHeight
        if (ce != null && contentDetail != null) {
            var productId = ce.course_info.product.product_id
            var productType = ce.course_info.product.product_type
            // parseInt throws NumberFormatException if the content id is not numeric.
            var groupId = Integer.parseInt(contentDetail.id)
            var schedule = UpdateSchedule.Schedule()
            schedule.progress = percentage.toInt()

            // For media, progress comes from the player instead of the scroll position. A duration
            // of 300000ms and a position of 90000ms become 300s and 90s, giving 30; a zero
            // duration gives 0 rather than dividing.
            if (contentDetail.is_video || contentDetail.is_audio) {
                schedule.duration = (PlaybackController.getPlayer()?.getDuration() ?: 0L) / 1000
                schedule.seconds = (PlaybackController.getPlayer()?.getCurrentPosition() ?: 0L) / 1000
                schedule.progress = if (schedule.duration == 0L) 0 else (schedule.seconds * 100 / schedule.duration).toInt()
            } else {
                schedule.progress = percentage.toInt()
            }

            // Sent only when both the course detail and the content have loaded.
            ScheduleUploader.postSchedule(productId, productType, groupId, schedule)
        }

        if (paidArticleJsFragment != null) {
            // Read time is the milliseconds since the fragment's readStartTime, reported together
            // with the scroll percentage.
            var readTime = System.currentTimeMillis() - paidArticleJsFragment.readStartTime
            var progress = percentage
            ShareTracker.track(readTime, progress, content_id)
        }
    }

    private fun buy() {
        // Does nothing until the course detail has loaded.
        courseDetailEntity?.let {
            if (it.course_info.is_free) {
                // A free course is ordered directly. It counts as a renewal when payment is needed
                // and it was bought before. On success the page reloads.
                ApiClient.create(CourseApi::class.java)
                        .createCourseOrder(mapOf("is_free" to true, "buy_num" to 1, "is_renewal" to (it.course_info.product.isNeed_pay && it.course_info.product.isBought_before),
                                "product_id" to it.course_info.product.product_id, "product_type" to it.course_info.product.product_type))
                        .compose(RequestTransformer()).subscribe {
                    loadCourse()
                }.let { addDisposable(it) }
            } else {
                // Paid courses go through CoursePayHelper with the loaded course detail.
                CoursePayHelper(this, it).pay()
            }
        }
    }

    private fun initChooser() {
        chooser.setCourseId(course_id)
        chooser.content_id = content_id
        // Defaults to needing payment when the product information is missing.
        chooser.needpay = courseDetailEntity?.course_info?.product?.isNeed_pay ?: true

        chooser.selectVideoListener = object : ClassVideoHoriChooserView.SelectVideoListener {
            override fun onVideoSelected(courseId: Int, info: CourseGroupContent) {
                // Selecting the item already shown is ignored, so content_id only changes on a
                // real switch.
                if (info.id == content_id) return
                content_id = info.id
                // Loads directly when the item is a trial or the product needs no payment;
                // otherwise a dialog asks whether to buy. Both buttons still load the item, and
                // the buy button starts a purchase first.
                if (info.is_trail || (courseDetailEntity != null && courseDetailEntity!!.course_info != null && courseDetailEntity!!.course_info!!.product != null && !courseDetailEntity!!.course_info!!.product!!.isNeed_pay)) {
                    loadContent()
                    loadArticle()
                } else {
                    AlertDialog.Builder(this@CurriculumDetailActivity)
                            .setMessage("[" + info.content_title + "]\n该课程不可试读，是否购买")
                            .setPositiveButton("购买", DialogInterface.OnClickListener { dialog, _ ->
                                buy()
                                loadContent()
                                loadArticle()
                            }).setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                        loadContent()
                        loadArticle()
                    }).setCancelable(false).show()

                }
            }

        }
    }

    /**
     * Course detail and content are requested in parallel and paired by zipWith, so showCourse
     * always runs before showContent. If either request fails, onNext never runs. The article
     * refresh below starts at once and does not wait for these responses.
     */
    private fun loadCourse() {
        api.getCourseDetail(course_id).compose(RequestTransformer())
                .zipWith(api.content(content_id, course_id).compose(RequestTransformer())) { t1: CourseDetailEntity, t2: CourseContentInfo -> Pair(t1, t2) }
                .doFinally { showLoading(false) }
                .subscribeWith(object : EntitySubscriber<Pair<CourseDetailEntity, CourseContentInfo>>(this) {
                    override fun onNext(t: Pair<CourseDetailEntity, CourseContentInfo>) {
                        showCourse(t.first)
                        showContent(t.second)
                        // The chooser appears only when both the content and the course are video.
                        if (t.second.is_video && t.first.course_info.is_video) {
                            chooser.visibility = View.VISIBLE
                            initChooser()
                        }
                    }
                }).let {
            addDisposable(it)
        }
        loadArticle()
    }


    private fun loadArticle() {
        // The fragment is refreshed only once it has been added; before that, the arguments set in
        // initView are used.
        var fragment = paidArticleJsFragment.takeIf { it.isAdded }
        fragment?.apply {
            (arguments ?: Bundle()).apply {
                putString("content_id", content_id)
                putString("course_id", course_id)
            }
        }
        fragment?.refresh()
    }

    private var title = ""

    var handler = Handler()


    /**
     * The book header is transparent with a light action bar, dark status icons and an untinted
     * back icon. That matches the titled style except that it has no title, background or divider.
     */
    private fun bookTitleStyle() {
        toolbar.setTitle("")
        toolbar.setActionBarLight(true)
        StatusBarUtils.setDarkStatusIcon(window, true)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        toolbar.setShowDivider(false)
        WitsToolBar.tintBackIcon(false, toolbar)
    }

    private fun loadContent() {
        api.content(content_id, course_id).compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CourseContentInfo>(this) {
                    override fun onNext(t: CourseContentInfo) {
                        showContent(t)
                    }
                }).let {
            addDisposable(it)
        }
    }

    /**
     * False gives a transparent, untitled header with light status icons and a tinted back icon
     * over the cover image. True gives a white bar with the title from showContent, a divider and
     * dark icons.
     */
    private fun toggleTitleStyle(offset: Boolean) {
        if (!offset) {
            toolbar.setTitle("")
            toolbar.setActionBarLight(false)
            StatusBarUtils.setDarkStatusIcon(window, false)
            toolbar.setBackgroundColor(Color.TRANSPARENT)
            toolbar.setShowDivider(false)
            WitsToolBar.tintBackIcon(true, toolbar)

        } else {
            toolbar.setActionBarLight(true)
            StatusBarUtils.setDarkStatusIcon(window, true)
            toolbar.setTitle(title)
            toolbar.setBackgroundColor(Color.WHITE)
            toolbar.setShowDivider(true)
            WitsToolBar.tintBackIcon(false, toolbar)
        }
    }

    /**
     * Book courses use bookTitleStyle below the threshold; other courses use the transparent
     * style.
     */
    private fun setStatusBarColor(showTittle: Boolean) {
        //优聊和非优聊toolbar的 背景标题样式 有一些不同
        if (courseDetailEntity?.course_info?.list_type == "book") {
            if (showTittle) {
                toggleTitleStyle(true)
            } else {
                bookTitleStyle()
            }
        } else if (showTittle) {
            toggleTitleStyle(true)
        } else {
            toggleTitleStyle(false)
        }
    }

    private fun articleMargin(margin: Int) {
        // The cast requires the container to sit in a ConstraintLayout.
        container.layoutParams.let {
            (it as ConstraintLayout.LayoutParams).topMargin = margin
            container.layoutParams = it
        }
    }

    private fun showContent(t: CourseContentInfo) {
        courseContentInfoEntity = t
        if (courseDetailEntity?.course_info?.list_type != "book") {
            img.load(t.image_uri)
        }
        title = t.title
        // True when the item is locked, meaning the product is not known to need no payment and
        // the content is not a trial. For example, a course that needs payment with a non-trial
        // item gives true, so both players stay hidden and the margin becomes 0.
        var is_trail = !(courseDetailEntity != null && courseDetailEntity!!.course_info != null && courseDetailEntity!!.course_info!!.product != null && !courseDetailEntity!!.course_info!!.product!!.isNeed_pay) && !t.is_trail
        if (t.is_video && !is_trail) {
            AudioManager.release()
            // Chooses between the stub and the player in the same way as onConfigurationChanged.
            val view = findViewById<ViewStub>(R.id.viewstub) ?: playerView
            view.visibility = View.VISIBLE
            articleMargin(dip2px(this@CurriculumDetailActivity, 10f))
            // Plays the first media entity that transform builds for this course.
            playVideo(t.transform(course_id)[0])
        } else {
            // Content that is not playable video forces portrait and hides the player area,
            // releasing the player if it was already inflated.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (findViewById<ViewStub>(R.id.viewstub) != null) {
                findViewById<ViewStub>(R.id.viewstub).visibility = View.GONE
            } else {
                playerView.apply {
                    visibility = View.GONE
                    release()
                }
            }
            // hide the chooser after a short delay
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.mainThread())
                    .subscribe { chooser.visibility = View.GONE }
                    .let { addDisposable(it) }
        }
        // Audio sets its margin after video does, so 35dp wins when both flags are set.
        if (t.is_audio && !is_trail) {
            audio_view.visibility = View.VISIBLE
            audio_view.course_id = course_id
            audio_view.mediaEntity = t.transform(course_id)[0]
            articleMargin(dip2px(this@CurriculumDetailActivity, 35f))
        } else {
            audio_view.visibility = View.GONE
        }
        // With no media shown, or a locked item, the article moves up to the top.
        if (!t.is_video && !t.is_audio || is_trail) {
            articleMargin(dip2px(this@CurriculumDetailActivity, 0f))
        }
        // Runs after the views are configured, so audio restore finds audio_view already set up.
        seekMediaProgress()
    }

    private fun showBook(it: CourseDetailEntity.CourseInfoBean) {
        // Book courses show a vertical cover with 2dp rounded corners.
        img_vertical
                .setRadius(dip2px(this@CurriculumDetailActivity, 2))
                .load(it.vertical_image_uri)
    }

    @SuppressLint("SetTextI18n")
    private fun showCourse(it: CourseDetailEntity) {
        courseDetailEntity = it
        // showProduct runs first, and the checks below may override its bottom bar visibility.
        showProduct(it.course_info)
        if (!it.course_info.product.isNeed_pay) {
            layout_bottom.visibility = View.GONE
        } else if (!it.course_info.product.productPrice.isEmpty()) {
            layout_bottom.visibility = View.VISIBLE
            // minPrice is divided by 100 and formatted to two decimals, so 1990 shows as ¥19.90
            // followed by 起.
            tvPrice.text = "¥" + DecimalFormat("0.00").format(it.course_info.product.minPrice().toDouble() / 100) + "起"
        }
        // Binding here lets the floating audio anchor to the bottom bar once its visibility is
        // known.
        FloatAudioManager.bindAnchor(this)
        if (it.course_info.list_type == "book") {
            ly_book.visibility = View.VISIBLE
            img.visibility = View.GONE
            showBook(it.course_info)
            bookTitleStyle()
        } else {
            toggleTitleStyle(false)
            img.visibility = View.VISIBLE
            ly_book.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showProduct(info: CourseDetailEntity.CourseInfoBean) {
        // Free courses show the free label and show the buy button only when payment is still
        // needed. Paid courses hide the bar when there is a successful order and no payment is
        // needed; otherwise the button reads buy, or renew when no payment is needed.
        if (info.is_free) {
            tvPrice.text = "免费"
            if (info.product.isNeed_pay) {
                tvBuy.visibility = View.VISIBLE
                layout_bottom.visibility = View.VISIBLE
                tvBuy.text = "购买"
            } else {
                layout_bottom.visibility = View.GONE
            }
        } else {
            if (info.product.success_order != null && !info.product.isNeed_pay) {
                layout_bottom.visibility = View.GONE
            } else {
                layout_bottom.visibility = View.VISIBLE
                if (info.product.isNeed_pay) {
                    tvBuy.text = "购买"
                } else {
                    tvBuy.text = "续费"
                }
            }
        }
    }

    private fun alertNotFound(code: Int, msg: String?) {
        // A call that comes right after another, as judged by ClickGuard, returns without opening
        // a second dialog.
        if (ClickGuard.isFastClick()) {
            return
        }
        // The dialog cannot be cancelled, so its only button, which finishes the activity, is the
        // only way out.
        AlertDialog.Builder(this).setMessage(msg).setCancelable(false).setPositiveButton("返回",
                { dialog, which -> finish() }).show()
    }

    /**
     * The URL overload serves play requests from the callback, and the entity overload serves
     * showContent. Both touch playerView, which inflates the stub on first use.
     */
    private fun playVideo(url: String) {
        videoSetup = true
        playerView.playUrl(url)
    }

    private fun playVideo(entity: MediaEntity) {
        videoSetup = true
        playerView.mediaEntity = entity
    }

    companion object {
        fun launch(ctx: Context, content_id: String, course_id: String) {
            // Passes the same two extra keys that course_id and initView read.
            ctx.intentToWithPairs(CurriculumDetailActivity::class.java, "content_id" to content_id, "course_id" to course_id)
        }
    }
}

/*
 * Shows a blurred dialog pinned to the bottom of the screen, where post-type icons fade in one
 * after another. Each icon's click is passed to a lazily built PostLauncher, whose leave callback
 * dismisses this dialog. Activity results that carry data are forwarded to that launcher so that
 * pending actions and picker results are handled. If the host implements PopupControl, it is told
 * show() on attach and dismiss() on destroy. The staggered item subscription is held so it can be
 * stopped when the view is destroyed.
 */
package com.zalnera.social.ui.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.bean.SimpleCallBack
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.extension.toTriple
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.widget.tiast.screenWidth
import com.zalnera.social.R
import com.zalnera.social.widget.IconItem

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_post_type.*

import unnamed.SchedulerProvider
import unnamed.SimpleObserver

class PostTypeDialogFragment : fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment() {

    /**
     * Built on the first click or result. Its callback uses dismissAllowingStateLoss and swallows
     * exceptions, so dismissing right after starting another activity does not throw when state is
     * already saved.
     */
    private val helper: PostLauncher by lazy {
        PostLauncher(activity as FragmentActivity).apply {
            leaveCallback = object : SimpleCallBack<String> {
                override fun notify(bean: String?) {
                    try {
                        dismissAllowingStateLoss()
                    } catch (t: Exception) {
                    }
                }
            }
        }
    }

    override fun getBlurRadius(): Int {
        return 22
    }

    override fun getDownScaleFactor(): Float {
        return 3.6f
    }

    companion object Opener {
        /**
         * FragmentManager throws IllegalStateException when a transaction is committed after state
         * is saved; that case is only logged here.
         */
        fun show(activity: WitsActivity) {
            try {
                PostTypeDialogFragment().show(activity.supportFragmentManager, "posttype")
            } catch (ignoreEeorr: IllegalStateException) {
                ignoreEeorr.printStackTrace()
            }
        }
    }


    /**
     * Holds the interval subscription so that onDestroyView can stop any further view additions.
     */
    private var itemsDisposable: Disposable? = null

    /**
     * Interval ticks are limited to items.size, and zipWith pairs tick n with item n. With six
     * items, they appear at about 100, 200 and so on up to 600 ms. observeOn moves the work to the
     * main thread because the interval emits on another scheduler.
     */
    private fun addItems() {

        // Items appear one by one, 100 ms apart
        Observable.interval(100, TimeUnit.MILLISECONDS)
                .take(items.size.toLong())
                .zipWith(Observable.fromIterable(items), TripleMapper)
                .observeOn(SchedulerProvider.mainThread())
                .doOnSubscribe { itemsDisposable = it }
                .subscribe(object : SimpleObserver<Triple<Int, String, View.OnClickListener>>() {
                    // Each item is a third of the screen wide and 100 dp tall, so three fit
                    // across. It starts transparent and animates in over 200 ms.
                    override fun onNext(t: Triple<Int, String, View.OnClickListener>) {
                        val item = IconItem(activity)
                        item.setItem(t.first, t.second)

                        gl.addView(item, ViewGroup.LayoutParams(context!!.screenWidth() / 3, context.dip2px(100f)))

                        item.alpha = 0f
                        item.setOnClickListener(t.third)
                        item.animate()
                                .setDuration(200)
                                .translationY(context.dip2px(20f).toFloat())
                                .setInterpolator(AccelerateDecelerateInterpolator())
                                .alpha(255f)
                                .start()
                    }
                })
    }

    /**
     * List order sets display order. Every listener calls helper, except the long-article item,
     * which only shows a guide dialog.
     */
    val items: List<Triple<Int, String, View.OnClickListener>> = listOf(
            R.mipmap.ic_newpost_photo to "图片" toTriple View.OnClickListener { _ ->
                helper.pickPhoto()
            },
            R.mipmap.ic_newpost_text to "文字" toTriple View.OnClickListener { _ ->
                helper.openTextPost()
            },
            R.mipmap.ic_newpost_record to "语音" toTriple View.OnClickListener { _ ->
                helper.openVoicePost()
            },
            R.mipmap.ic_newpost_quora to "提问" toTriple View.OnClickListener { _ ->
                helper.openOwnerQuora()
            },
            R.mipmap.ic_newpost_file to "文件" toTriple View.OnClickListener { _ ->
                helper.pickFile()
            },
            R.mipmap.ic_newpost_article to "长文章" toTriple View.OnClickListener { _ ->
                helper.showWebGuide()
            })

    /**
     * Results without data are dropped, so handleActivityResult always receives a non-null Intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            helper.handleActivityResult(requestCode, resultCode, data)
        }

    }

    var listener: PopupControl? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The listener is kept only if the host implements PopupControl; show() runs on attach and
        // dismiss() runs in onDestroy.
        listener = (context as? PopupControl)?.apply { show() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_type, container, false)
    }

    override fun onDestroyView() {
        itemsDisposable?.dispose()
        itemsDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("xxx", "post onDestroy")
        listener?.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Dims the background by half, clears the window background, uses full width and wrapped
        // height, and pins the window to the bottom.
        val window = dialog.window!!
        val params = window.attributes
        params.dimAmount = 0.5f
        window?.attributes = params;
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(-1, -2)
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because gl and ic_close exist only once the view is inflated.
        addItems()
        ic_close.setOnClickListener {
            dismiss()
        }

    }
}

/*
 * Collects Android extension helpers for unit conversion, toasts, Activity launching, view sizing
 * and animation, main-thread posting, null-aware collection checks and reflective field filling.
 * The functions are independent; the shared paths are overloads that build a Bundle from string
 * pairs and forward to the Bundle-taking intentTo, and Fragment or View variants that resolve a
 * Context and call the Context version. Every Fragment-based helper reads activity with !! or a
 * non-null cast, so it throws if called while the Fragment is not attached.
 */
@file:JvmName("BasicExtensionKt")

package com.zalnera.android.basic.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText

import unnamed.WitsFragment
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.webview.widget.WSCNWebView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import unnamed.DensityUtil
import unnamed.SimpleObserver
import unnamed.ToastUtil
import unnamed.ViewDetacher

/**
 * Declared infix so it reads as `context dip2px 8`; any Number is converted to Float before
 * DensityUtil.dip2px is called.
 */
infix fun Context?.dip2px(dimen: Number): Int {
    return DensityUtil.dip2px(this, dimen.toFloat())
}

fun View.dip2px(dimen: Float): Int {
    return context!!.dip2px(dimen)
}

fun Fragment.dip2px(dimen: Number): Int {
    return activity!!.dip2px(dimen)
}

/**
 * Throws if the Fragment has no activity; the receiver is not used for display, because the call
 * goes straight to ToastUtil.show.
 */
fun Fragment.toast(str: String, gravity: Int = Gravity.NO_GRAVITY) {
    activity!!.toast(str, gravity)
}

fun Context.toast(str: String, gravity: Int = Gravity.NO_GRAVITY) {
    ToastUtil.show(str, gravity)
}

fun toast(str: String, gravity: Int = Gravity.NO_GRAVITY) {
    ToastUtil.show(str, gravity)
}

/**
 * reduceIndexed starts with the first element as the accumulator and index 1 for the second, so
 * listOf("a","b","c") gives "a 1:b 2:c" and the first item has no index prefix.
 */
fun <E> Collection<E>.to2String(): String {
    if (isEmpty()) return "empty collection"
    return map { it.toString() }.reduceIndexed { index, acc, element -> "$acc $index:$element" }
}

fun <K, V> Map<K, V>.to2String(): String {
    if (isEmpty()) return "empty map"
    // Each entry becomes "key=value" before reducing, so {a=1, b=2} gives "a=1 1:b=2".
    return map { it.toString() }.reduceIndexed { index, acc, element -> "$acc $index:$element" }
}

fun log(str: String?) {
    Logger.log(str)
}

/**
 * 通过 Context 启动一个 Activity
 */
fun Context.intentTo(activityClass: Class<out Activity>, bundle: Bundle = Bundle()) {
    val intent = Intent(this, activityClass)
    intent.putExtras(bundle)
    // Starting an Activity from a non-Activity Context such as the application needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}

/**
 * 启动一个 Activity 并期望返回结果
 */
fun Activity.intentForResult(
        activityClass: Class<out Activity>,
        requestCode: Int,
        bundle: Bundle = Bundle()
) {
    val intent = Intent(this, activityClass)
    intent.putExtras(bundle)
    startActivityForResult(intent, requestCode)
}

fun Activity.intentForResult(
        activityClass: Class<out Activity>, requestCode: Int,
        vararg pairs: Pair<String, String>
) {
    // All extras are put as Strings; if two pairs share a key, the later pair overwrites the
    // earlier value.
    val bundle = Bundle()
    for (pair in pairs) {
        bundle.putString(pair.first, pair.second)
    }
    val intent = Intent(this, activityClass)
    intent.putExtras(bundle)
    startActivityForResult(intent, requestCode)
}

fun Context.intentTo(activityClass: Class<out Activity>, vararg pairs: Pair<String, String>) {
    val bundle = Bundle()
    for (pair in pairs) {
        bundle.putString(pair.first, pair.second)
    }
    this.intentTo(activityClass, bundle)
}

fun Fragment.intentTo(activityClass: Class<out Activity>, vararg pairs: Pair<String, String>) {
    val bundle = Bundle()
    for (pair in pairs) {
        bundle.putString(pair.first, pair.second)
    }
    this.activity!!.intentTo(activityClass, bundle)
}

fun Fragment.intentTo(activityClass: Class<out Activity>, bundle: Bundle = Bundle()) {
    activity!!.intentTo(activityClass, bundle)
}

/**
 * RecyclerView 滑动时自动隐藏软键盘
 */
fun RecyclerView.autoHideKeyBoard() {
    if (context is Activity) {
        // The listener fires the hide at most once per gesture: canHide is cleared after the first
        // hide and reset only on UP or CANCEL.
        this.setOnTouchListener(object : View.OnTouchListener {
            var downTime: Long = 0//down的时间
            val delay = 300//300毫秒延迟，300毫秒内不触发事件
            var canHide = true//是否可以隐藏

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event!!.actionMasked) {
                    MotionEvent.ACTION_DOWN -> downTime = System.currentTimeMillis()
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        downTime = 0
                        canHide = true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (downTime == 0L) {
                            //兼容未收到 ACTION_DOWN 的情况
                            downTime = System.currentTimeMillis()
                        }
                        // For example, with a DOWN at t=0 and MOVEs at 100 ms and 350 ms, only the
                        // 350 ms move hides the keyboard. Returning false leaves the event for the
                        // RecyclerView, so scrolling still works.
                        if (canHide && System.currentTimeMillis() - downTime > delay) {
                            //隐藏软键盘
                            DensityUtil.hideSoftInput(context as Activity)
                            canHide = false
                            return false
                        }
                    }
                }
                return false
            }
        })
    }
}

/**
 * Catches only Exception, not Error, and only prints the stack trace, so the action's failure is
 * silently dropped.
 */
inline fun WitsFragment.runWithTryCatch(action: () -> Unit) {
    try {
        action()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun View.animShow(show: Boolean) {
    // Returns early when the view is already in the requested state, so an already visible view is
    // not re-animated.
    if ((visibility == View.VISIBLE) == show) return
    val animator: ObjectAnimator
    if (show) {
        // pivotY 0 anchors the scale at the top edge, so the view grows downward while showing and
        // shrinks upward while hiding.
        pivotY = 0f
        animator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f).setDuration(300)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                super.onAnimationEnd(anim)
                visibility = View.VISIBLE
            }

            override fun onAnimationStart(anim: Animator) {
                super.onAnimationStart(anim)
                // Visibility is set at the start so the view can be seen while it grows from scale
                // 0.
                visibility = View.VISIBLE
            }
        })
    } else {
        pivotY = 0f
        animator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f).setDuration(300)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                super.onAnimationEnd(anim)
                // scaleY is restored to 1 after hiding so that a later plain VISIBLE does not
                // leave the view collapsed at scale 0.
                scaleY = 1f
                visibility = View.GONE
            }
        })
    }
    animator.start()
}

fun WSCNWebView.doDetach() {
    try {
        // API 22 上先从父布局移除并清空子 view 再销毁
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (parent != null)
                (parent as ViewGroup).removeView(this)
            removeAllViews()
            try {
                destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            this.destroy()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 通过 Collection 确保如果列表里有至少一个非 null 值时执行 block
 */
fun <T : Any, R : Any> Collection<T?>.whenAnyNotNull(block: (List<T>) -> R) {
    // An empty collection or an all-null one skips the block; otherwise the block receives only
    // the non-null elements.
    if (any { it != null }) block(this.filterNotNull())
}

/**
 * 通过 collection 确保若列表里的值全部非 null 时执行 block
 */
fun <T : Any, R : Any> Collection<T?>.whenAllNotNull(block: (List<T>) -> R) {
    // all is true on an empty collection, so the block runs with an empty list in that case.
    if (all { it != null }) block(this.filterNotNull())
}

/**
 * Passes the receiver as an argument and returns the block's result.
 */
inline fun <T, R> T.justRun(crossinline block: (T) -> R): R = block(this)

inline fun <T> T.postRunDelay(delayMillis: Long, crossinline block: (T) -> Unit) {
    // Runs on the main thread after delayMillis, whatever thread calls it; the receiver stays
    // referenced until then.
    Handler(Looper.getMainLooper()).postDelayed({ block(this) }, delayMillis)
}

inline fun <T> T.postDo(crossinline block: (T) -> Unit) {
    // Queues the block on the main looper, so it runs on a later loop iteration even when called
    // from the main thread.
    Handler(Looper.getMainLooper()).post { block(this) }
}

inline fun <T> T.postRun(crossinline block: T.() -> Unit) {
    Handler(Looper.getMainLooper()).post { block(this) }
}

// 超过 max 个元素时只取前 max 个
fun <E> ArrayList<E>.max(max: Int): List<E> {
    // subList returns a view backed by this list rather than a copy; for example, size 5 with max
    // 3 gives elements 0 to 2.
    return if (size > max) {
        subList(0, max)
    } else {
        this
    }
}


fun <T : View> T.lp(width: Int = ViewGroup.LayoutParams.MATCH_PARENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT): T {
    // Existing params are changed in place, which keeps their concrete subtype such as margins;
    // only a missing one is replaced by plain ViewGroup.LayoutParams.
    if (layoutParams == null) {
        layoutParams = ViewGroup.LayoutParams(width, height)
    } else {
        layoutParams.height = height
        layoutParams.width = width
    }

    return this
}

fun EditText.cursorEnd() {
    setSelection(text.length)
}

inline fun ViewGroup.forEachIndexed(action: (position: Int, view: View) -> Unit) {
    // The range is fixed from childCount when the loop starts.
    for (position in 0 until childCount) action(position, getChildAt(position))
}

fun ViewGroup.inflate(resID: Int): View {
    // attachToRoot is false, so the parent only supplies layout params and the caller must add the
    // view itself.
    return LayoutInflater.from(context).inflate(resID, this, false)
}

fun <T> Observable<T>.go(): Disposable {
    // Every emitted item is discarded; the returned Disposable is the only handle for cancelling
    // the subscription.
    return subscribeWith(object : SimpleObserver<T>() {
        override fun onNext(t: T) {
        }

    })
}

fun View.showKeyBoard() {
    // Handler() binds to the calling thread's Looper, so this must run on a Looper thread. Posting
    // defers focus until after the current message.
    Handler().post {
        requestFocus()
        DensityUtil.showSoftInput(this)
    }
}


/**
 * Uses reflection over declared fields only, not inherited ones. A map value is copied when its
 * runtime class string equals the field's type string; for example, a String field with a String
 * value matches. Without forceReplace, only fields that are currently null are filled.
 */
fun <T> T.fuck(map: Map<String, Any>, forceReplace: Boolean = false): T {
    for (field in (this as Any).javaClass.declaredFields) {
        try {
            field.isAccessible = true//set modifiable

            // Errors thrown per field are printed and the loop moves on, so one bad field does not
            // stop the others.
            if ((forceReplace || field.get(this) == null) && map.containsKey(field.name)) {
                val value = map[field.name]!!
                if (value.javaClass.toString() == field.genericType.toString())
                    field.set(this, map[field.name])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    return this
}

fun View.resizeWhenDraw(width: Int, height: Int) {
    val vto = viewTreeObserver
    val listener = object : ViewTreeObserver.OnPreDrawListener {
        // Sizes are applied just before the next draw, once the view is laid out; the listener
        // then removes itself so it runs only once.
        override fun onPreDraw(): Boolean {
            layoutParams.height = height
            layoutParams.width = width
            requestLayout()
            // The captured observer can die if the view's tree changes, so the current
            // viewTreeObserver is used as a fallback for removal.
            if (vto.isAlive) {
                vto.removeOnPreDrawListener(this)
            } else {
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            // Returning true lets the current draw pass continue.
            return true
        }
    }
    vto.addOnPreDrawListener(listener)
}

fun View.w2h11Resize() {
    val vto = viewTreeObserver
    val listener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Height becomes equal to the measured width, giving a square; width is not changed.
            layoutParams.height = measuredWidth
            requestLayout()
            if (vto.isAlive) {
                vto.removeOnPreDrawListener(this)
            } else {
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }
    vto.addOnPreDrawListener(listener)
}

fun View.w2h34Resize() {
    val vto = viewTreeObserver
    val listener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Height is four thirds of the width, for example a width of 300 gives a height of
            // 400.
            layoutParams.height = (measuredWidth * 4f / 3f).toInt()
            requestLayout()
            if (vto.isAlive) {
                vto.removeOnPreDrawListener(this)
            } else {
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }
    vto.addOnPreDrawListener(listener)
}

fun Context.drawable(drawableId: Int): Drawable =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getDrawable(drawableId)!!
        else
            resources.getDrawable(drawableId)


fun Context?.color(resourceId: Int): Int {
    // A null receiver throws a NullPointerException here.
    return ContextCompat.getColor(this!!, resourceId)
}

fun Fragment.color(colorId: Int): Int {
    // A detached Fragment has a null activity, and this cast then throws.
    return ContextCompat.getColor(activity as FragmentActivity, colorId)
}

fun View?.color(resourceId: Int): Int {
    // A null View leads to a null context, which then throws in Context?.color.
    return this?.context.color(resourceId)
}

/**
 * Lets `a to b tri c` build Triple(a, b, c).
 */
infix fun <A, B, C> Pair<A, B>.tri(that: C) : Triple<A, B, C> = Triple(first, second, that)

/**
 * Catches only Exception, not Error, and prints the stack trace instead of rethrowing.
 */
inline fun exceptWrap(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 将 view 从其父布局中移除
 */
fun <T : View> T.removeParent() {
    ViewDetacher.removeFromParent(this)
}

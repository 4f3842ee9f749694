/*
 * Hosts ChooseCircleFragment and feeds it search text. initView sets the title, gives the fragment
 * the intent extras as its arguments, attaches it to the container, then forwards each non-null
 * string from edt's text changes to fragment.search. showSearch animates the horizontal scale of
 * layout_search in or out.
 */
package com.zalnera.social.ui.post

import android.animation.Animator
import android.view.View

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.tiast.getScreenWidth
import com.zalnera.social.R

import io.reactivex.subscribers.DisposableSubscriber

import kotlinx.android.synthetic.main.activity_choose_circle.*

import unnamed.RxTransformer

class ChooseCircleActivity : WitsActivity() {
    /**
     * Created on first access and then reused, so the transaction and the search subscriber both
     * work with the same fragment.
     */
    val fragment: ChooseCircleFragment by lazy { ChooseCircleFragment() }

    override fun getContentViewRes(): Int {
        return R.layout.activity_choose_circle
    }

    /**
     * Uses a 300 ms scaleX animation: showing animates the scale to 0 and makes the view visible
     * when the animation starts, while hiding animates it to the screen width and sets GONE only
     * when it ends, so the view stays on screen while it animates.
     */
    private fun showSearch(show: Boolean) {
        if (show) {
            layout_search.animate().scaleX(0.toFloat()).setDuration(300).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    layout_search.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

            }).start()
        } else {
            layout_search.animate().scaleX(getScreenWidth(getContext())).setDuration(300).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    layout_search.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

            }).start()
        }
    }

    override fun initView() {
        toolbar.setToolbarTitle(this, "发布到")
        // The arguments are set before the transaction below adds the fragment.
        fragment.arguments = intent.extras
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()

        edt.textChanges().compose(RxTransformer())
                .subscribe(object : DisposableSubscriber<String>() {
                    // Null strings are skipped. Because onError is empty, an error ends the stream
                    // without notice.
                    override fun onNext(t: String?) {
                        t?.let { fragment.search(it) }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(t: Throwable?) {
                    }
                })
    }
}

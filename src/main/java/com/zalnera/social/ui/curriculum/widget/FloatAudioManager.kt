/*
 * Adds a floating audio bar to pages. As an activity lifecycle callback it registers fragment
 * callbacks on every FragmentActivity. An anchor activity is bound on each resume, and an anchor
 * fragment once its view is created. Each bar that FloatAudioView.bind returns is stored by its
 * view's context until that activity is destroyed. init must run with the application, because it
 * registers these callbacks and the single notification callback with AudioManager.
 */
package com.zalnera.social.ui.curriculum.widget

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.manager.AudioManager
import java.util.WeakHashMap

/**
 * Puts the floating audio bar into every page that is an IAudioAnchor (an activity, or a fragment
 * once its view exists) and keeps each page's bar; shows the playing audio in a notification.
 */
class FloatAudioManager private constructor() : Application.ActivityLifecycleCallbacks {

    /** The floating bar of each activity that has one. */
    val views = WeakHashMap<Context, FloatAudioView>()

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            (f as? IAudioAnchor)?.let { bindAnchor(it) }
        }
    }

    /**
     * Passing true also covers child fragments nested inside other fragments; the same callbacks
     * object serves every activity.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // WeakHashMap would drop the key only once the activity is collected; removing it here
        // drops the bar as soon as the activity is destroyed.
        views.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    // bound once the page's views exist (onActivityCreated runs before setContentView), and again on each return
    override fun onActivityResumed(activity: Activity) {
        (activity as? IAudioAnchor)?.let { bindAnchor(it) }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Shows each new audio in the notification, whose buttons AudioBroadcastReceiver handles (it
     * unregisters itself on close), and takes the notification away when the audio is released.
     */
    private class NotificationCallback : AudioManager.AudioCallback {
        /**
         * This is assigned in init before the callback is added to AudioManager.
         */
        lateinit var app: Application
        private var receiver: AudioBroadcastReceiver? = null

        override fun onCurrentChanged(mediaEntity: MediaEntity) {
            // A receiver that has already unregistered itself throws IllegalArgumentException when
            // it is unregistered a second time, so that failure is swallowed. A new receiver is
            // then registered for each new audio.
            receiver?.let { runCatching { app.unregisterReceiver(it) } }
            receiver = AudioBroadcastReceiver().also { app.registerReceiver(it, IntentFilter("com.zalnera.socail.AudioBroadcast")) }
            AudioNotification.showNotificationWithTitle(mediaEntity.title)
        }

        override fun onCleared() {}

        override fun release() {
            AudioNotification.cancelNotification()
        }
    }

    /** A page whose anchor view, while not visible, leaves room for the floating bar. */
    interface IAudioAnchor {
        fun anchor(): View
    }

    companion object {
        val instance = FloatAudioManager()
        private val notification = NotificationCallback()

        fun init(app: Application) {
            app.registerActivityLifecycleCallbacks(instance)
            // one callback, for the latest application (a test runs one per test)
            notification.app = app
            AudioManager.removeAudioCallback(notification)
            AudioManager.addAudioCallback(notification)
        }

        fun bindAnchor(anchor: IAudioAnchor) {
            val view = FloatAudioView.bind(anchor.anchor()) ?: return
            // The map is keyed by the bar's context, so binding the same page again replaces its
            // entry; a null bar changes nothing.
            instance.views[view.context] = view
        }
    }
}

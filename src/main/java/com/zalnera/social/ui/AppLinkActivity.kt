/*
 * Opens the link carried by the launching intent's data Uri through Router once routes are ready,
 * then closes. onCreate polls every 100 ms and lets the first tick accepted by
 * RouterReadyPredicate through on the main thread. routeLinkFromIntent then hands the whole Uri
 * string to Router.open and finishes. An intent without data just finishes.
 */
package com.zalnera.social.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.qualeno.robin.Router
import io.reactivex.Observable
import unnamed.SchedulerProvider
import unnamed.ValueConsumer
import java.util.concurrent.TimeUnit

/**
 * 路由到包内 Activity, 根据 data Uri
 *
 */
class AppLinkActivity : AppCompatActivity() {

    private fun routeLinkFromIntent() {
        val intent = intent
        val data = intent.data
        if (data != null) {
            val schemeUrl = data.toString()
            val fromApp = TextUtils.isEmpty(data.getQueryParameter("openFrom"))
            Router.open(this, schemeUrl)
            finish()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ticks count 0, 1, 2 and so on, so if no routes appear, tick 16 passes the predicate at
        // about 1.7 s and routing goes ahead anyway.
        Observable.interval(100L, TimeUnit.MILLISECONDS)
                .filter(RouterReadyPredicate.instance)
                .take(1)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(object : ValueConsumer<Long> {
                    override fun accept(t: Long?) {
                        routeLinkFromIntent()
                    }
                })
    }

}

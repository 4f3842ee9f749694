/*
 * Decides when AppLinkActivity may stop waiting for route registration, reading RouterManager's
 * route table afresh on every tick.
 */
package com.zalnera.social.ui

import com.qualeno.robin.RouterManager
import unnamed.CollectionUtils
import unnamed.Condition

// Lets a tick through once the router has entries, or after more than 15 ticks at the latest.
internal class RouterReadyPredicate private constructor() : Condition<Long> {

    override fun matches(it: Long): Boolean {
        val router = RouterManager.getInstance()
        return CollectionUtils.size(router.getRoutes()) > 0 || it > 15
    }

    companion object {

        /**
         * It holds no state, so one shared instance serves every subscription.
         */
        val instance: RouterReadyPredicate = RouterReadyPredicate()
    }
}

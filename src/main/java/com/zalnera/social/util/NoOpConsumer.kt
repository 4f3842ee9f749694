/*
 * Consumer that ignores every string, for subscriptions whose results are discarded.
 */
package com.zalnera.social.util

import io.reactivex.functions.Consumer

object NoOpConsumer : Consumer<String> {
    override fun accept(t: String?) {

    }
}

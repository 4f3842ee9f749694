/*
 * Prints the stack trace of any error handed to this consumer.
 */
package com.zalnera.social.ui

import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        (throwable as java.lang.Throwable).printStackTrace()

    }
}

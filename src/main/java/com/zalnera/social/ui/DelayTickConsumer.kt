package com.zalnera.social.ui

import io.reactivex.functions.Consumer

/**
 * Consumes the single delayed tick from initView and ignores its value.
 */
internal object DelayTickConsumer : Consumer<Long> {

    override fun accept(aLong: Long?) {
        // Nothing to do on the delayed tick
    }
}

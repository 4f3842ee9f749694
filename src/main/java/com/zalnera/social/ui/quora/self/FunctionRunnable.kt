/*
 * Wraps a no-argument Kotlin function as a Runnable so it can be handed to View.postDelayed.
 */
package com.zalnera.social.ui.quora.self

internal class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run(): Unit {
        return function()
    }

}

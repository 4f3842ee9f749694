/*
 * Declares what each input panel supplies; nothing here stores state or fixes an order of calls.
 */
package com.zalnera.social.ui.topic.widget.input

import android.view.View

/**
 * A panel of the post input: its name, its view and the request parameters it adds.
 */
interface InputPlugin {
    val pluginName: String

    /**
     * May return null, so a host has to cope with a plugin that has no view.
     */
    fun getPluginView(): View?

    fun getParams(): Map<String, Any>
}

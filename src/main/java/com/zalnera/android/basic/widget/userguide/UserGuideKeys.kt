/*
 * Holds a shared string key in the companion object.
 */
package com.zalnera.android.basic.widget.userguide

class UserGuideKeys {

    companion object {

        val showFilterKey = "self_quora_show_filter"

    }

}

/*
 * Integer codes naming input panel modes; value 2 is not assigned.
 */
package com.zalnera.social.ui.topic.widget.input

class InputMode {
    companion object {
        val noneMode = 0
        val textMode = 1
        val imageMode = 3
        val voiceMode = 4
        val priceMode = 5
    }
}

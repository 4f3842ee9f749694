/*
 * Radio-like grouping of compound buttons. select sets the initial check and attaches this
 * listener to every button. After that, checking any button unchecks the others and records its
 * index.
 */
package com.zalnera.social.util

import android.widget.CompoundButton
import unnamed.CollectionUtils

/**
 * Keeps at most one of the given buttons checked.
 */
class SingleCheckGroup(val buttons: List<CompoundButton>) : CompoundButton.OnCheckedChangeListener {
    var selectedIndex = 0
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            for (button in buttons) {
                if (button != buttonView) button.isChecked = false
            }
            // indexOf gives -1 if the checked view is not in the list.
            selectedIndex = buttons.indexOf(buttonView)
        }
    }

    /**
     * index must lie inside the list. Listeners are attached after the initial checks, so those
     * checks do not reach onCheckedChanged.
     */
    fun select(index: Int = 0) {
        if (CollectionUtils.isEmpty(buttons)) return
        selectedIndex = index
        for (button in buttons) {
            button.isChecked = false
        }
        buttons[index].isChecked = true
        for (button in buttons) {
            button.setOnCheckedChangeListener(this@SingleCheckGroup)
        }
    }
}

package com.zalnera.social.ui.post

import android.app.Activity
import android.view.View

/**
 * The view with this id in the activity's layout.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

/*
 * Hosts a WitsFragment chosen at runtime by class name, letting screens without their own Activity
 * be opened through launch or launchForResult. Both launchers put the fragment class name and the
 * caller's extras into one Bundle. initData then reads the toolbar flags, builds the fragment by
 * reflection, passes it the same extras as arguments and adds it to the container. Fragments can
 * change the toolbar title through setTitle2, and the back key first gives WitsGallery a chance to
 * close what it has open.
 */
package com.zalnera.social.ui.holder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.toast
import com.zalnera.social.R
import com.zalnera.social.ui.gallery.WitsGallery
import kotlinx.android.synthetic.main.activity_holder.*

import unnamed.ClickGuard
import unnamed.WitsFragment

/**
 * 某些页面在此Activity载入
 * @see TitleSetter
 */
class FragmentDockerActivity : WitsActivity(), TitleSetter {

    override fun getContentViewRes(): Int = R.layout.activity_holder

    companion object {
        /**
         * These keys share one Bundle with the caller's extras, and putAll runs after them, so a
         * caller key with the same name replaces the value set here.
         */
        const val KEY_TITLE = "T_I_T_L_E666"
        const val KEY_CLASS = "C_L_A_Z_Z666"
        const val KEY_NO_TOOLBAR = "NO_TOOLBAR"
        const val KEY_SHOW_DIVIDER = "show_Divider"

        /**
         * Returns without starting anything when ClickGuard blocks this class name. A Context that
         * is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
         * Activity from outside an Activity.
         */
        fun launch(context: Context, clazz: Class<out WitsFragment>, bundle: Bundle?, title: String = "") {

            if (ClickGuard.isBlocked(clazz.name)) return

            val extras = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_CLASS, clazz.name)
                bundle?.let {
                    putAll(it)
                }
            }
            val intent = Intent(context, FragmentDockerActivity::class.java).apply {
                putExtras(extras)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }

        /**
         * Always hides the toolbar and sets no title. Only an Activity context starts for a result
         * with requestCode. Any other context gets a plain new-task start, and no result comes
         * back.
         */
        fun launchForResult(context: Context, clazz: Class<out WitsFragment>, bundle: Bundle?, requestCode: Int = 3356) {

            if (ClickGuard.isBlocked(clazz.name)) return

            val extras = Bundle().apply {
                putString(KEY_CLASS, clazz.name)
                putBoolean(KEY_NO_TOOLBAR, true)
                bundle?.let {
                    putAll(it)
                }
            }
            val intent = Intent(context, FragmentDockerActivity::class.java).apply {
                putExtras(extras)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                } else {
                    context.startActivityForResult(this, requestCode)
                }
            }
        }
    }

    /**
     * Returns null for a missing or empty class name. Class.forName, newInstance or the cast throw
     * for an unknown class, one without a public no-argument constructor, or a class that is not a
     * WitsFragment, and initData catches that.
     */
    private fun createFragment(bundle: Bundle): WitsFragment? {
        val className = bundle[KEY_CLASS] as? String
        if (TextUtils.isEmpty(className)) return null
        return Class.forName(className!!).newInstance() as WitsFragment
    }

    override fun initData() {
        if (intent.extras.getBoolean(KEY_NO_TOOLBAR, false)) {
            toolbar.visibility = View.GONE
        } else {
            toolbar.setToolbarTitle(this, intent.extras[KEY_TITLE] as? String ?: "")
            toolbar.setShowDivider(intent.extras.getBoolean(KEY_SHOW_DIVIDER, true))
        }
        try {
            val fragment = createFragment(intent.extras)
            // The findFragmentById check prevents adding a second copy when the fragment manager
            // has already restored the fragment after the Activity was recreated.
            if (fragment != null && supportFragmentManager.findFragmentById(R.id.container) == null) {
                // The fragment receives the whole extras Bundle, including the class and title
                // keys.
                fragment.arguments = intent.extras
                supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
            }
        } catch (e: Exception) {
            toast("参数错误: 不支持的class")
        }
    }

    override fun setTitle2(title: String) {
        toolbar.setTitle(title)
    }

    override fun onBackPressed() {
        // A true result from closeCurrent means the gallery handled the back press; only otherwise
        // does the default back handling run.
        if (!WitsGallery.closeCurrent()) {
            super.onBackPressed()
        }
    }
}

/*
 * Screen for the hot-circle route that builds its toolbar title from the desc extra and hosts a
 * HotCircleListFragment, passing the route extras on unchanged as the fragment's arguments.
 */
package com.zalnera.social.ui.discover

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.toast
import com.zalnera.social.R
import kotlinx.android.synthetic.main.activity_hot_circlelist.*
import unnamed.Route

@Route("wits://localhost/discover/hot/:s{type}/:s{desc}")
class HotCircleListActivity : WitsActivity() {


    override fun initView() {
        // Without extras there is nothing to build the title or fragment from, so it shows an
        // error toast and stops.
        if (intent.extras == null) {
            toast("参数错误")
            return
        }
        var s = intent.extras["desc"] as String?
        toolbar.setToolbarTitle(this, "热门${s ?: ""}圈子")
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.container) != null) return
        try {
            val fragment = HotCircleListFragment()
            val args = intent.extras
            fragment.arguments = args

            // Commits even if the activity state was already saved, accepting that the add may be
            // lost.
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getContentViewRes() = R.layout.activity_hot_circlelist
}

/*
 * Shows the user's orders as two tabbed pages, unpaid then paid, each a MyOrderFragment built from
 * a status string. initView hands the lazy list of title–fragment pairs to the pager adapter, then
 * binds the tab strip to that pager.
 */
package com.zalnera.social.ui.order

import com.zalnera.android.basic.app.activity.WitsActivity
import unnamed.WitsFragment
import com.zalnera.android.basic.widget.viewpager.ActivityPairPagerAdapter
import com.zalnera.social.R
import com.zalnera.social.ui.order.fragment.MyOrderFragment
import kotlinx.android.synthetic.main.activity_my_order.*
import unnamed.Route

@Route("wits://localhost/order/myorder")
class MyOrderActivity : WitsActivity() {

    /**
     * Built once, on first access in initView; list order sets tab order.
     */
    val data: List<Pair<String, WitsFragment>> by lazy {
        // List and Pair are covariant, so a list of MyOrderFragment pairs fits the
        // WitsFragment-typed property.
        listOf<Pair<String, MyOrderFragment>>(
                Pair<String, MyOrderFragment>("未支付订单", MyOrderFragment.newInstance("unsuccess")),
                Pair<String, MyOrderFragment>("已支付订单", MyOrderFragment.newInstance("success"))
        )
    }

    override fun getContentViewRes(): Int = R.layout.activity_my_order

    override fun initView() {
        toolbar.setToolbarTitle(this, "我的订单")
        viewpager.adapter = ActivityPairPagerAdapter(this, data)
        tab.setViewPager(viewpager)
    }
}

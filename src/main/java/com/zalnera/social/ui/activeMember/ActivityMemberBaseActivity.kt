/*
 * Sets up the shared screen for listing active members: a toolbar with a search action, a linear
 * list with sticky headers, dividers, paging, an empty-state layout and pull-to-refresh. It
 * registers itself as the load-more and refresh listener but overrides neither callback here, so
 * concrete subclasses supply them.
 */
package com.zalnera.social.ui.activeMember

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.zalnera.android.basic.extension.autoHideKeyBoard
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.android.basic.widget.RecyclerStateManager
import com.zalnera.social.R
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener
import kotlinx.android.synthetic.main.activity_member.*

import unnamed.MemberListAdapter2
import unnamed.ActivityMemberPresenter
import unnamed.LoadMoreFooter
import unnamed.MemberHeaderActions
import unnamed.LoadMoreController
import unnamed.BaseMvpActivity

abstract class ActivityMemberBaseActivity : BaseMvpActivity<ActivityMemberPresenter>(), IBaseNetView,
        LoadMoreController.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    var paginateHelper: LoadMoreController = LoadMoreController()
    lateinit var adapter: MemberListAdapter2
    /**
     * Set in initView only when the adapter implements the sticky-header adapter interface; the
     * header touch listener below reads it.
     */
    lateinit var headersDecoration: StickyRecyclerHeadersDecoration

    /**
     * The synthetic views used here come from the layout returned by getContentViewRes, so that
     * layout must be inflated before this runs.
     */
    override fun initView() {
        adapter = MemberListAdapter2(this)
        with(witsToolBar) {
            setToolbarTitle(this@ActivityMemberBaseActivity, "活跃成员")
            setNavigationIcon(R.mipmap.ic_navigation)
            addActions(getString(R.string.icon_search))
            // Copies the circleDetail extra from this screen's own intent into the search screen's
            // intent at click time.
            setOptionItemClickListener { _, _ ->
                startActivity(Intent(this@ActivityMemberBaseActivity, ActivityMemberSearchActivity::class.java)
                        .putExtra("circleDetail", intent.getSerializableExtra("circleDetail")))
            }
        }

        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@ActivityMemberBaseActivity)
            // Inside with(recyclerView) a bare adapter means the list's property, so the
            // activity's field is reached through the qualified this.
            adapter = this@ActivityMemberBaseActivity.adapter

            if (this@ActivityMemberBaseActivity.adapter is StickyRecyclerHeadersAdapter<*>) {
                headersDecoration = StickyRecyclerHeadersDecoration(this@ActivityMemberBaseActivity.adapter as StickyRecyclerHeadersAdapter<*>)
                recyclerView.addItemDecoration(headersDecoration)
            }
            // Registered as an item touch listener so that taps on sticky headers reach
            // HeaderClickListener.
            val headerClick = ActiveMemberAdapter(recyclerView, headersDecoration, this@ActivityMemberBaseActivity.adapter)
            headerClick.setOnHeaderClickListener(HeaderClickListener)
            addOnItemTouchListener(headerClick)
            // The divider thickness of 0.3 dp is converted to pixels for the device's screen
            // density.
            addItemDecoration(ItemDecorations.DividerBuilder(this@ActivityMemberBaseActivity)
                    .color(contextColor(this@ActivityMemberBaseActivity, R.color.color_divider))
                    .size(dip2px(this@ActivityMemberBaseActivity, 0.3f))
                    .build())
        }
        // Passes this activity as the load-more listener along with the default footer.
        paginateHelper.start(recyclerView, LoadMoreFooter.DEFAULT, this)

        RecyclerStateManager()
                .bind(recyclerView)
                .setEmptyLayout(R.layout.view_circle_empty)

        recyclerView.autoHideKeyBoard()
        refresh_layout.setOnRefreshListener(this)
    }

    private object HeaderClickListener : StickyRecyclerHeadersTouchListener.OnHeaderClickListener {
        override fun onHeaderClick(header: View?, position: Int, headerId: Long) {
            // Only the header whose id is 1 reacts; taps on any other header are ignored.
            if (headerId == 1L) MemberHeaderActions.onHeaderClick()
        }
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_member
    }

}

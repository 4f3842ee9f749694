/*
 * Searches a circle's members and lets the user grant or revoke active-member status. A query from
 * the keyboard or the search icon goes to getData, then to the presenter, whose result replaces
 * the adapter's rows in showMemberList. Load-more pages repeat the current query. Taps on a row's
 * authorize button call the presenter's setIsActivityMember, and the presenter answers through
 * onActiveStateChanged or showActivityTitle. When any grant or revoke was requested from the list,
 * a MessageCenter message goes out in onDestroy.
 */
package com.zalnera.social.ui.activeMember

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.zalnera.android.basic.extension.autoHideKeyBoard
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.extension.showKeyboard
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.android.basic.widget.RecyclerStateManager
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.Member
import com.zalnera.social.bean.circle.MemberList
import com.zalnera.social.ui.activeMember.data.ActiveMemberItem
import com.zalnera.social.ui.activeMember.data.ActivityMemberData
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.activity_member_search.*
import unnamed.ActivityMemberSearchAdapter
import unnamed.ActivityMemberPresenter
import unnamed.BaseMvpActivity
import unnamed.ItemClickListener
import unnamed.LoadMoreController
import unnamed.LoadMoreFooter
import unnamed.MemberDialogUtil
import unnamed.MemberDialogUtil.DialogClickListener
import unnamed.NameValidator
import unnamed.StatusBarUtils

class ActivityMemberSearchActivity : BaseMvpActivity<ActivityMemberPresenter>(), LoadMoreController.LoadMoreListener, ActivityMemberPresenter.IActivityMemberView {


    /**
     * It is started on rv in initView, and showMemberList tells it whether further pages remain.
     */
    var paginateHelper: LoadMoreController = LoadMoreController()

    /**
     * It is set when a grant or revoke is requested from a list row, and onDestroy checks it.
     */
    var change = false


    /**
     * This CircleDetail comes from the "circleDetail" extra. The same object is shared with the
     * adapter, so a title stored by showActivityTitle is seen by both.
     */
    lateinit var detail: CircleDetail

    lateinit var adapter: ActivityMemberSearchAdapter

    override fun initView() {

        rv.setLayoutManager(LinearLayoutManager(this))
        adapter = ActivityMemberSearchAdapter(this)
        rv.setAdapter(adapter)
        StatusBarUtils.applyStatusBarPaddingDefault(new_status_bar, true)

        cancel.setOnClickListener { finish() }

        edt_query.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getData(edt_query.getText().toString())
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false
            }
        })

        search_icon.setOnClickListener { getData(edt_query.getText().toString()) }
        edt_query.showKeyboard()
        rv.addItemDecoration(ItemDecorations.DividerBuilder(this)
                .color(contextColor(R.color.color_divider))
                .size(dip2px(0.3f))
                .build())
        paginateHelper.start(rv, LoadMoreFooter.DEFAULT, this)
        RecyclerStateManager().bind(rv).setEmptyLayout(R.layout.view_circle_empty)
        rv.autoHideKeyBoard()
        adapter.detail = detail
        adapter.setBindConfigWithFlag(object : ItemClickListener {
            override fun onItemChildClick(view: View?, position: Int) {
                when (view?.getId()) {
                    // Active member: revoke. Inactive, with a blank circle title: show tips first.
                    // Inactive, with a title: grant. For example, an inactive member in a circle
                    // whose active_member_title is "" leads to showTips, and nothing is granted.
                    R.id.authorize_bt -> if (adapter.getItem(position).is_active_member) {
                        val activeMemberItem = ActiveMemberItem()
                        activeMemberItem.member = adapter.getItem(position)
                        presenter.setIsActivityMember(false, activeMemberItem)
                        change = true
                    } else if (TextUtils.isEmpty(detail.active_member_title)) {
                        showTips()
                    } else {
                        val activeMemberItem = ActiveMemberItem()
                        activeMemberItem.member = adapter.getItem(position)
                        presenter.setIsActivityMember(true, activeMemberItem)
                        change = true
                    }
                    R.id.user_iv -> Router.open(getContext(), "wits://localhost/users/" + adapter.getItem(position).user.user_id)
                }
            }

            override fun onItemClick(view: View?, position: Int) {

            }
        }, true)
        // The first search runs with an empty query as soon as the screen is built.
        getData("")

    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_member_search
    }

    /**
     * The typed name reaches the presenter only if NameValidator accepts it, and the result comes
     * back through showActivityTitle.
     */
    fun showDefined() {
        MemberDialogUtil.showDefineName(this, object : DialogClickListener {
            override fun onConfirm(view: View) {
                val text = view.findViewById<TextView>(R.id.custom_name_tv).getText().toString()
                if (NameValidator.isValid(text)) {
                    presenter.setActivityTitle(text)
                }
            }

            override fun onCancel(view: View) {

            }
        })
    }

    /**
     * Confirming leads on to the naming dialog. The member is not granted by this path, so the
     * user taps authorize again once a title exists.
     */
    fun showTips() {
        MemberDialogUtil.showTips(getContext(), object : DialogClickListener {
            override fun onConfirm(view: View) {
                showDefined()
            }

            override fun onCancel(view: View) {

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // detail is assigned before super.onCreate, so it is in place if the base class calls
        // createPresenter or initView there. Reading a lateinit before it is assigned throws.
        detail = intent.getSerializableExtra("circleDetail") as CircleDetail
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (change) {
            // The message is posted only when change was set.
            MessageCenter.getInstance().post(536870912, null)
        }
        super.onDestroy()
    }

    fun getData(name: String) {
        presenter.searchActivityMember(name)
    }

    override fun createPresenter(): ActivityMemberPresenter {
        return ActivityMemberPresenter(this, detail.id)
    }

    /**
     * Once the title is stored on detail, the next authorize tap on an inactive member takes the
     * grant branch. The new name is also posted and every row is redrawn.
     */
    override fun showActivityTitle(name: String) {
        detail.active_member_title = name
        MessageCenter.getInstance().post(268435456, name)
        adapter.notifyDataSetChanged()
    }

    /**
     * Every row is redrawn so the authorize buttons show the new state.
     */
    override fun onActiveStateChanged(isActive: Boolean, mr: ActiveMemberItem) {
        adapter.notifyDataSetChanged()
    }

    override fun showMemberList(searchMemberList: MemberList, isPullDown: Boolean) {
        adapter.replaceItems(searchMemberList.items)
        // A pull-down result (true) leaves loading more enabled. Any other result, including a
        // load-more page, marks everything loaded.
        paginateHelper.setAllLoaded(!isPullDown)
    }

    override fun showActivityMemberData(data: ActivityMemberData, isPullDown: Boolean) {

    }

    /**
     * Confirming asks the presenter to revoke this member's active status.
     */
    fun showCancel(mmember: Member) {
        MemberDialogUtil.showCancelDialog(getContext(), mmember.user.display_name, object : DialogClickListener {
            override fun onConfirm(view: View) {
                val activeMemberItem = ActiveMemberItem()
                activeMemberItem.member = mmember
                presenter.setIsActivityMember(false, activeMemberItem)

            }

            override fun onCancel(view: View) {

            }
        })
    }

    override fun onLoadMore() {
        // The current query text is searched again with false as the second argument.
        presenter.searchActivityMember(edt_query.getText().toString(), false)
    }

}

/*
 * Shows the blocked-user list and lets the user either unblock a tapped entry or open its profile.
 * Tapping a row opens an options dialog. Delete asks BlackListPresenter to unblock the user. View
 * remembers the user in tempUser and starts ProfileDetailActivity for a result. A RESULT_OK from
 * that activity carrying the matching request code makes the presenter refresh the remembered
 * user. onResume clears tempUser, so it only lives between launching the profile and the result
 * coming back.
 */
package com.zalnera.social.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.social.bean.User
import com.zalnera.social.ui.profile.ProfileDetailActivity

import unnamed.BaseAdapter
import unnamed.BlackListPresenter
import unnamed.ItemClickListener
import unnamed.OptionsDialog
import unnamed.OptionsListener
import unnamed.UserAdapter
import unnamed.UserListener

class BlackListFragment : BaseListFragment<User, UserListener, BlackListPresenter>(), UserListener {

    /**
     * 临时保存用户数据
     */
    private var tempUser: User? = null

    /**
     * Tags the profile launch so onActivityResult reacts only to results from that launch.
     */
    val requestCode=1111

    /**
     * 展示用户操作弹窗
     * @param pos Int
     */
    private fun showOptions(pos:Int) {
        // Each listener below captures this user, so the dialog always acts on the row tapped when
        // it opened.
        val user = adapter.getItem(pos)
        val dialog = OptionsDialog(this.activity!!)
        dialog.setListener(object : OptionsListener{
            override fun onView() {
                // Remembered so onActivityResult knows which user to refresh once the profile
                // screen returns.
                tempUser = user
                val intent=Intent(activity,ProfileDetailActivity::class.java)
                intent.putExtra("userId",user.user_id)
                startActivityForResult(intent,requestCode)

            }

            override fun onDelete() {
                // Unblocking removes no row here; the row leaves the list only when delete is
                // called.
                mPresenter.unblock(user)
            }
        })
        dialog.show()
    }

    /**
     * 获取到 当前页面 RecyclerView 的 需要绑定的Adapter 方法
     */
    override fun initAdapter(): BaseAdapter<User> {
        val adapter=UserAdapter(context!!)
        adapter.setOnItemClickListener(object :ItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // Any exception from building or showing the dialog, such as a detached activity
                // hitting the !! in showOptions, is printed instead of crashing.
                try {
                showOptions(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {
            }

        })
        return adapter

    }

    /**
     * 获取到 当前MVP 中的P层 BlackList
     */
    override fun getPresenter(): BlackListPresenter {
        return BlackListPresenter(this)
    }

    /**
     * 处理 当前页面回传的数据
     * @param bundle Bundle
     */
    override fun dealBundle(bundle: Bundle?) {
    }

    /**
     * 删除 用户操作
     * @param user User
     */
    override fun delete(user: User) {
        // UserListener callback that drops the unblocked user's row from the adapter.
        adapter.remove(user)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; for a cancelled return tempUser is left as is until onResume
        // clears it.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            tempUser?.let {
                mPresenter.refresh(it)
            }
            tempUser = null
        }
    }

    override fun onResume() {
        super.onResume()
        //临时数据在此清空  避免发生问题
        tempUser = null
    }
}

/*
 * Search screen for picking a label: the query field is handed to the presenter, which pushes
 * results back through setData, addItem, removeItem and setHasMore. Tapping a row ends the screen,
 * returning that label's content to the caller. Scrolling to the list's end makes the load-more
 * helper call onLoadMore, which asks the presenter for another page. Both error callbacks reset
 * the helper before deferring to the base class.
 */
package com.zalnera.social.ui.post.label

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zalnera.android.basic.extension.autoHideKeyBoard
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.android.basic.widget.EditTextWithDel
import com.zalnera.android.basic.widget.RecyclerStateManager
import com.zalnera.social.R
import com.zalnera.social.bean.label.Label
import unnamed.DensityUtil
import unnamed.ItemClickListener
import unnamed.LoadMoreFooter
import unnamed.LoadMoreController
import unnamed.StatusBarUtils
import unnamed.BaseMvpActivity

class LabelResultActivity: BaseMvpActivity<LabelPresenter>(), LabelListView, LoadMoreController.LoadMoreListener {

    var keyword: String? = null

    /**
     * Shared paging state: it is started on the list in initView, told about the end through
     * setHasMore, and reset by apiError and error.
     */
    var helper: LoadMoreController = LoadMoreController()

    val adapter: LabelAdapter by lazy { LabelAdapter(this) }

    override fun getContentViewRes(): Int = R.layout.activity_search_label

    override fun initView() {
        StatusBarUtils.applyStatusBarPaddingDefault(findViewById(R.id.new_status_bar), true)
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recyclerview).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            it.addItemDecoration(
                    ItemDecorations.DividerBuilder(this)
                            .color(contextColor(this, R.color.grey_d8))
                            .size(1)
                            .build())
            it.autoHideKeyBoard()
        }
        // Registers this activity as the listener, so the footer's trigger lands in onLoadMore.
        helper.start(findViewById<RecyclerView>(R.id.recyclerview), LoadMoreFooter.DEFAULT, this)
        adapter.setBindConfig( object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A null item from getItem does nothing, so the screen stays open.
                adapter.getItem(position)?.let {
                    val intent = Intent()
                    // The caller reads the chosen text under the key "data" with RESULT_OK;
                    // leaving through the cancel button finishes without setting a result.
                    intent.putExtra("data", it.content)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {
            }
        })
        // The hint is set on the query field before it is passed to the presenter.
        presenter.attach(findViewById<EditTextWithDel>(R.id.edt_query).apply { hint = "搜索标签" })
        DensityUtil.showSoftKeyboard(findViewById<EditTextWithDel>(R.id.edt_query))
        val state  =RecyclerStateManager()
        state.bind(findViewById<RecyclerView>(R.id.recyclerview))
    }

    override fun onLoadMore() {
        Logger.log("xxxx", "onLoadMore")
        presenter.loadData(false)
    }

    override fun createPresenter(): LabelPresenter = LabelPresenter(this)


    override fun removeItem(data: Label?) {
        adapter.removeItem(data)
    }

    fun addData(data: Label?) {
        adapter.addItem(data)
    }

    override fun setHasMore(end: Boolean) {
        // The presenter's end flag tells the helper that every page is loaded.
        helper.setAllLoaded(end)
    }

    override fun setData(list: MutableList<Label>?) {
        // The whole list is swapped here, whereas addData and addItem add to the current rows.
        adapter.replaceItems(list)
    }

    override fun apiError(code: Int, msg: String?): Boolean {
        // The helper is reset before the base class handles the failure, and the base class's
        // Boolean is returned unchanged.
        helper.resetExhausted()
        return super.apiError(code, msg)
    }

    override fun error(throwable: Throwable?): Boolean {
        helper.resetExhausted()
        return super.error(throwable)
    }

    fun update(data: Label?) {
        adapter.refreshItem(data)
    }

    override fun addItem(pos: Int, data: Label?) {
        adapter.insertItem(pos, data)
    }

}

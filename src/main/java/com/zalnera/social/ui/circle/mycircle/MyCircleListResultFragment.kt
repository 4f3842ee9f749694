package com.zalnera.social.ui.circle.mycircle

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.android.basic.widget.SimpleEmptyView
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.CircleList
import com.qualeno.robin.Router

import unnamed.ApiClient
import unnamed.CircleApi
import unnamed.CollectionUtils
import unnamed.DensityUtil
import unnamed.ItemClickListener
import unnamed.RequestTransformer
import unnamed.WitsFragment

class MyCircleListResultFragment : WitsFragment(), IBaseNetView, ItemClickListener {


    override fun onItemChildClick(view: View?, position: Int) {

    }

    var current_sort_type = sortTypeDefault
    var emptyView: SimpleEmptyView? = null

    override fun initView(view: View) {
        this.view?.findViewById<RecyclerView>(R.id.rv_result)?.let {
            it.layoutManager=  LinearLayoutManager(activity)
            it.adapter = MyCircleListItemAdapter(activity as Activity).apply {
                onItemClickListener = this@MyCircleListResultFragment
            }
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                var offset = DensityUtil.dp2px(activity, 5f)

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    if(position == 0) {
                        outRect.set(0, offset, 0, 0)//top
                    }
                }
            })
        }

        this.view?.findViewById<WitsRefreshLayout>(R.id.refresh_layout)?.let {
            it.setOnRefreshListener(::fetchData)
        }
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_circle_list_result, container, false)
    }

    // Shows a list handed over in the arguments, otherwise loads once while the adapter is empty
    override fun visibleChange(visible: Boolean) {
        if(visible) {
            val list = arguments?.getParcelableArrayList<CircleDetail>(resultListKey) ?: ArrayList<CircleDetail>()
            if(CollectionUtils.size(list) > 0) {
                (view?.findViewById<RecyclerView>(R.id.rv_result)?.adapter as MyCircleListItemAdapter).setData(list)
                view?.findViewById<RecyclerView>(R.id.rv_result)?.scrollToPosition(0)
            }else {
                val adapter = view?.findViewById<RecyclerView>(R.id.rv_result)?.adapter as MyCircleListItemAdapter
                if(adapter.isEmpty()) {
                    fetchData()

                    view?.findViewById<WitsRefreshLayout>(R.id.refresh_layout)?.let {
                        it.isRefreshing = true
                    }
                }
            }
        }
    }

    val circleApi by lazy {
        ApiClient.create(CircleApi::class.java)
    }

    private inline fun fetchData(sort_type: String = "set_sort", crossinline body: (CircleList) -> Unit, crossinline erroraction: (Throwable) -> Unit) {
        val fragment = this
        circleApi.getMyCirclesSorted("", 1000, sort_type, attend_flag)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CircleList>(fragment) {
                    override fun onNext(circleList: CircleList) {
                        body(circleList)
                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        erroraction(throwable)
                    }
                }).also {
                    this.addDisposable(it)
                }
    }

    fun fetchData() {
        val fragment = this
        fetchData(if(current_sort_type == sortTypeJoinTime) {
            "join_time"
        }else {
            "set_sort"
        }, body = { circleList: CircleList ->
            if(fragment.isAdded) {
                val list = circleList.items
                val adapter = fragment.view?.findViewById<RecyclerView>(R.id.rv_result)?.adapter as MyCircleListItemAdapter
                adapter.setData(list)

                if(CollectionUtils.size(list) == 0) {
                    val fl = fragment.view?.findViewById<FrameLayout>(R.id.fl_empty_view_container)!!
                    val emptyView = SimpleEmptyView(fl.context)
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER
                    }
                    emptyView.layoutParams = layoutParams
                    fl.addView(emptyView)
                    fragment.emptyView = emptyView
                }else {
                    if(fragment.emptyView != null) {
                        fragment.view?.findViewById<FrameLayout>(R.id.fl_empty_view_container)!!.removeView(fragment.emptyView)
                    }

                    fragment.arguments = Bundle()
                }

                fragment.view?.findViewById<WitsRefreshLayout>(R.id.refresh_layout)?.let {
                    it.isRefreshing = false
                }
            }
        }, erroraction = {
            fragment.view?.findViewById<WitsRefreshLayout>(R.id.refresh_layout)?.let {
                it.isRefreshing = false
            }
        })
    }

    override fun error(throwable: Throwable?): Boolean {
        return false
    }

    fun showReorderDialog() {
        val activity = activity as FragmentActivity
        val contentView = LayoutInflater.from(activity).inflate(R.layout.bottom_dialog_sort_order_selector, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val dialog = AlertDialog.Builder(activity, R.style.BottomDialogs).setView(contentView).create()
        contentView.findViewById<TextView>(R.id.tv_default_order_type)!!.apply {
            setOnClickListener {
                dialog?.dismiss()

                if(current_sort_type != sortTypeDefault) {
                    current_sort_type = sortTypeDefault

                    updateUIBySortOrder()
                }
            }
            setTextColor(if(current_sort_type == sortTypeDefault) {
                ContextCompat.getColor(activity, R.color.color_coral)
            }else {
                ContextCompat.getColor(activity, R.color.text_33)
            })
        }

        contentView.findViewById<TextView>(R.id.tv_order_by_join_time_desc)?.apply {
            setOnClickListener {
                dialog?.dismiss()

                if(current_sort_type != sortTypeJoinTime) {
                    current_sort_type = sortTypeJoinTime

                    updateUIBySortOrder()
                }
            }

            setTextColor(if(current_sort_type == sortTypeJoinTime) {
                ContextCompat.getColor(activity, R.color.color_coral)
            }else {
                ContextCompat.getColor(activity, R.color.text_33)
            })
        }

        contentView.findViewById<TextView>(R.id.tv_manual_reorder)?.apply {
            setOnClickListener {
                dialog?.dismiss()

                current_sort_type = sortTypeManual
                val adapter = view?.findViewById<RecyclerView>(R.id.rv_result)?.adapter as MyCircleListItemAdapter
                if(CollectionUtils.size(adapter.getData()) > 0) {
                    val circleList = ArrayList(adapter.getData())
                    (this@MyCircleListResultFragment.activity as? MyCircleListActivity)?.showReorderPage(circleList)
                }

            }
            setTextColor(if(current_sort_type == sortTypeManual) {
                ContextCompat.getColor(activity, R.color.color_coral)
            }else {
                ContextCompat.getColor(activity, R.color.text_33)
            })
        }

        contentView.findViewById<TextView>(R.id.tv_reorder_cancel)!!.apply {
            setOnClickListener {
                dialog?.dismiss()
            }
        }


        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.BOTTOM)
    }

    fun updateUIBySortOrder() {
        view?.findViewById<RecyclerView>(R.id.rv_result)?.let {
            it.scrollToPosition(0)
        }

        fetchData()
    }

    override fun apiError(code: Int, msg: String?): Boolean {
        return false
    }

    override fun getData() {

    }

    override fun onItemClick(view: View?, position: Int) {
        val adapter = this.view?.findViewById<RecyclerView>(R.id.rv_result)?.adapter as MyCircleListItemAdapter
        val data = adapter.getData()
        try {
            if(position >= 0 && position < CollectionUtils.size(data)) {
                val circle = data[position] as CircleDetail
                Router.open(activity, "wits://localhost/circles/${circle.id}")

                view?.postDelayed(UnreadClearTask(circle, adapter, this, position, view), 500)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        fun newInstance(attendFlag: Int = 0) = MyCircleListResultFragment().apply {
            arguments = Bundle().apply {
                putInt("attend_flag", attendFlag)
            }
        }

        val sortTypeDefault = 0
        var sortTypeJoinTime = 1
            private set
        var sortTypeManual = 2
            private set

        var resultListKey = "sort_result_list"
            private set
        var requestCode = 7890
            private set
        var resultCode = 7888
            private set

        /** Request code of the mobile binding that comes before creating a circle. */
        @JvmStatic
        fun getCreateRequestCode() = requestCode

        @JvmStatic
        fun bindMobileRequestCode() = requestCode

        /** Request code of the manual reorder page. */
        @JvmStatic
        fun getReorderRequestCode() = resultCode

    }

    val attend_flag: Int by lazy {
        arguments?.getInt("attend_flag", 0) ?: 0
    }

    private class UnreadClearTask(private val detail: CircleDetail, private val adapter: MyCircleListItemAdapter, private val fragment: MyCircleListResultFragment, private val position: Int, private val view: View?) : Runnable {
            override fun run() {
                detail.unread_topic_num = 0
                view?.findViewById<TextView>(R.id.tv_unread_message_count)?.let {
                    it.visibility = View.GONE
                    it.text = ""
                }
            }
        }

}

/*
 * Shows a list of circles for picking where a post goes, and returns the pick to the hosting
 * activity as its result before closing it. The fragment builds a ChooseCircleAdapter with an
 * optional "my page" header and a footer that opens circle creation. It hands itself to a
 * CirclePostPresenter as callback; the presenter's rows arrive through setData, and search passes
 * the query text on to it. Each row's selection flag lives in its SelectedParam wrapper, which
 * getSelectedCircle reads back.
 */
package com.zalnera.social.ui.post

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.extension.fragmentIntentTo
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.bean.SelectedParam
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.ui.circle.CreateNewCircleActivity

import unnamed.CleverHeaderAdapter
import unnamed.ItemClickListener

class ChooseCircleFragment : BaseListFragment<SelectedParam<CircleDetail>, SelectedCircleCallback, CirclePostPresenter>(), SelectedCircleCallback {

    /**
     * Read once, on first access, from the fragment arguments. A missing bundle or missing key
     * both give true, so the header appears unless the caller passes false.
     */
    private val showMyPage by lazy {
        arguments?.getBoolean("show_my_page", true) ?: true
    }

    /**
     * Collects the wrapped CircleDetail of every row whose isSelected flag is set. If the adapter
     * is not a ChooseCircleAdapter, this returns an empty list rather than null.
     */
    fun getSelectedCircle(): List<CircleDetail> {
        return getListAdapter().let { s ->
            (s as? ChooseCircleAdapter)?.getData()?.filter {
                it.isSelected
            }?.map { it.data }

        } ?: emptyList<CircleDetail>()
    }

    fun search(str: String) {
        mPresenter?.search(str)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_circle, null)
    }

    override fun getPresenter(): CirclePostPresenter {
        return CirclePostPresenter(this)
    }

    override fun initView(view: View) {
        super.initView(view)
        getRecyclerView().setBackgroundColor(context!!.contextColor(R.color.white))
        // Marks the list as having no further pages, since the circle list is set in one go.
        getListHelper().getHelper().setHasMore(false)
    }

    override fun initAdapter(): CleverHeaderAdapter<SelectedParam<CircleDetail>> {
        var ca = ChooseCircleAdapter(activity!!)
        // The header is added before the footer and click listener, so header positions come first
        // in the adapter.
        if (showMyPage) {
            ca.addHeaderView(HeaderView(this, activity!!))
        }

        //增加FooterView,点击创建圈子
        val add = IconView(activity).apply {
            text = context.getString(R.string.icon_add) + " 创建新圈子"
            gravity = Gravity.CENTER
            textSize = 14f
            setTextColor(Color.parseColor("#666666"))
            setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, context.dip2px(50))
            setOnClickListener {
                // Opens the create-circle screen on top of this one; this chooser stays open.
                fragmentIntentTo(CreateNewCircleActivity::class.java)
            }
        }

        ca.addFooterView(add)

        ca.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // Header rows take the first positions and handle their own clicks, so they are
                // skipped here. Remaining positions are shifted by the header count to index the
                // data: with the header shown, position 3 maps to item 2.
                if (position < getListAdapter().getHeaderCount()) return
                // Any exception from the lookup or cast is caught and printed, and the screen
                // stays open.
                try {
                    val item = getListAdapter().getItem(position - getListAdapter().getHeaderCount()) as SelectedParam<CircleDetail>

                    //选中完成后，关闭界面
                    activity?.setResult(Activity.RESULT_OK, Intent().putExtras(Bundle().apply {
                        // The caller reads the chosen circle back as a Parcelable under the key
                        // "circle".
                        putParcelable("circle", item.data)
                    }))
                    activity?.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onItemLongClick(v: View?, position: Int) {

            }
        })
        return ca
    }

    override fun setData(list: List<SelectedParam<CircleDetail>>) {
        super.setData(list)
        // The adapter is set on the RecyclerView again after every data load.
        getRecyclerView().setAdapter(getListAdapter())
    }

    /**
     * Clicking this row returns RESULT_OK with the extra for_public=true and no circle, so the
     * caller can tell it apart from a circle pick.
     */
    @SuppressLint("RtlHardcoded")
    private class HeaderView(private val fragment: ChooseCircleFragment, context: Context) : FrameLayout(context) {
        init {
            //设置界面属性
            setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, fragment.activity.dip2px(80f))
            setPadding(0, 0, context dip2px 10f, 0)

            setOnClickListener {
                fragment.activity?.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("for_public",true)
                })
                fragment.activity?.finish()
            }

            //界面元素
            val circleName = TextView(fragment.activity).apply {
                text = "我的主页"
                textSize = 17f
                setTextColor(context.contextColor(R.color.color_greyishbrown))
                setPadding(context dip2px 15f, 0, 0, 0)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }

            val checkStatus = AppCompatCheckBox(context).apply {
                setBackgroundResource(R.drawable.select_style)
                // Hides the default check mark, leaving the select_style background to draw the
                // state.
                buttonDrawable = ColorDrawable(android.graphics.Color.TRANSPARENT)
                // Any check change forwards to the row's click, so tapping the box also returns
                // the for_public result and closes the screen.
                setOnCheckedChangeListener { buttonView, isChecked ->
                    performClick()
                }
            }
            addView(circleName, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            })

            addView(checkStatus, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            })
        }
    }

    /**
     * Nothing is read here; showMyPage reads the arguments directly.
     */
    override fun dealBundle(bundle: Bundle?) {
    }
}

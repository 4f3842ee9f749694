/*
 * Shows a paged list of the user's orders for one status tab and lets each row open its course or
 * circle, show details, pay or be deleted. initView wraps refresh_layout in a WitsDataAdapter that
 * uses this fragment as its data source, then builds a MutiRecyclerHelper bound to recyclerView.
 * The adapter pulls pages through loadPage, and rows are created and filled through
 * onCreateViewHolder and onBindHolder with MyOrderCourseHolder. Taps come back through itemClick,
 * which looks rows up in the adapter. getData refreshes through helper, so it needs initView to
 * have run first.
 */
package com.zalnera.social.ui.order.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.zalnera.android.account.AccountHelper
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.PeriodType
import com.zalnera.social.bean.curriculum.MyOrderCourse
import com.zalnera.social.bean.pay.PayResult
import com.zalnera.social.ui.order.MyOrderDetailActivity
import com.zalnera.social.widget.setShapeBackground
import com.qualeno.robin.Router

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.fragment_simple_recyclerview.*

import unnamed.ApiClient
import unnamed.BaseCleverHolder
import unnamed.CourseApi
import unnamed.CourseService
import unnamed.ItemClickListener
import unnamed.ItemLayout
import unnamed.MutiRecyclerHelper
import unnamed.MutiRecyclerHelperCallBack
import com.zalnera.social.business.currency.PayHelper
import unnamed.RequestTransformer
import unnamed.ToastUtil
import unnamed.WitsDataAdapter
import unnamed.WitsFragment
import com.zalnera.android.basic.bean.CommonList
import io.reactivex.Observable

class MyOrderFragment : WitsFragment(), MutiRecyclerHelperCallBack<MyOrderCourse, MyOrderFragment.MyOrderCourseHolder>, WitsDataAdapter.DataSource<MyOrderCourse> {
    /**
     * Read lazily from the arguments bundle filled by newInstance; it is null if the fragment was
     * built without that key, and that null goes unchanged to listHistoryOrders and to every
     * holder.
     */
    val status_type by lazy { arguments?.getString("status_type") }
    val api by lazy { ApiClient.create(CourseApi::class.java) }
    private lateinit var helper: MutiRecyclerHelper<MyOrderCourse, MyOrderCourseHolder>
    /**
     * Assigned only in initView; until then the click handlers and onBindHolder find no item and
     * do nothing.
     */
    var da: WitsDataAdapter<MyOrderCourse>? = null

    val itemClick = object : ItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
            // A row tap goes to the same course or circle page as the re-pay button; if no item
            // exists at that position, nothing happens.
            da?.getItem(position)?.apply {
                open(this)
            }
        }

        // Fires only for the view ids that MyOrderCourseHolder.bindItemChildClick registers, so
        // each branch below matches one of those four buttons.
        override fun onItemChildClick(view: View?, position: Int) {
            da?.getItem(position)?.apply {
                when (view?.id) {
                    R.id.item_detail -> {
                        val intent = Intent(context, MyOrderDetailActivity::class.java)
                        intent.putExtra("myorder", this)
                        startActivity(intent)
                    }
                    R.id.item_re_pay -> {
                        open(this)
                    }
                    R.id.item_pay_order -> {
                        pay(this)
                    }

                    R.id.item_delete_order -> {
                        // Circle orders are removed by calling getOrder with the order number
                        // alone; every other order_type sends order_no plus the current user id as
                        // a Long to deleteHistoryCourseOrder.
                        var order =
                            if (TextUtils.equals("circle", order_type)) api.getOrder(order_no) else {
                                val param = HashMap<String, Any>()
                                param["order_no"] = order_no
                                param["user_id"] = AccountHelper.getUserId().toLong()
                                api.deleteHistoryCourseOrder(param)
                            }
                        // Only a success handler is given: it shows a "deleted" toast, then
                        // reloads the whole list so the removed row disappears.
                        order.compose(RequestTransformer(true)).subscribe {
                            ToastUtil.show("删除成功")
                            getData()
                        }
                    }
                }
            }
        }
    }

    override fun getData() {
        helper.refresh()
    }

    /** The page loader's pages: this tab's orders (status_type). */
    override fun loadPage(cursor: String, limit: Int): Observable<CommonList<MyOrderCourse>> =
            ApiClient.create(CourseService::class.java).listHistoryOrders(limit, cursor, status_type).compose(RequestTransformer(true))

    /**
     * The adapter is disposed before the view is torn down, since it was built on refresh_layout
     * from this view.
     */
    override fun onDestroyView() {
        da?.dispose()
        super.onDestroyView()
    }

    override fun initView(view: View) {
        val builder = MutiRecyclerHelper.Builder<MyOrderCourse, MyOrderCourseHolder>()

        // Built here rather than in a field because it needs refresh_layout, which exists only
        // after getView has inflated the layout.
        val pageLo = object : WitsDataAdapter<MyOrderCourse>(refresh_layout, this@MyOrderFragment) {}
        da = pageLo
        builder.setPageLoader(pageLo)
        builder.setCallback(this)
        builder.setItemClickListener(itemClick)

        // The built helper is cast back to the concrete generic type so that getData can call
        // refresh on it.
        helper = builder.build().bindRecyclerView(recyclerView) as MutiRecyclerHelper<MyOrderCourse, MyOrderCourseHolder>
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyOrderCourseHolder {
        return MyOrderCourseHolder(LayoutInflater.from(context).inflate(
                R.layout.item_course_my_order, parent, false), status_type)
    }

    /**
     * The row is read from the adapter by position, and the passed course is ignored; a missing
     * item leaves the holder as it was.
     */
    override fun onBindHolder(holder: MyOrderCourseHolder?, course: MyOrderCourse?, position: Int) {
        da?.getItem(position)?.let { holder?.setData(it) }
    }

    /**
     * Every row uses the single item_course_my_order layout, so one view type is enough.
     */
    override fun getItemViewType(position: Int, course: MyOrderCourse?): Int {
        return 0
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_simple_recyclerview, container, false)
    }

    private fun open(course: MyOrderCourse) {
        if (TextUtils.equals("course", course.order_type)) {
            Router.open(context, "wits://localhost/courses/" + course.extend_info.course_id)
        } else {
            Router.open(context, "wits://localhost/circles/" + course.extend_info.circle_id)
        }
    }

    private val callback = object : PayHelper.PaymentCallback { override fun onPaySuccess() {}; override fun onPayFailed() {} }
    fun pay(course: MyOrderCourse) {
        // Asks the server for payment data for this order_no, parses the returned text as JSON
        // into a PayResult, and then hands it to PayHelper, which starts payment on the hosting
        // activity.
        api
                .payHistoryCourseOrder(mapOf("order_no" to course.order_no))
                .compose(RequestTransformer(true))
                .map { PayResult.getPayResult(JSON.parseObject(it)) }
                .subscribe { result ->
                    val dialog = PayHelper("", result, "", "type_course")
                    dialog.setListener(callback)
                    dialog.startPay(activity)
                }
    }

    /**
     * Holds one order row: it fills the image, title, author intro, price, period and order time,
     * then picks which action buttons and notice to show from the tab's status_type, the order's
     * pay_channel and its payable flag.
     */
    @ItemLayout(layout = R.layout.item_course_my_order)
    class MyOrderCourseHolder(view: View, val status_type: String?) : BaseCleverHolder<MyOrderCourse>(view) {
        val context: Context by lazy { view.context }
        val dateformat by lazy { SimpleDateFormat("yyyy.MM.dd") }
        val item_image: WitImageView = view.findViewById(R.id.item_image)
        val item_title: TextView = view.findViewById(R.id.item_title)
        val item_desc: TextView = view.findViewById(R.id.item_desc)
        val item_price_tv: TextView = view.findViewById(R.id.item_price_tv)
        val item_price_type: TextView = view.findViewById(R.id.item_price_type)


        val item_order_time: TextView = view.findViewById(R.id.item_order_time)

        val item_detail: TextView = view.findViewById(R.id.item_detail)
        val item_re_pay: TextView = view.findViewById(R.id.item_re_pay)
        val item_pay_order: TextView = view.findViewById(R.id.item_pay_order)
        val item_delete_order: TextView = view.findViewById(R.id.item_delete_order)

        val item_bottom_layout: LinearLayout = view.findViewById(R.id.item_bottom_layout)
        val top_text: TextView = view.findViewById(R.id.top_text)
        val dp1 by lazy { view.resources.getDimension(R.dimen.dp_1) }
        val dp15 by lazy { view.resources.getDimension(R.dimen.dp_15) }

        init {
            // Detail and re-pay get a main_red shape background, and pay and delete get a grey
            // one, all built from the same dp15 and dp1 dimensions.
            item_detail.setShapeBackground(dp15, context.contextColor(R.color.main_red), dp1)
            item_re_pay.setShapeBackground(dp15, context.contextColor(R.color.main_red), dp1)
            item_pay_order.setShapeBackground(dp15, Color.parseColor("#d8d8d8"), dp1)
            item_delete_order.setShapeBackground(dp15, Color.parseColor("#d8d8d8"), dp1)
        }

        override fun bindItemChildClick(): IntArray {
            return intArrayOf(R.id.item_detail, R.id.item_re_pay, R.id.item_pay_order, R.id.item_delete_order)
        }

        override fun setData(course: MyOrderCourse?) {
            super.setData(course)
            if (course != null) {
                item_image.load(course.image)
                item_title.text = course.title
                item_desc.text = course.content_query?.author_short_intro
                // Price is kept in hundredths: 1999 shows as "19.99", and 5 shows as "0.05",
                // because the pattern forces two decimals and at least one integer digit.
                item_price_tv.text = DecimalFormat("#0.00").format(course.price / 100f)
                item_price_type.text = "/" + PeriodType.getTypeString(course.extend_info.period)
                // ordered_time is in seconds, so it is multiplied by 1000 to get the milliseconds
                // that Date expects before it is formatted as yyyy.MM.dd.
                item_order_time.text = "下单时间：" + dateformat.format(Date(course.ordered_time * 1000))

                // Holders are recycled, so the notice is hidden on every bind and is shown again
                // only by the branches that need it.
                top_text.visibility = View.GONE
                // The "success" tab shows only the detail button, whatever the channel or payable
                // flag is.
                if (status_type == "success") {
                    item_pay_order.visibility = View.GONE
                    item_re_pay.visibility = View.GONE
                    item_delete_order.visibility = View.GONE
                    item_detail.visibility = View.VISIBLE
                } else if (course.pay_channel != "aliapp" && course.pay_channel != "wxapp") {
                    item_detail.visibility = View.VISIBLE
                    item_re_pay.visibility = View.VISIBLE
                    item_pay_order.visibility = View.GONE
                    item_delete_order.visibility = View.VISIBLE
                    top_text.visibility = View.VISIBLE
                    top_text.text = "不支持该渠道支付"
                } else {
                    // Payable orders offer pay, detail and delete. Others offer only re-pay and
                    // delete, with a notice that the order is more than two hours old and has
                    // expired.
                    if (course.payable) {
                        item_pay_order.visibility = View.VISIBLE
                        item_re_pay.visibility = View.GONE
                        item_detail.visibility = View.VISIBLE
                        item_delete_order.visibility = View.VISIBLE
                    } else {
                        item_pay_order.visibility = View.GONE
                        item_re_pay.visibility = View.VISIBLE
                        item_detail.visibility = View.GONE
                        item_delete_order.visibility = View.VISIBLE
                        top_text.visibility = View.VISIBLE
                        top_text.text = "下单时间已超过2小时，已失效"
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Stores status_type in the arguments bundle so the lazy status_type field can read it
         * back after the fragment is recreated.
         */
        fun newInstance(status_type: String): MyOrderFragment {
            val fragments = MyOrderFragment()
            val bundle = Bundle()
            bundle.putString("status_type", status_type)
            fragments.arguments = bundle
            return fragments
        }
    }
}

/*
 * Shows one order's details from a MyOrderCourse passed as the "myorder" Parcelable extra. If that
 * extra is missing, initView shows a toast and finishes; otherwise it fills the views and shows or
 * hides the payment rows by order status.
 */
package com.zalnera.social.ui.order

import android.os.Parcelable
import android.view.View
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.social.R
import com.zalnera.social.bean.course.PeriodType
import com.zalnera.social.bean.curriculum.MyOrderCourse
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.my_order_deatil.*
import unnamed.Route
import unnamed.ToastUtil

@Route("wits://localhost/myorder")
class MyOrderDetailActivity : WitsActivity() {

    override fun getContentViewRes(): Int = R.layout.my_order_deatil

    /**
     * The as? cast gives null for a missing extra or a Parcelable of another type, so both reach
     * the error branch.
     */
    val myorder: MyOrderCourse? by lazy {
        intent.getParcelableExtra<Parcelable>("myorder") as? MyOrderCourse
    }
    val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }

    override fun initView() {
        if (myorder == null) {
            ToastUtil.show("参数错误")
            finish()
            return
        }
        toolbar.setToolbarTitle(this, "订单详情")
        course_img.load(myorder!!.image)
        title_tv.text = myorder!!.title
        desc_tv.text = myorder!!.content_query?.author_short_intro
        // Price is divided by 100 and shown with two decimals, e.g. 1990 becomes "19.90", then "/"
        // and the period's type string.
        price_tv.text = "${DecimalFormat("#0.00").format(myorder!!.price / 100f)}" + "/" + PeriodType.getTypeString(myorder!!.extend_info.period)
        //如果状态为成功则true  否则false
        val state = when (myorder!!.order_status.toLowerCase()) {
            "success" -> true
            else -> false
        }
        // Only a status equal to "success", ignoring case, counts as paid.
        if (!state) {
            pay_time_layout.visibility = View.GONE
            effective_time_layout.visibility = View.GONE
            v2.visibility = View.GONE
            order_status_tv.text = "未支付"
        } else {
            pay_time_layout.visibility = View.VISIBLE
            effective_time_layout.visibility = View.VISIBLE
            v2.visibility = View.VISIBLE
            // This overrides the VISIBLE set just above, so the pay-time row stays hidden for paid
            // orders too.
            pay_time_layout.visibility = View.GONE
            effective_time_tv.text = PeriodType.getTypeString(myorder!!.extend_info.period).toString()
            order_status_tv.text = "已支付"
        }
        order_no_tv.text = myorder!!.order_no
        // ordered_time is multiplied by 1000, read as seconds and scaled to the milliseconds Date
        // expects.
        order_time_tv.text = dateFormat.format(Date(myorder!!.ordered_time * 1000))
        // Matching is case-sensitive; any other code falls back to the generic label.
        val channear = when (myorder!!.pay_channel) {
            "aliapp" -> "支付宝"
            "wxapp" -> "微信"
            else -> "其他"
        }
        order_chanle_tv.text = channear
    }

}

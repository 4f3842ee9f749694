/*
 * Shows a course's cover, title, author and price options inside a bottom-sheet dialog and passes
 * the chosen price to a listener once the user picks a payment channel. setCourseDetail fills the
 * views, builds one selectable row per product price through setPrice, and wires the channel rows
 * and the join button. showWitsPay wraps this view in the dialog. Pressing join reads the selected
 * price index and the selected channel index, checks whether the matching payment app is
 * installed, then calls the listener or shows a warning dialog, and closes the dialog in either
 * case.
 */
package com.zalnera.social.ui.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.course.PeriodType
import com.zalnera.social.ui.topic.detail.ThirdUriActivity
import com.zalnera.social.util.SingleCheckGroup

import unnamed.AppInstallChecker
import com.zalnera.social.util.DialogUtil
import unnamed.SpanBuilder

class WitsPayCourseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the chosen price; left null, a join press still closes the dialog but reports
     * nothing.
     */
    var callback: OnWitsPayClickListener? = null
    /**
     * Index 0 is the first-channel radio button and index 1 the second, matching the order in
     * which setCourseDetail lists them.
     */
    lateinit var checkBoxHelperChanel: SingleCheckGroup
    lateinit var checkBoxHelperPrices: SingleCheckGroup
    /**
     * Stays null until setCourseDetail runs, and setPrice returns early while it is null.
     */
    var mEntity: CourseDetailEntity? = null
    /**
     * Assigned only by showWitsPay, which must run before the join button is pressed because the
     * click handler cancels this dialog.
     */
    lateinit var dialog: AlertDialog


    init {
        View.inflate(context, R.layout.dialog_course_pay, this)
        val tvPolicy = this.findViewById<TextView>(R.id.tv_policy)
        tvPolicy.text = SpanBuilder("同意").appendWithSpan("《知行订阅协议》", ForegroundColorSpan(context.contextColor(R.color.witsColorAccent)))
        // The policy text opens the agreement page in ThirdUriActivity, passed under the "uri"
        // extra.
        this.findViewById<TextView>(R.id.tv_policy).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(context, ThirdUriActivity::class.java)
                intent.putExtra("uri", "https://m.courseapp.example/policy/subscribe-agreement?hideshare=true")
                // The safe cast means nothing starts when the view's context is not an Activity.
                val activity = getContext() as? Activity
                activity?.startActivity(intent)
            }
        })
    }

    /**
     * Builds a new dialog around this view on each call, so this view should be shown by one
     * dialog at a time.
     */
    fun showWitsPay(context: Activity) {
        dialog = AlertDialog.Builder(context, R.style.BottomDialogs)
                .setView(this)
                .create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // The window exists only after show(), so these layout calls must follow it to get a
        // full-width sheet anchored to the bottom.
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * Must be called before the join button is pressed, since it creates both check groups that
     * the click handler reads.
     */
    fun setCourseDetail(mEntity: CourseDetailEntity) {
        this.mEntity = mEntity
        findViewById<WitImageView>(R.id.imageview).load(mEntity.course_info.vertical_image_uri)
        findViewById<TextView>(R.id.title_tv).text = mEntity.course_info.title
        findViewById<TextView>(R.id.author_name_tv).text = mEntity.course_info.content_query.author_name
        findViewById<TextView>(R.id.role_textview).text = mEntity.course_info.content_query.author_short_intro
        setPrice()

        // Tapping anywhere on a channel row toggles that row's radio button.
        findViewById<LinearLayout>(R.id.check_button_wx_parent).setOnClickListener({ v: View? -> findViewById<RadioButton>(R.id.check_button_wx).toggle() })
        findViewById<RelativeLayout>(R.id.check_button_ali_parent).setOnClickListener { v: View? -> findViewById<RadioButton>(R.id.check_button_ali).toggle() }

        checkBoxHelperChanel = SingleCheckGroup(listOf<CompoundButton>(findViewById<RadioButton>(R.id.check_button_wx), findViewById<RadioButton>(R.id.check_button_ali)) as MutableList<CompoundButton>)
        checkBoxHelperChanel.select()
        findViewById<TextView>(R.id.join_textview).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Both lists are indexed by the SingleCheckGroup selection, so the price rows must
                // keep the same order as productPrice for the chosen row to map to the right
                // price.
                val priceEntity = mEntity.course_info.product.productPrice[checkBoxHelperPrices.selectedIndex]
                // Index 0 is the first button passed to checkBoxHelperChanel; any other index is
                // handled as the second channel.
                if (checkBoxHelperChanel.selectedIndex == 0) {   //WX
                    if (!AppInstallChecker.isInstalled(context, "com.tencent.mm")) {
                        // A missing app gets a warning instead of a callback, and the dialog still
                        // closes afterward.
                        DialogUtil.showAccountPermissionDialog(getContext() as Activity, "请检查您的微信app是否安装", null)
                    } else {
                        callback?.onWeChatPaySelected(priceEntity)
                    }
                    dialog.cancel()
                } else {   //ALI
                    if (!AppInstallChecker.isInstalled(context, "com.eg.android.AlipayGphone")) {
                        DialogUtil.showAccountPermissionDialog(getContext() as Activity, "请检查您的支付宝app是否安装", null)
                    } else {
                        callback?.onAlipaySelected(priceEntity)
                    }
                    dialog.cancel()
                }
            }

        })

    }

    /**
     * Inflates one row per productPrice entry, in list order, into prices_layout, so row i
     * corresponds to productPrice[i].
     */
    private fun setPrice() {
        if (null == mEntity) {
            return
        }
        // Passed to horizontalPriceShow so each row's label can depend on whether the product was
        // bought before.
        val hasPurchased = mEntity!!.course_info.product.isBought_before
        val array = ArrayList<CompoundButton>()
        mEntity!!.course_info.product.productPrice.forEach {
            val item = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_dialog_course_pay,
                            findViewById<LinearLayout>(R.id.prices_layout), false)
            val tv = item.findViewById<TextView>(R.id.item_dialog_prices_textView)
            tv.text = it.horizontalPriceShow(hasPurchased)
            val v = item.findViewById<CompoundButton>(R.id.radioButton)
            array.add(v)
            // Tapping a whole price row toggles that row's button.
            item.setOnClickListener {
                v.toggle()
            }
            findViewById<LinearLayout>(R.id.prices_layout).addView(item)
        }
        // With an empty productPrice this group gets no buttons.
        checkBoxHelperPrices = SingleCheckGroup(array)
        checkBoxHelperPrices.select()
    }

    /**
     * Does the same as assigning callback directly.
     */
    fun setWitsPayClickListener(callback: OnWitsPayClickListener) {
        this.callback = callback
    }

    /**
     * Builds the period label, appending "+introduction" only for period -1 with a non-empty
     * introduction; for example, period -1 with introduction "A" gives getTypeString(-1) followed
     * by "+A".
     */
    private fun productSuffix(bean: CourseDetailEntity.PricesBean): String {
        val periodStr = StringBuffer(PeriodType.getTypeString(bean.period))
        if (bean.period == -1 && !TextUtils.isEmpty(bean.introduction))
            periodStr.append("+${bean.introduction}")

        return periodStr.toString()
    }

    /**
     * Implemented by the host to start payment with the chosen PricesBean for the selected
     * channel.
     */
    interface OnWitsPayClickListener {
        fun onWeChatPaySelected(priceEntity: CourseDetailEntity.PricesBean)
        fun onAlipaySelected(priceEntity: CourseDetailEntity.PricesBean)

    }

}

/*
 * Collects an entry price, an invite count and an expiry date for a circle invitation, then shares
 * an invite link through a bottom sheet of share targets. initView reads the CircleDetail from the
 * intent and wires both text fields and the date picker to checkStatus, which enables the share
 * button only after a future date is picked and both fields hold text. The picked date is kept in
 * time and isPick, and the share handler reads them together with the two fields when a target is
 * tapped.
 */
package com.zalnera.social.ui.circle

import android.app.DatePickerDialog
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.showKeyboard
import com.zalnera.android.basic.widget.BottomDialog
import com.zalnera.android.third.share.core.SocializeMedia
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import kotlinx.android.synthetic.main.activity_circle_invite.*
import com.zalnera.social.ShareHelper
import unnamed.ToastUtil
import java.util.Calendar
import java.util.Date

class CircleInviteActivity : WitsActivity() {
    override fun getContentViewRes(): Int { return R.layout.activity_circle_invite
    }
    /**
     * Assigned in initView from the intent extra; the share handler reads it later, so it must be
     * set before the button can be tapped.
     */
    lateinit var circleDetail: CircleDetail
    lateinit var picker: DatePickerDialog
    /**
     * Epoch milliseconds of local midnight on the accepted expiry day; stays 0 until a future date
     * is chosen.
     */
    var time: Long = 0


    override fun initView() {
        toolbar.setToolbarTitle(this,"邀请入圈")
        // The cast to a non-null CircleDetail fails if the extra is absent or of another type.
        circleDetail = intent.getSerializableExtra("circleDetail") as CircleDetail

        // With free_tv hidden, checkStatus treats the price field as required and the share
        // handler parses it instead of using 0.
        free_tv.visibility = View.GONE
        need_pay_layout.visibility = View.VISIBLE
        pay_money_et.hint = "0(免费)-9999"
        showKeyboard(pay_money_et)
        invite_num_et.hint = "1-5000"

        // Both watchers rerun checkStatus after every edit so the button's enabled state follows
        // the field contents.
        pay_money_et.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        invite_num_et.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        //获取当前的日期
        val c = Calendar.getInstance()
        //创建一个DatePickerDialog对话框实例
        picker = DatePickerDialog(this,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(datePicker: DatePicker?, y: Int, m: Int, d: Int) {
                        // The Date constructor takes the year minus 1900 and a zero-based month,
                        // as the picker supplies it, giving local midnight of the chosen day.
                        val selectDate = Date(y - 1900,m,d)

                        // Only hours, minutes and seconds are cleared, so the milliseconds of the
                        // current moment remain.
                        val date = Date()
                        date.hours = 0
                        date.minutes = 0
                        date.seconds = 0
                        // Picking today gives exactly midnight, which is at or below this value,
                        // so only tomorrow or later is accepted.
                        if (selectDate.time <= date.time) {
                            ToastUtil.show("过期时间不能选择过去的时间")
                        }else {
                            isPick = true
                            time = selectDate.time
                            // Month is zero-based, hence the +1; parts are not zero-padded, so
                            // month 2, day 5 shows as "-3-5" after the year.
                            expired_date_tv.text = "${y}-${m + 1}-${d}"
                        }
                        // Runs after a rejection too; isPick keeps any earlier accepted date, so
                        // the button can stay enabled.
                        checkStatus()
                    }
                }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        )
        //点击按钮就显示选择日期的对话框
        expired_date_tv.setOnClickListener { picker.show() }
        generated_share_link_tv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                BottomDialog.Builder(this@CircleInviteActivity)
                        .run {
                            setTitle("分享到")
                            addItemWithId(R.id.action_share_wechat, this@CircleInviteActivity.getString(R.string.icon_share_wechat), "微信", ContextCompat.getColor(this@CircleInviteActivity, R.color.wx_green))
                            addItemWithId(R.id.action_share_moment, this@CircleInviteActivity.getString(R.string.icon_share_wechat), "朋友圈", ContextCompat.getColor(this@CircleInviteActivity, R.color.wx_green))
                            addItemWithId(R.id.action_share_weibo, this@CircleInviteActivity.getString(R.string.icon_share_wechat), "微博", ContextCompat.getColor(this@CircleInviteActivity, R.color.weibo_red))
                            setListener(object : BottomDialog.OnItemClickListener{
                                override fun onItemClick(dialog: BottomDialog, v: View) {
                                    // Any id other than the two WeChat ones, including the Weibo
                                    // item, maps to SINA.
                                    val media = when (v.id) {
                                        R.id.action_share_wechat -> SocializeMedia.WEIXIN
                                        R.id.action_share_moment -> SocializeMedia.WEIXIN_MONMENT
                                        else -> SocializeMedia.SINA
                                    }

                                    // The price is typed in whole units and sent multiplied by
                                    // 100, so 12 becomes 1200; time is divided by 1000 to send
                                    // seconds.
                                    val money = if (free_tv.visibility == View.VISIBLE) 0 else Integer.parseInt(pay_money_et.text.toString()) * 100
                                    ShareHelper.shareInvite(this@CircleInviteActivity,circleDetail,media,money,time/1000, Integer.parseInt(invite_num_et.text.toString()))
                                }

                            }
                            )
                            build().show()
                        }
            }

        })
    }
    private var isPick = false
    /**
     * Enabled only when isPick is true, the invite count is non-empty, and the price is non-empty
     * unless free_tv is visible.
     */
    fun checkStatus() {
        generated_share_link_tv.isEnabled = if (isPick) {
            if (TextUtils.isEmpty(pay_money_et.text) && free_tv.visibility != View.VISIBLE) {
                false
            } else !TextUtils.isEmpty(invite_num_et.text)
        } else false
    }
}

/*
 * Edits a post topic's settings (paid, price, preview, sharing, comments, preview length) and
 * hands them back to the caller as the activity result. initView reads a PostTopicData parcel and
 * a questionId from the launch intent, divides the price by 100 and sets the switches and the
 * selected price option. setclick wires each control to write straight into the fields. finish
 * re-reads the custom price and the word count, multiplies the price by 100 again and returns
 * RESULT_OK. The selection index st is shared by setState, the custom-price handlers and finish.
 */
package com.zalnera.social.ui.post

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.social.R
import com.zalnera.social.bean.post.PostTopicData
import kotlinx.android.synthetic.main.activity_publish_setting.*
import unnamed.DensityUtil

class PostTopicSettingActivity :WitsActivity(){


    //状态: 0 价格9 ,1 价格19 , 2 自定义
    var st = 0

    /**
     * A nonzero value hides the premium switch and the price area in initView.
     */
    var questionId: Int = 0
    /**
     * Held divided by 100 while on screen, so an incoming 1900 becomes 19 and selects the 19
     * option.
     */
    var price: Long = 0
    var is_premium: Boolean = true

    var is_previewable: Boolean = true

    /**
     * Only 2 leaves the comment switch unchecked at start, so 0 and 1 both count as allowed; the
     * listener writes 1 or 2.
     */
    var allow_comment: Int = 0
    /**
     * The share switch starts checked only for 1; the listener writes 1 or 2.
     */
    var allow_share: Int = 0
    var comment_to_read: Int = 0
    /**
     * Filled only in finish from edt_count, and stays 0 when that text does not parse.
     */
    var previewable_words_count: Int = 0


    /**
     * 130 dp converted to pixels, computed once on first access.
     */
    val length: Float by lazy {
        DensityUtil.dpToPx(this@PostTopicSettingActivity, 130f).toFloat()
    }
    /**
     * The order must match st: index 0 is the 9 option, 1 is the 19 option and 2 is the custom
     * field, as used by setState.
     */
    val list: List<TextView> by lazy {
        listOf(tips_9_textview, tips_19_textview, tips_custom_textview)
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_publish_setting
    }

    override fun useResize(): Boolean {
        return true
    }

    override fun initView() {
        toolbar.setToolbarTitle(this, "话题设置")
        toolbar.setNavigationIcon(R.mipmap.ic_navigation)

        // The "data" extra is required, because it is assigned to a non-null type, so an absent
        // extra throws here.
        val data: PostTopicData = this.intent.getParcelableExtra("data")
        questionId = this.intent.getIntExtra("questionId",0)
        is_premium = data.is_premium;
        // Integer division truncates, so 1950 becomes 19.
        price = data.price/100

        is_previewable = data.is_previewable

        allow_comment = data.allow_comment
        allow_share = data.allow_share
        comment_to_read = data.comment_to_read

        ss_premium.setChecked(is_premium)
        // A nonzero questionId hides the premium switch and the price area, whatever is_premium
        // holds.
        if (questionId != 0 ){
            center_layout.visibility = View.GONE
            ss_premium.visibility = View.GONE
        }else{
            if (is_premium){
                center_layout.visibility = View.VISIBLE
            }else{
                center_layout.visibility = View.GONE
            }
        }

        ss_preview.setChecked(is_previewable)

        ss_share.setChecked(allow_share == 1)

        ss_comment.setChecked(allow_comment != 2)
        ss_comment_visible.setChecked(comment_to_read == 1)

        // A stored count of 0 or less shows the default of 20.
        edt_count.setText((if (data.previewable_words_count > 0) data.previewable_words_count else 20).toString())
        // A price of 25 shows "￥25" and selects custom. A price of 0 calls no setState, so st
        // stays 0 and nothing is highlighted.
        if (price == 19L){
            setState(1)
        }else if (price == 9L) {
            setState(0)
        }else if (price != 0L){
            tips_custom_textview.setText("￥"+price)
            setState(2)
        }

        setclick()
    }


    /**
     * Every close, back included, returns RESULT_OK with the current fields. With custom selected,
     * text that still carries "￥" fails toLong, so price keeps the value set when the field lost
     * focus.
     */
    override fun finish() {
        if (st == 2){
            try {
                price = tips_custom_textview.text.toString().toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            previewable_words_count = edt_count.text.toString().toInt()
        }catch (e: Exception) {
            e.printStackTrace()
        }

        val utent = Intent()
        utent.putExtra("is_premium", is_premium)
        // Reverses the division in initView, so 19 is sent as 1900.
        utent.putExtra("price", price*100)
        utent.putExtra("is_previewable", is_previewable)
        utent.putExtra("allow_comment", allow_comment)
        utent.putExtra("allow_share", allow_share)
        utent.putExtra("comment_to_read", comment_to_read)
        utent.putExtra("previewable_words_count", previewable_words_count)
        setResult(Activity.RESULT_OK, utent)
        super.finish()
    }


    fun setclick() {
        // Toggling premium shows or hides the price area, and also drops focus from the custom
        // field.
        ss_premium.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    showAnimation(true)
                } else showAnimation(false)

                is_premium = isChecked
            }
        })
        ss_premium.setOnClickListener {
            ss_premium.setCheckedInternal(!ss_premium.isChecked(), true)
        }

        ss_preview.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                is_previewable = isChecked

            }
        })
        ss_preview.setOnClickListener {
            ss_preview.setCheckedInternal(!ss_preview.isChecked(), true)
        }

        ss_share.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                allow_share = if (isChecked) 1 else 2

            }
        })
        ss_share.setOnClickListener {
            ss_share.setCheckedInternal(!ss_share.isChecked(), true)
        }

        ss_comment.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                allow_comment = if(isChecked) 1 else 2
            }
        })
        ss_comment.setOnClickListener {
            ss_comment.setCheckedInternal(!ss_comment.isChecked(), true)
        }

        ss_comment_visible.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The stored values are 1 or 0, unlike share and comment, which use 1 or 2.
                comment_to_read = if(isChecked) 1 else 0
            }
        })
        ss_comment_visible.setOnClickListener {
            ss_comment_visible.setCheckedInternal(!ss_comment_visible.isChecked(), true)
        }

        // Gaining focus selects custom and strips the leading character when the text contains
        // "￥", so only the digits are edited. The "自定义" placeholder and empty text are both
        // cleared.
        tips_custom_textview.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    setState(2)
                    if (!TextUtils.isEmpty(tips_custom_textview.text)) {
                        if ("自定义" != tips_custom_textview.text.toString()) {
                            if (tips_custom_textview.text.toString().contains("￥")) {
                                try {
                                    tips_custom_textview.setText(tips_custom_textview.text.toString().substring(1))
                                } catch (e: Exception) {
                                }
                            }
                        }else{
                            tips_custom_textview.setText("")
                        }
                    }else{
                        tips_custom_textview.setText("")
                    }
                    commit_layout.visibility = View.GONE
                } else {
                    // On focus loss, an empty field gets the placeholder back. Otherwise the text
                    // is shown with a "￥" prefix and, while the custom option is selected, taken
                    // as the price.
                    if (TextUtils.isEmpty(tips_custom_textview.text)) {
                        tips_custom_textview.setText("自定义")
                    }else{
                        if (tips_custom_textview.text != null) {
                            if (st == 2) price = tips_custom_textview.text.toString().toLong()
                            tips_custom_textview.setText("￥"+tips_custom_textview.text)
                        }
                    }
                    commit_layout.visibility = View.GONE
                }
            }

        })
        tips_custom_textview.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false leaves the key or action to default handling after the keyboard
                // is hidden and focus cleared.
                if (actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!TextUtils.isEmpty(tips_custom_textview.text)) {
                        setState(2)
                    }

                    DensityUtil.hideSoftInput(this@PostTopicSettingActivity)
                    // Clearing focus fires the focus-loss branch above, which stores the price and
                    // restores the "￥" prefix or the placeholder.
                    tips_custom_textview.clearFocus()
                }
                return false
            }

        })
        // The price is set before focus is cleared. The focus-loss handler then sees st as 0 and
        // only reformats the custom text, leaving price at 9.
        tips_9_textview.setOnClickListener {
            price = 9
            setState(0)

            DensityUtil.hideSoftInput(this@PostTopicSettingActivity)
            tips_custom_textview.clearFocus()
        }
        tips_19_textview.setOnClickListener {
            price = 19
            setState(1)

            DensityUtil.hideSoftInput(this@PostTopicSettingActivity)
            tips_custom_textview.clearFocus()
        }

        // Selects custom only when something was typed. Hiding the keyboard and clearing focus
        // then runs the focus-loss handler, which takes the price.
        commit.setOnClickListener {

            if (!TextUtils.isEmpty(tips_custom_textview.text)){
                setState(2)
            }
            DensityUtil.hideSoftInput(this@PostTopicSettingActivity)
            tips_custom_textview.clearFocus()
        }

        tips_custom_textview.addTextChangedListener(textWatcher)
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // An empty field shows the "1-999" hint. Both branches keep the text centered.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.length == 0) {
                tips_custom_textview.setHint("1-999")
                tips_custom_textview.setGravity(Gravity.CENTER)
            } else {
                tips_custom_textview.setHint("")
                tips_custom_textview.setGravity(Gravity.CENTER)
            }
            try {
                // Values above 1000 are cut to their first three characters, so "1500" becomes
                // "150". The new setText calls this method again, but "150" passes. Non-numeric
                // text such as "￥25" throws and is caught.
                if (Integer.parseInt(s.toString()) > 1000) {
                    tips_custom_textview.setText(s.subSequence(0, 3) as Editable)
                    tips_custom_textview.setSelection(3)
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Resets all three options to their unselected colors, then highlights the one at index i. An
     * index outside 0..2 throws.
     */
    fun  setState(i: Int) {
        this.st = i
        tips_9_textview.setSelected(false)
        tips_9_textview.setTextColor(resources.getColor(R.color.black_ab))
        tips_19_textview.setSelected(false)
        tips_19_textview.setTextColor(resources.getColor(R.color.black_ab))
        tips_custom_textview.setSelected(false)
        tips_custom_textview.setTextColor(resources.getColor(R.color.grey_47))


        list[st].setSelected(true)
        list[st].setTextColor(resources.getColor(R.color.blue_4d70ff))
    }

    /**
     * Hides the keyboard and drops focus from the custom field first. The price area's visibility
     * is then switched at once.
     */
    fun showAnimation(show: Boolean) {
        DensityUtil.hideSoftInput(this)
        tips_custom_textview.clearFocus()
        center_layout.visibility = if (show) View.VISIBLE else View.GONE
    }
}

/*
 * A FrameLayout price field that keeps its text prefixed with ¥ and bounded by a range read from
 * the minPrice and maxPrice attributes, defaulting to 20 and 9999. While typing, the watcher adds
 * the symbol and caps values above the maximum; the minimum and non-positive values are enforced
 * only when focus leaves the field, through checkPrice. getPrice strips the symbol and parses the
 * rest, and showPrice fills the field from a float.
 */
package com.zalnera.social.ui.circle

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zalnera.android.basic.extension.toast
import com.zalnera.social.R
import kotlinx.android.synthetic.main.view_price_input.view.*
import java.text.DecimalFormat

/**
 * 价格输入控件
 */
class PriceInputView(ctx: Context, attrs: AttributeSet? = null) : FrameLayout(ctx, attrs) {
    private val symbol = "¥"
    private var priceMin = 20
    private var priceMax = 9999
    init {
        inflate(context, R.layout.view_price_input, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceInputView)
        val title: String? = typedArray.getString(R.styleable.PriceInputView_title)
        this.priceMax = typedArray.getInteger(R.styleable.PriceInputView_maxPrice, priceMax)
        this.priceMin = typedArray.getInteger(R.styleable.PriceInputView_minPrice, priceMin)
        typedArray.recycle()
        tv_title.text = title
        edt.hint = "$symbol ${priceMin}-${priceMax}"
        // setText inside afterTextChanged fires this watcher again; the second pass sees the
        // symbol and stops unless the value exceeds the maximum. Typing "5" becomes "¥5", "¥10000"
        // becomes "¥9999", and a lone "¥" is cleared.
        edt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (s.trim().toString() == symbol) {
                        edt.setText("")
                    } else if (s.isNotEmpty() && TextUtils.isDigitsOnly(s.toString())) {
                        val text = symbol + s.toString()
                        edt.setText(text)
                        edt.setSelection(text.length)
                    } else if (s.toString().contains(symbol)) {
                        val numString = s.toString().replace(symbol, "")
                        if (!TextUtils.isEmpty(numString) &&
                                TextUtils.isDigitsOnly(numString) &&
                                numString.toDouble() > priceMax) {
                            val text = symbol + priceMax
                            edt.setText(text)
                            edt.setSelection(text.length)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        edt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    checkPrice()
                }
            }

        }
    }

    /*获取价格，无输入时返回-1*/
    fun getPrice():Double{
        if(edt.editableText.toString().trim().isNotEmpty()){
            val trimFormat = edt.editableText.toString().replace(symbol,"").trim()
            if(!TextUtils.isEmpty(trimFormat)){
                // Text that still fails to parse after removing the symbol yields -1 like empty
                // input.
                return trimFormat.toDoubleOrNull() ?: -1.0
            }
        }
        return -1.0
    }
    private fun checkPrice(){
        val newPrice = getPrice()
        when {
            // Empty or unparsable text arrives as -1 and is cleared; with the default minimum,
            // "¥5" is raised to "¥20".
            newPrice <= 0 -> edt.setText("")
            newPrice > priceMax -> {
                edt.setText(symbol + priceMax)
                priceNotice()
            }
            newPrice < priceMin -> {
                edt.setText(symbol + priceMin)
                priceNotice()
            }
        }

    }
    private fun priceNotice(){
        context.toast("价格设置区间:¥20-¥9999")
    }
    fun showPrice(f: Float) {
        // The "0.##" pattern drops trailing zeros and keeps at most two decimals, so 12.0f shows
        // as "¥12" and 12.5f as "¥12.5".
        edt.setText(symbol + DecimalFormat("0.##").format(f))
    }
}

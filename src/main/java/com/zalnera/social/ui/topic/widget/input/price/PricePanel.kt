/*
 * Panel plugin for choosing whether a post is free or paid and at what price. The rule group calls
 * onRuleChecked, which hides or shows the price labels and saves or restores the paid price; the
 * labels set a fixed price or open a custom-price dialog, and getParams reports the result.
 */
package com.zalnera.social.ui.topic.widget.input.price

import android.content.Context
import android.support.annotation.IdRes
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.widget.WitsTintTextView
import com.zalnera.social.R
import com.zalnera.social.ui.circle.create.view.RuleGroupView
import com.zalnera.social.ui.topic.widget.input.InputPlugin
import kotlinx.android.synthetic.main.panel_price.view.*

class PricePanel : LinearLayout, RuleGroupView.OnRuleCheckedListener, InputPlugin {

    // Current price in whole units; zero means free, and getParams treats any value above zero as
    // premium.
    private var price = 0

    // paid price kept while the free option is selected
    private var lastPrice = 0

    // Order matches the fixed prices 9 and 19, then the custom entry.
    private val priceViewIds = intArrayOf(R.id.tv_price1, R.id.tv_price2, R.id.tv_price3)

    private lateinit var customPriceLabel: TextView

    constructor(ctx: Context) : super(ctx) {
        View.inflate(context, R.layout.panel_price, this)
        customPriceLabel = findViewById(R.id.tv_price3)
        setupPriceClicks()
        type_group.setCheckedChangeListener(this)
        // Starts in free mode; askRole is still 0, so a listener call for this is not skipped.
        type_group.setCheckedById(R.id.ask_role_free, true)
    }

    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet) {
        View.inflate(context, R.layout.panel_price, this)
        customPriceLabel = findViewById(R.id.tv_price3)
        setupPriceClicks()
        type_group.setCheckedChangeListener(this)
        type_group.setCheckedById(R.id.ask_role_free, true)
    }

    override val pluginName: String
        get() = "price"

    override fun getPluginView(): View? {
        return this
    }

    private fun setupPriceClicks() {
        priceViewIds
                .map { layout_labels.findViewById<TextView>(it) }
                .forEach {
                    it.setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                R.id.tv_price1 -> price = 9
                                R.id.tv_price2 -> price = 19
                                R.id.tv_price3 -> {
                                    showCustomPriceDialog()
                                }
                            }
                            // Runs at once, so the custom label is highlighted before the dialog
                            // returns while price keeps its old value.
                            updatePriceViewStatus(v.id, false)
                        }
                    })
                }
    }

    private fun showCustomPriceDialog() {
        // The dialog needs a FragmentActivity; in any other context nothing opens and price is
        // unchanged.
        if (context is FragmentActivity) {
            CustomPriceDialog.show(context as FragmentActivity, object : CustomPriceDialog.Callback {
                override fun onPriceSelected(myPrice: Int) {
                    price = myPrice
                    customPriceLabel.text = "¥$price"
                }
            })
        }
    }

    override fun getParams(): Map<String, Any> {
        return if (price > 0) {
            // Price is multiplied by 100 as a Float, so 19 is sent as 1900.0.
            mapOf("price" to price.toLong() * 100f, "is_premium" to true)
        } else {
            mapOf("is_premium" to false)
        }
    }

    // 0 before any choice, 1 for free, 2 for paid; repeated checks of the same option return
    // early.
    private var askRole = 0

    override fun onRuleChecked(group: RuleGroupView, @IdRes checkedId: Int) {
        when (checkedId) {
            R.id.ask_role_free -> {
                if (askRole == 1) return
                askRole = 1
                // Saved so choosing paid again restores it, e.g. 19 returns as 19.
                if (price > 0) lastPrice = price
                price = 0
                layout_set_price_label.visibility = View.GONE
            }
            R.id.ask_role_pay -> {
                if (askRole == 2) return
                askRole = 2
                price = lastPrice
                layout_set_price_label.visibility = View.VISIBLE
                // No earlier paid price: clicking the first label sets price to 9 and highlights
                // it.
                if (price == 0) {
                    layout_labels.findViewById<TextView>(R.id.tv_price1).performClick()
                }
            }
        }
    }

    private fun updatePriceViewStatus(id: Int, clearSelect: Boolean) {
        for (i in 0 until priceViewIds.size) {
            val tv = layout_labels.findViewById<View>(priceViewIds[i]) as WitsTintTextView
            if (clearSelect) {
                tv.setSelected(false)
            } else {
                tv.setSelected(priceViewIds[i] == id)
            }
        }
    }
}

/*
 * Builds the intro from the CircleDetail that newInstance puts into the arguments, and shows
 * nothing when it is absent. getData fetches nothing. initView fills the description, owner, join
 * rule and price texts once.
 */
package com.zalnera.social.ui.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import unnamed.WitsFragment
import java.text.DecimalFormat

/**
 * "简介", the first tab of a circle's page for non-members: what the circle is about, who runs it,
 * how to join and what it costs.
 */
class CircleIntroFragment : WitsFragment() {

    private val detail: CircleDetail? by lazy { arguments?.getParcelable<CircleDetail>("circleDetail") }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_circle_intro, container, false)

    override fun initView(view: View) {
        val detail = detail ?: return
        view.findViewById<TextView>(R.id.tv_intro_description)!!.text = detail.description
        view.findViewById<TextView>(R.id.tv_intro_owner)!!.text = detail.owner?.display_name ?: ""
        // Premium takes precedence over the join rule: a premium circle with join_rule id 2 still
        // shows paid joining. Id 2 alone shows joining by application, and anything else,
        // including a null rule, shows free joining.
        view.findViewById<TextView>(R.id.tv_intro_join_rule)!!.text = when {
            detail.is_premium -> "付费加入"
            detail.join_rule?.id == 2 -> "申请加入"
            else -> "自由加入"
        }
        // Each price is divided by 100 and printed with at most two decimals, one line per sku:
        // 1990 prints ¥19.9 and 2000 prints ¥20. A null sku list gives an empty text.
        val format = DecimalFormat("0.##")
        view.findViewById<TextView>(R.id.tv_intro_price)!!.text = detail.sku_items?.joinToString("\n") {
            "¥" + format.format(it.price / 100.0) + " / " + (it.charge_type?.name ?: "")
        } ?: ""
    }

    override fun getData() {
    }

    companion object {
        fun newInstance(circleId: Int, detail: CircleDetail?): CircleIntroFragment = CircleIntroFragment().apply {
            arguments = Bundle().apply {
                putInt("circleId", circleId)
                putParcelable("circleDetail", detail)
            }
        }
    }
}

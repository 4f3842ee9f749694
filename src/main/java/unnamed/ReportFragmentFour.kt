/*
 * Shows a result screen whose title and body text depend on the host ReportActivity's type, and
 * finishes the host when the close view is tapped. getView inflates the layout. initView and
 * getData both read the fragment's view property rather than a parameter, so they need that view
 * to exist already. The host is held as a ReportListener only between attach and detach.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.social.R
import com.zalnera.social.ui.report.ReportActivity
import com.zalnera.social.ui.report.ReportListener

class ReportFragmentFour : WitsFragment() {
    private var reportListener: ReportListener? = null

    override fun getData() {
        // This throws if the fragment is not attached, so getData must run while a host activity
        // exists.
        val activity = activity!!

        if (activity is ReportActivity) {
            // Any other type, or a host that is not a ReportActivity, leaves the layout's default
            // title and body text in place.
            when (activity.type) {
                "review" -> {
                    view!!.findViewById<TextView>(R.id.report_four_title).text = "已提交"
                    view!!.findViewById<TextView>(R.id.report_four_content).text = "感谢你的反馈，示例团队将会尽快处理。"
                }
                "blacklist" -> {
                    view!!.findViewById<TextView>(R.id.report_four_title).text = "已加入黑名单"
                    view!!.findViewById<TextView>(R.id.report_four_content).text = "已经把对方加入黑名单，对方将不能加入你的圈子、向你发送私信或评论你在任何圈子的话题。\n" +
                            "如需解除黑名单，你可以在“我的-设置-黑名单”中修改黑名单设置。"
                }
            }
        }
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.report_four, container, false)
        return view
    }

    override fun initView(v: View) {
        // This looks up the close view in the fragment's view property, not in the passed v.
        val tv_close = view!!.findViewById<TextView>(R.id.report_four_close)
        tv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity = activity
                // The host is finished only if the fragment is still attached when the tap
                // arrives.
                if (activity != null) {
                    activity.finish()
                }
            }
        })
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The listener is set only when the host implements ReportListener; otherwise it stays
        // null.
        if (context is ReportListener) {
            reportListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The reference is cleared on detach so the fragment keeps no hold on a host it has left.
        reportListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

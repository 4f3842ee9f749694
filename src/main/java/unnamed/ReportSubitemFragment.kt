/*
 * Shows the subitem titles of one report category and forwards clicks to the host. newInstance
 * stores the report in the arguments. onAttach picks up the listener, initView gives the list a
 * vertical layout, and setData then picks the item with the given id, fills the adapter with its
 * subitem titles and attaches it. setData reads the view and the arguments, so it has to be called
 * after both exist.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.social.R
import com.zalnera.social.bean.chat.SusReport
import com.zalnera.social.ui.report.ReportListener
import kotlinx.android.synthetic.main.report_two.*

class ReportSubitemFragment : WitsFragment() {
    // Set only when the attached context implements ReportListener and cleared on detach, so
    // clicks after detach are ignored.
    private var reportListener: ReportListener? = null
    var mAdapter: ReportAdapterTwo? = null
    lateinit var mData: MutableList<String>
    lateinit var susReport: SusReport
    lateinit var item: SusReport.ItemsBean
    fun setData(id: Int) {
        // The "data" key matches the one newInstance writes; !! throws if the fragment was built
        // without arguments.
        susReport = arguments!!.getParcelable<SusReport>("data")
        // No break, so if several items share the id, the last match wins; with no match, item
        // stays uninitialized and the check below leaves the list empty.
        for (bean in susReport.items) {
            if (bean.id == id) {
                item = bean
            }
        }
        mAdapter = ReportAdapterTwo(context!!)
        mData = ArrayList()
        // Titles are added in subitem order, so a list position maps straight back to
        // item.subitems.
        if (this::item.isInitialized) {
            for (subitemsBean in item.subitems) {
                mData.add(subitemsBean.title)
            }
        }
        mAdapter?.setData(mData)
        mAdapter?.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                if (reportListener != null) {
                    // The click position indexes item.subitems because mData was built from it in
                    // the same order.
                    val type = item.subitems[position].type
                    reportListener!!.onTextReasonEntered(view, position, type)
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        })
        // Reached through the synthetic layout accessor, so it needs the inflated report_two view.
        val recyclerView = reportRecyclerView_two
        recyclerView.adapter = mAdapter
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is ReportListener) {
            reportListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        reportListener = null
    }

    override fun initView(view: View) {
        // A vertical, non-reversed list; the adapter is attached later in setData.
        val recyclerView = reportRecyclerView_two
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.report_two, container, false)

        return view
    }


    // Empty on purpose here because the content comes from setData rather than a load step.
    override fun getData() {}

    companion object Factory {
        fun newInstance(report: SusReport?): WitsFragment {
            val fragment = ReportSubitemFragment()
            val args = Bundle()
            // May store null; setData would then fail when it reads items.
            args.putParcelable("data", report)
            fragment.arguments = args
            return fragment
        }
    }
}

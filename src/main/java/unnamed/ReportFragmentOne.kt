/*
 * Shows the items of a SusReport from the fragment arguments as a vertical list and passes item
 * taps to a host that implements ReportListener. Instances should come from newInstance, because
 * initView reads the "data" argument and throws when it is missing. The listener is set in
 * onAttach and cleared in onDetach, so taps made after detaching are ignored.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.logger.Logger
import com.zalnera.social.R
import com.zalnera.social.bean.chat.SusReport
import com.zalnera.social.ui.report.ReportListener

class ReportFragmentOne : WitsFragment() {

    lateinit var susReport: SusReport

    var reportListener: ReportListener? = null

    var mAdapterOne: ReportAdapterOne? = null


    override fun initView(view: View) {
        Logger.d("ReportFragmentOne","initView")

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.reportRecyclerView)

        recyclerView.layoutManager = LinearLayoutManager(context)

        // This must run before the adapter is filled, because replaceItems reads susReport.items.
        // A null "data" argument makes this assignment throw.
        susReport = arguments!!.getParcelable<SusReport>("data")

        mAdapterOne = ReportAdapterOne(context!!)

        mAdapterOne?.replaceItems(susReport.items)


        mAdapterOne?.setBindConfig(object : ItemClickListener {

            override fun onItemClick(view: View?, position: Int) {
                if (reportListener != null) {
                    // The tapped item is fetched from the adapter by position and cast to
                    // ItemsBean. An item of any other type throws ClassCastException.
                    reportListener!!.onReportItemSelected(view, position, mAdapterOne!!.getItem(position) as SusReport.ItemsBean)
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        })

        view!!.findViewById<RecyclerView>(R.id.reportRecyclerView).adapter=mAdapterOne

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Only a host context that implements ReportListener receives selections. With any other
        // host, taps do nothing.
        if (context is ReportListener) {
            reportListener = context as ReportListener?
        }
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.report_one, container, false)
        return view
    }


    override fun getData() {}

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDetach() {
        super.onDetach()
        this.reportListener = null
    }


    companion object Factory{
        fun newInstance(report:SusReport?): WitsFragment {
            Logger.d("ReportFragmentOne","newInstance")
            val fragment = ReportFragmentOne()
            val data = Bundle()
            data.putParcelable("data", report)
            fragment.arguments = data
            return fragment
        }
    }
}

/*
 * Lets the user pick up to nine images in a three-column grid and submits them with report details
 * taken from the hosting ReportActivity. Images reach ReportAdapterThree through onActivityResult,
 * either as gallery paths added directly or as a camera uri that is resolved first.
 * ReportThreePresenter reports back through apiError, error or reportSuccess, and success
 * dismisses via the ReportListener captured in onAttach. getData must run before add, submit or
 * result handling, since each of them reads mAdapter.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zalnera.android.basic.explorer.photo.PhotoPicker
import com.zalnera.android.basic.logger.Logger
import com.zalnera.social.R
import com.zalnera.social.bean.file.WitsImageInfo
import com.zalnera.social.ui.report.ReportActivity
import com.zalnera.social.ui.report.ReportListener
import io.reactivex.Observable

class ReportFragmentThree: WitsFragment(), ReportAdapterThree.ReportAdapterThreeListener, ReportThreePresenter.ReportThreeCallBack {

    override fun clickItem(position: Int, info: WitsImageInfo) {
        // Clicks on a picked image need no handling here.
    }

    lateinit var mAdapter: ReportAdapterThree

    var presenter = ReportThreePresenter(this)
    var photoUri: Uri? = null
    /**
     * Set only when the attached context implements ReportListener and cleared in onDetach, so
     * reportSuccess does nothing while detached.
     */
    var reportListener: ReportListener? = null

    override fun getData() {

        // Each call replaces any earlier adapter together with the images it held.
        mAdapter = ReportAdapterThree(context!!)
        val recyclerView: RecyclerView = view!!.findViewById(R.id.report_three_recyclerview)
        recyclerView.adapter = mAdapter
        mAdapter.setListener(this)
    }

    override fun initView(view: View) {

        val recyclerView: RecyclerView = view!!.findViewById(R.id.report_three_recyclerview)
        recyclerView.layoutManager = GridLayoutManager(context, 3)

        view!!.findViewById<Button>(R.id.report_three_submit_button)
                .setOnClickListener {
                    val activity = activity

                    if (activity is ReportActivity) {
                        // Takes the title of the first report item whose id matches itemId; a
                        // missing susReport, items list or match gives an empty reason.
                        val reason = activity.susReport?.items?.firstOrNull { it.id == activity.itemId }?.title ?: ""
                        presenter.submitReport(mAdapter.getItems(), activity.isNetworkAvailable(), activity.userId, activity.itemId, activity.type, reason)
                    }
                }
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.report_three, container, false)
    }

    override fun apiError(code: Int, msg: String?): Boolean {

        DensityUtil.showToast(context, msg)
        return true
    }

    override fun error(throwable: Throwable?): Boolean {

        // A null throwable shows the text null, since toString is called on a nullable value.
        DensityUtil.showToast(context, throwable.toString())
        return true
    }

    override fun reportSuccess(s: String?) {

        reportListener?.onDismiss()
    }

    /**
     * With three images already picked the picker allows six more; with nine it is asked for at
     * most zero while minCount stays one.
     */
    override fun add() {

        // At most nine images in total, counting those already picked
        PhotoPicker.Builder(this).title("选中图片")
                .requestCode(PhotoPicker.REQUEST_CODE)
                .maxCount(9 - (mAdapter.getItems()?.size ?: 0))
                .minCount(1)
                .multiSelect(true)
                .crop(false)
                .showGif(false)
                .showCamera(true)
                .compress(true)
                .themeColor(R.color.witsColorAccent)
                .start()
    }

    override fun onDestroyView() {

        super.onDestroyView()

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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        Logger.debug("ReportFragmentThree", "requestCode:$requestCode data ? ${data != null}")
        // A camera shot comes back as a uri, a gallery pick as a list of paths
        if (requestCode == 10607) {
            // A non-null uri is taken as a camera shot and stored in photoUri for
            // compressCameraPhoto to read.
            if (data?.data != null) {
                photoUri = data.data

                compressCameraPhoto()
            } else {
                val selectUrls = data?.getStringArrayListExtra("extra_string_array_list")

                // Without the extra list nothing is added.
                if (selectUrls != null) transformerPhoto(selectUrls)
            }

        }
    }

    private fun transformerPhoto(selectUrls: ArrayList<String>) {

        val photos = ArrayList<WitsImageInfo>()

        selectUrls.forEach {
            photos.add(getFile(it))
        }

        mAdapter.addAll(photos)

        // Shows the adapter's total after the append, so two earlier images plus three new ones
        // display 5 before the suffix.
        view!!.findViewById<TextView>(R.id.report_three_count_textview).text = buildString {
            append(mAdapter.getItems().size)
            append("张")
        }
    }

    private fun compressCameraPhoto() {

        // photoUri is passed through UriResolver to a path string; each emitted path becomes one
        // adapter item, and failures are only logged.
        Observable.just(photoUri)
                .compose(SchedulerProvider.applySchedulers())
                .lift(UriResolver(context))
                .subscribe({
                    mAdapter.add(getFile(it))
                    mAdapter.notifyDataSetChanged()
                }, {
                    Logger.error(it.message)
                })
    }

    /**
     * Only filePath is set on the new WitsImageInfo.
     */
    private fun getFile(filePath: String): WitsImageInfo {

        val info = WitsImageInfo()
        info.filePath = filePath

        return info
    }

}

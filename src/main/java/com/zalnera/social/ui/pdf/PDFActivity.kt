/*
 * Shows a PDF downloaded from a URL passed in the launching intent. initView reads the URL and
 * FileData extras, gives the URL to a PdfHelper and shows a progress bar; the helper reports back
 * through onProgress and onDownloaded. onDownloaded hands the stream to pdfView, whose load,
 * page-change and page-error callbacks come back to this activity. The toolbar share action passes
 * the same FileData to FileOpener. launch builds the intent with the extra keys that initView
 * reads.
 */
package com.zalnera.social.ui.pdf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.bean.post.FileData
import com.zalnera.social.util.FileOpener
import kotlinx.android.synthetic.main.activity_pdf.*
import java.io.File
import java.io.InputStream
import unnamed.ToastUtil

class PDFActivity : WitsActivity(), OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, PdfHelper.DownloadListener, WitsToolBar.OptionItemClickListener {
    lateinit var fileData: FileData
    internal var helper: PdfHelper? = null
    override fun initView() {
        toolbar.setToolbarTitle(this, "PDF阅读")
        toolbar.setAction(arrayOf(getString(R.string.icon_share)))
        toolbar.setOptionItemClickListener(this)
        val bundle = intent.extras
        val url = bundle!!.getString("extra_pdf_url")
        fileData = bundle!!.getParcelable("extra_file_data")
        helper = PdfHelper(this)
        helper?.setDownloadListener(this)
        helper?.download(url ?: return)
        progress.visibility = View.VISIBLE
        // A max of 100 matches onProgress, which scales the fraction p by 100.
        progress.max = 100
    }


    override fun getContentViewRes(): Int {
        return R.layout.activity_pdf
    }

    override fun onOptionItemClick(view: View?, position: Int) {
        // Index 0 is the share icon, the only action set in initView.
        if (position == 0) {//share
            FileOpener.shareFile(this as Activity, fileData)
        }
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        // The page index is zero-based, so the first page shows as 1.
        page_btn.text = (page + 1).toString()

    }

    override fun loadComplete(pages: Int) {
        log("loadComplete")
        progress.visibility = View.GONE
    }

    override fun onPageError(page: Int, t: Throwable?) {
        log("onPageError")
    }

    override fun onDestroy() {
        // This activity is the helper's download listener, so the download is cancelled before the
        // activity goes away.
        helper?.cancelDownload()

        super.onDestroy()

    }

    fun log(ss: String) {
        Logger.log("PDFActivity", ss)
    }


    override fun onDownloaded(file: File?, stream: InputStream?) {
        // A null stream counts as a failed download: hide the progress bar, show a toast and skip
        // rendering.
        if (stream == null) {
            progress.visibility = View.GONE
            ToastUtil.show("PDF下载失败")
            return
        }
        // Vertical scrolling, 10 spacing between pages and fit on both axes; loadComplete hides
        // the progress bar once the document opens.
        pdfView.fromStream(stream)
                .defaultPage(0)
                .onPageChange(this)
                .swipeHorizontal(false)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(null)
                .spacing(10)
                .onPageError(this)
                .pageFitPolicy(FitPolicy.BOTH)
                .load()
    }

    override fun onProgress(p: Float) {
        Logger.log("PDFActivity", p.toString())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For example, p = 0.42 gives 42 of 100; the animated overload exists only from API 24
            // (N).
            progress.setProgress((p * 100).toInt(),true)

        } else {
            progress.setProgress((p * 100).toInt())
        }
    }

    companion object {

        /**
         * url may be null, and then initView returns before any download starts.
         */
        fun launch(context: Context, url: String?, file: FileData) {


            val intent = Intent(context,
                    PDFActivity::class.java)
            val extras = Bundle()
            extras.putString("extra_pdf_url", url)
            extras.putParcelable("extra_file_data", file)
            intent.putExtras(extras)

            context.startActivity(intent)
        }
    }
}

/*
 * Receives the file list requested by PDF_Go and opens PDFActivity with the first entry's url and
 * the original FileData.
 */
package com.zalnera.social.ui.pdf

import android.content.Context
import com.zalnera.android.basic.bean.QiniuFile
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.post.FileData

class PdfUrlCallback(private val context: Context, private val file: FileData) : EntitySubscriber<List<QiniuFile>>() {

    public override fun onNext(qiniuFiles: List<QiniuFile>) {
        // An empty list throws here.
        PDFActivity.launch(context, qiniuFiles[0].url, file)
    }

}

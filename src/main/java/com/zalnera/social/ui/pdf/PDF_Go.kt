/*
 * Requests file entries for the FileData's file_token through ApiService, applies
 * RequestTransformer, and lets PdfUrlCallback open PDFActivity with the result.
 */
package com.zalnera.social.ui.pdf

import android.content.Context
import com.zalnera.android.basic.bean.QiniuFile
import com.zalnera.social.bean.post.FileData
import unnamed.ApiClient
import unnamed.ApiService
import unnamed.RequestTransformer

object PDF_Go {
     fun go(context: Context, file: FileData) {
        val client = ApiClient.create(ApiService::class.java)
        client.getQiniuFiles(QiniuFile.genQiniuBody("attname=", file.file_token))
                .compose(RequestTransformer())
                .subscribe(PdfUrlCallback(context, file))
    }

}

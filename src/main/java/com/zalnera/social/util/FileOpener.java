/*
 * Turns a FileData into a download URL and hands it to one of two actions. open and shareFile each
 * pass a lambda to requestUrl. requestUrl asks the file service through ApiClient for the
 * QiniuFile list built from the file token, then runs the lambda with the first entry's url when
 * the response arrives. open shows the URL with ACTION_VIEW, while shareFile sends the URL itself
 * as plain text.
 */
package com.zalnera.social.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.basic.bean.QiniuFile;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.social.bean.post.FileData;

import java.util.List;

import io.reactivex.functions.Consumer;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.RequestTransformer;
import unnamed.ToastUtil;

/**
 * Opens or shares a topic's file (one that is neither a photo nor a PDF) through another app. The
 * file's download URL comes from the file service, as for the PDF viewer (PDF_Go).
 */
public class FileOpener {

    public static void open(final Activity activity, FileData file) {
        // A chooser is shown every time, even when only one app could take the intent.
        requestUrl(file, url -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(Intent.createChooser(intent, "打开文件"));
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("没有可以打开该文件的应用");
            }
        });
    }

    public static void shareFile(final Activity activity, FileData file) {
        requestUrl(file, url -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Only the link is shared as text; the file's bytes are not attached.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            activity.startActivity(Intent.createChooser(intent, "分享文件"));
        });
    }

    private static void requestUrl(FileData file, final Consumer<String> action) {
        ApiClient.create(ApiService.class)
                .getQiniuFiles(QiniuFile.genQiniuBody("attname=", file.file_token))
                .compose(new RequestTransformer<>())
                .subscribe(new EntitySubscriber<List<QiniuFile>>() {
                    @Override
                    public void onNext(List<QiniuFile> files) {
                        // A null or empty list, or a first entry without a url, ends with a toast
                        // and the action never runs; entries after the first are ignored.
                        if (files == null || files.isEmpty() || TextUtils.isEmpty(files.get(0).url)) {
                            ToastUtil.show("文件地址获取失败");
                            return;
                        }
                        // RxJava's Consumer.accept declares Exception, so the call must be
                        // wrapped; a failure inside the action is printed, not shown to the user.
                        try {
                            action.accept(files.get(0).url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

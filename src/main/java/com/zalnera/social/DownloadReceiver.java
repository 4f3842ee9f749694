/*
 * Handles DownloadManager broadcasts. On completion it looks up the finished download by id and
 * works out its local file. It then opens that file and shows a notification, or toasts an error
 * when no file name is found. Notification-click broadcasts are received but do nothing.
 */
package com.zalnera.social;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.util.FileOpener;

import unnamed.AppInstallChecker;
import unnamed.ToastUtil;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        String action = intent.getAction();

        switch (action){
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                DownloadManager.Query query = new DownloadManager.Query();
                // A missing id extra defaults to 0, and the query then filters on that value.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                // An empty cursor, as for an unknown id, leads to no toast and no action.
                if (c.moveToFirst()) {
                    String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String mediaType = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    String filename;
                    // Above API 23 the file name is the path of the local URI. On 23 and below it
                    // comes from COLUMN_LOCAL_FILENAME.
                    if (Build.VERSION.SDK_INT > 23) {
                        filename = uriString == null ? null : Uri.parse(uriString).getPath();
                    } else {
                        filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                    Logger.debug("DownloadReceiver", "onReceive: filename " + filename);

                    if(filename!= null){
                        ToastUtil.show("文件下载完成，请在内存卡/Download/Jianshi目录下查看文件");
                        // The opened and notified path always comes from the local URI, even when
                        // filename came from the filename column.
                        String path= Uri.parse(uriString).getPath();
                        FileOpener.open(context, path);

                        new AppInstallChecker.DownloadNotifierBuilder(context.getApplicationContext(), path, mediaType).show();
                    }else {
                        ToastUtil.show("文件下载出错");
                    }
                }
                break;
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                break;
        }
    }
}

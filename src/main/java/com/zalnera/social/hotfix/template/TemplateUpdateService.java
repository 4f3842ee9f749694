/*
 * Runs on the IntentService worker thread, so the template list request blocks there through
 * blockingFirst, and each download is synchronous. For each template whose needUpdate is true,
 * update fetches upgradeUrl and unpacks the zip into files/templates/<dir>. It calls done with
 * that folder only when at least one file was written. Any exception, from the list request or
 * from a single template, is logged and ends the whole run, so the remaining templates wait for
 * the next start.
 */
package com.zalnera.social.hotfix.template;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.bean.hotfix.TemplateInfo;
import com.zalnera.social.bean.hotfix.TemplateVersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;
import unnamed.ApiClient;
import unnamed.HttpClientFactory;
import unnamed.RequestTransformer;
import unnamed.TemplateApi;

/**
 * Keeps the web page templates (TemplateInfo) up to date: reads the template list from the
 * server, and unpacks the zip of each one that needs an update into its folder, which
 * TemplateInfo.done records.
 */
public class TemplateUpdateService extends IntentService {
    private static final String TAG = "TemplateUpdateService";

    public TemplateUpdateService() {
        super(TAG);
    }

    /**
     * Any failure to start the service is logged, never thrown to the caller.
     */
    public static void start(Context context) {
        try {
            context.startService(new Intent(context, TemplateUpdateService.class));
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            TemplateVersionInfo info = ApiClient.create(TemplateApi.class).fetchTemplateVersionInfo()
                    .compose(new RequestTransformer<TemplateVersionInfo>(false)).blockingFirst();
            // A list with no items is not an error; the run just ends.
            if (info.items == null) return;
            for (TemplateInfo template : info.items) {
                if (template.needUpdate()) update(template);
            }
        } catch (Exception e) {
            Logger.error(TAG, "template update: " + e.getMessage());
        }
    }

    private void update(TemplateInfo template) throws Exception {
        File dir = new File(new File(getFilesDir(), "templates"), template.dir());
        Request request = new Request.Builder().url(template.upgradeUrl()).build();
        // Both the response and the zip stream are closed by try-with-resources, also on the early
        // returns below.
        try (Response response = HttpClientFactory.getClient().newCall(request).execute();
             ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
            if (!response.isSuccessful()) {
                Logger.error(TAG, "template download: " + response.code());
                return;
            }
            dir.mkdirs();
            boolean unpacked = false;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Only the last part of the entry's name is kept, so entries are flattened:
                // "web/js/app.js" lands at dir/app.js. Two entries with the same last name
                // overwrite each other.
                File file = new File(dir, new File(entry.getName()).getName());
                if (entry.isDirectory()) continue;
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(zip, out);
                }
                unpacked = true;
            }
            // An archive with no file entries still returns before done, so the folder is not
            // recorded.
            if (!unpacked) {
                Logger.error(TAG, "template download: no entries");
                return;
            }
        }
        // Reached only after the streams are closed and at least one file was written.
        template.done(dir);
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        // ZipInputStream.read returns -1 at the end of the current entry, so each copy stops there
        // and getNextEntry moves on.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
    }
}

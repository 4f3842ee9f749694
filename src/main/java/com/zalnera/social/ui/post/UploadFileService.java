/*
 * An IntentService that runs uploads and hands each result to whichever caller asks for that file,
 * before or after the upload ends. startUpload and startBatchUpload put files under the "photo",
 * "file", "photos" or "files" extras. onHandleIntent merges the single extras into the lists and
 * runs the file pipeline, then the photo pipeline. Results land in the static uploadedFiles map
 * keyed by filePath. requestFile either delivers a stored result at once or parks its callback in
 * pendingCallbacks until a pipeline emits that path. After a result is delivered to a callback,
 * both map entries for the path are removed.
 */
package com.zalnera.social.ui.post;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.social.bean.file.WitsImageInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.Identity;
import unnamed.ImageUploadTransformer;
import unnamed.SchedulerProvider;
import unnamed.SchedulerWrapper;

/**
 * 单独在全局使用的IntentService, 负责把发布时的上传任务，由Activity转由此Service全权处理，
 * Activity只需要注册上传完成的回调函数接收数据就可以了。
 */
public class UploadFileService extends IntentService {
    public UploadFileService() {
        // Gives the IntentService worker thread its name.
        super("UploadFileService");
    }

    /**
     * 已经上传的文件
     */
    private static ArrayMap<String, WitsFile> uploadedFiles = new ArrayMap<>();

    /**
     * 等待上传的监听
     */
    private static final HashMap<String, UploadCallback> pendingCallbacks = new HashMap<>();

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Missing or empty extras become empty lists, so the later add calls always have a list to
        // add to.
        List<WitsImageInfo> photos = intent.getParcelableArrayListExtra("photos");
        if (CollectionUtils.isEmpty(photos)) {
            photos = new ArrayList<>();
        }
        List<WitsFile> files = intent.getParcelableArrayListExtra("files");
        if (CollectionUtils.isEmpty(files)) {
            files = new ArrayList<>();
        }
        WitsFile singleFile = intent.getParcelableExtra("file");
        if (singleFile != null) {
            // The single file is merged before uploadFiles runs, but the single photo is merged
            // only after, just before uploadPhotos.
            files.add(singleFile);//单个文件添加到 非图片的文件列表中
        }
        uploadFiles(files);
        WitsImageInfo singlePhoto = intent.getParcelableExtra("photo");
        if (singlePhoto != null) {
            photos.add(singlePhoto);
        }
        uploadPhotos(photos);
    }

    public static void startUpload(Context context, final WitsFile file) {
        final Intent i = new Intent(context, UploadFileService.class);
        // The runtime type picks the extra, and so the pipeline: a WitsImageInfo goes through the
        // photo upload, anything else through the file path.
        i.putExtra((file instanceof WitsImageInfo)?"photo":"file", file);
        context.startService(i);
    }

    private void uploadPhotos(final List<WitsImageInfo> photos) {
        Observable.just(photos)
        .compose(new SchedulerWrapper(this))
        .compose(new ImageUploadTransformer())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new EntitySubscriber<WitsFile>(){
                    @Override
                    public void onNext(WitsFile obj) {
                        final WitsImageInfo witsImageInfo = (WitsImageInfo) obj;///图片信息
                        final String filePath = obj.filePath;
                        // Stored before the callback lookup, so a later requestFile for this path
                        // can still find the result when nobody is waiting yet.
                        uploadedFiles.put(filePath, obj);
                        final UploadCallback callback = pendingCallbacks.get(filePath);///回调
                        if (null != callback) {
                            callback.onUploaded(filePath, obj);
                            // Clearing both maps after delivery means each result reaches one
                            // callback only.
                            removePending(filePath);
                            removeUploaded(filePath);
                        }
                    }
                });

    }

    public static void startBatchUpload(Context context, List<WitsFile> witsFiles) {
        if (CollectionUtils.isEmpty(witsFiles))
            return;
        final Intent i = new Intent(context, UploadFileService.class);
        //是否是图片
        i.putParcelableArrayListExtra((witsFiles.get(0) instanceof WitsImageInfo)?"photos":"files",new ArrayList<WitsFile>(witsFiles));
        context.startService(i);
    }

    public static void removePending(String filePath) {
        pendingCallbacks.remove(filePath);
    }

    private void uploadFiles(List<WitsFile> files) {
        Observable.just(files)
        .compose(new Identity())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new EntitySubscriber<List<? extends WitsFile>>(){
                    @Override
                    public void onNext(List<? extends WitsFile> fileList) {
                        for (WitsFile file : fileList) {
                            String filePath = file.filePath;
                            // Same store-then-notify order as the photo pipeline, so early and
                            // late requesters are both served.
                            uploadedFiles.put(filePath, file);
                            UploadCallback callback = pendingCallbacks.get(filePath);
                            if (callback != null) {
                                callback.onUploaded(filePath, file);
                                removePending(filePath);
                                removeUploaded(filePath);
                            }
                        }
                    }
                });
    }

    /**
     * 已上传完成则立即回调结果，否则先以 null 回调并等待上传完成。
     */
    public static void requestFile(String filePath, UploadCallback callback) {
        if (uploadedFiles.containsKey(filePath)) {
            callback.onUploaded(filePath, uploadedFiles.get(filePath));
            removeUploaded(filePath);
            removePending(filePath);
        } else {
            // Callers must treat a null file as not yet uploaded and expect a second call with the
            // result.
            callback.onUploaded(filePath, null);
            // A second request for the same path replaces the earlier waiting callback, which then
            // never hears back.
            pendingCallbacks.put(filePath, callback);
        }
    }

    public static void removeUploaded(String filePath) {
        uploadedFiles.remove(filePath);
    }


    /**
     * Gets a null file from requestFile while the upload for that path has not finished.
     */
    public interface UploadCallback {
         void onUploaded(String filePath, @Nullable WitsFile file);
    }
}

/*
 * Turns the result intent of an image picker into WitsImageInfo objects and hands them one at a
 * time to ResultListener. A single data URI is resolved to a file path through UriResolver on the
 * schedulers SchedulerProvider supplies, while lists of string paths or Photo parcelables are
 * mapped directly.
 */
package com.zalnera.social.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnera.android.basic.explorer.data.model.Photo;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.bean.file.WitsImageInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import unnamed.SchedulerProvider;
import unnamed.SimpleObserver;
import unnamed.UriResolver;
import unnamed.CollectionUtils;

public class ImagePickResultHandler {
    private ResultListener listener;
    private Context context;

    public ImagePickResultHandler(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void extractImages(Intent intent) {
        // A data URI takes precedence; otherwise both extras are read and each non-empty list is
        // delivered, so a result carrying both yields both. Any exception, including one from a
        // null intent, is swallowed and nothing is delivered.
        try {
            if (intent.getData() != null) {
                deliverUri(intent.getData());
            } else {
                ArrayList<String> paths = intent.getStringArrayListExtra("extra_string_array_list");
                if (!CollectionUtils.isEmpty(paths)) {
                    deliverPhotos(paths);
                }
                ArrayList<Photo> photos = intent.getParcelableArrayListExtra("extra_parcelable_array_list");
                if (!CollectionUtils.isEmpty(photos)) {
                    deliverPhotos(photos);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before logging; only one request code is acted on.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Logger.log("requestCode:" + requestCode);
        switch (requestCode) {
            case 10607:
                extractImages(data);
                break;
        }
    }

    private void deliverUri(Uri uri) {
        Observable.just(uri)
                .lift(new UriResolver(context))
                .compose(SchedulerProvider.applySchedulers())
                .map(path -> {
                    WitsImageInfo imageInfo = new WitsImageInfo();
                    imageInfo.filePath = path;
                    return imageInfo;
                })
                .subscribe(new SimpleObserver<WitsImageInfo>() {
                    @Override public void onNext(WitsImageInfo value) {
                        notifyResult(value);
                    }
                });
    }

    private void notifyResult(WitsImageInfo value) {
        // Without a listener the result is dropped.
        if(listener != null){
            listener.onImageSelected(value);
        }
    }

    private void deliverPhotos(List<?> paths) {
        // fromIterable with no scheduler runs the mapping and notifications synchronously on the
        // calling thread. A Photo keeps its useOriginal flag; a String path leaves useOriginal
        // unset.
        Observable.fromIterable(paths).map(o -> {
            WitsImageInfo imageInfo = new WitsImageInfo();
            if(o instanceof Photo){
                final Photo photo = (Photo) o;
                imageInfo.filePath = photo.getPath();
                imageInfo.useOriginal = photo.isUseOriginal();
            }else {
                imageInfo.filePath = (String) o;
            }
            return imageInfo;
        }).subscribe(new SimpleObserver<WitsImageInfo>() {
            @Override public void onNext(WitsImageInfo value) {
                notifyResult(value);
            }
        });
    }

    public interface ResultListener {
        void onImageSelected(WitsImageInfo imageInfo);
    }
}

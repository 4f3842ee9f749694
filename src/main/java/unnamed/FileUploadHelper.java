/*
 * Uploads local files to Qiniu object storage. uploadConfiguration builds the SDK configuration;
 * uploadFileWithMode either hands one file to an RxJava chain through QiniuUploader with retries
 * or blocks on a synchronous put, and reports the outcome only through the log. attachUploadTokens
 * waits for a list of upload tokens, copies each token, key and url onto the file at the same
 * index, then starts all uploads together and emits each file as its upload succeeds.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.basic.app.option.AppOption;
import com.zalnera.android.basic.app.option.AppOptionManager;
import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.bean.UploadToken;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import io.reactivex.functions.Function;

/**
 * 类名称：FileUploadHelper
 */

public class FileUploadHelper {

    private static final String PROJECT_TAG = "Wits2017";
    private static final String HELPER_TAG = "WitsFileHelper";

    /**
     * Where files are stored: AutoZone lets the Qiniu SDK pick the upload host from the token; when
     * the app talks to a server set on the device (AppOption local URL, the API base), that server
     * takes the uploads too.
     */
    static Configuration uploadConfiguration() {
        Configuration.Builder builder = new Configuration.Builder().zone(AutoZone.autoZone);
        AppOption option = AppOptionManager.loadOption(AppContextHolder.getContext());
        // The override needs all three: a loaded option, the local URL flag and a non-empty URL;
        // otherwise AutoZone stays in place.
        if (option != null && option.getUrlFlag() == AppOption.URL_TYPE_LOCAL
                && !TextUtils.isEmpty(option.getLocalUrl())) {
            Uri server = Uri.parse(option.getLocalUrl());
            builder.zone(new FixedZone(new String[]{server.getEncodedAuthority()}))
                    .useHttps("https".equals(server.getScheme()));
        }
        return builder.build();
    }

    /**
     * Asynchronous by default: delegates with isSynced false.
     */
    public static void uploadFile(String filePath,String token,String key){
        uploadFileWithMode(filePath,token,key,false);
    }
    /**
     * 上传单一文件
     * @param filePath      待上传文件路径
     * @param token         上传用token
     * @param key           保存的key
     * @param isSynced      同步异步标记
     */
    public static void uploadFileWithMode(final String filePath, final String token,
                                          final String key,
                                          final boolean isSynced){
        Configuration configuration = uploadConfiguration();
        final UploadManager uploadManager = new UploadManager(configuration);
        if(!isSynced){
            //异步上传
            QiniuUploader.UploadParams uploadParams = new QiniuUploader.UploadParams(filePath,token,key);
            // The upload runs inside QiniuUploader as a flatMap step; on failure retryWhen hands
            // the error to RetryCount(5), which decides whether to resubscribe, and success only
            // logs.
            Observable.just(uploadParams)
                    .flatMap(new QiniuUploader())
                    .retryWhen(new RetryCount(5))
                    .subscribe(new SimpleObserver<String>() {
                        @Override
                        public void onNext(String truePath) {
                            Logger.log("上传成功");
                        }
                    });
            // Returns right after subscribing, so the caller never waits for the async upload.
            return;
        }
        // The options carry only a progress callback that logs key and fraction; the other slots
        // are left at null or false.
        UploadOptions options = new UploadOptions(null,
                null,
                false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Logger.log("上传："+key+"->"+percent);
                    }
                },
                null);
        // syncPut blocks the calling thread until the upload answers; a null info counts as
        // failure just like a non-OK one.
        ResponseInfo info = uploadManager.syncPut(filePath,key,token,options);
        if(info!=null&&info.isOK()){
            Logger.log("上传成功");
        }else{
            Logger.log("上传失败");
        }

    }

    /**
     * @param files 待上传的文件列表
     * @param source    获取上传token的Observable
     * @return 每上传成功一个文件就发出该文件
     */
    public static Observable<List<? extends WitsFile>> attachUploadTokens(final List<? extends WitsFile> files, Observable<List<UploadToken>> source){
        // Work starts only when the returned Observable is subscribed, and runs once for each
        // token list that source emits.
        return source.flatMap(new Function<List<UploadToken>, Observable<List<? extends WitsFile>>>() {
            @Override
            public Observable<List<? extends WitsFile>> apply(final List<UploadToken> uploadTokens) throws Exception {
                Logger.debug("upload tokens: " + uploadTokens.size());
                int len = uploadTokens.size();
                // Tokens are matched to files by index: files must hold at least as many entries
                // as there are tokens, or get(i) throws; extra files keep their old fields and are
                // not uploaded below.
                for(int i = 0;i<len;i++){
                    UploadToken token = uploadTokens.get(i);
                    files.get(i).token = token.token;
                    files.get(i).key = token.key;
                    files.get(i).url = token.url;
                }
                // Each successful upload emits a one-element list. A failed upload signals
                // onError, and onComplete is called once every upload has finished.
                return Observable.create(new ObservableOnSubscribe<List<? extends WitsFile>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<List<? extends WitsFile>> emitter) throws Exception {
                        int len = uploadTokens.size();
                        // Counts uploads still waiting for their callback; every callback
                        // decrements it whatever the outcome, and the one that brings it to zero
                        // calls onComplete.
                        final AtomicInteger remaining = new AtomicInteger(len);
                        // With no tokens nothing is uploaded and the stream completes at once.
                        if(len == 0){
                            emitter.onComplete();
                        }
                        for(int i = 0;i<len;i++){
                            final WitsFile file = files.get(i);
                            // A fresh configuration and UploadManager per file; put returns at
                            // once and its completion handler runs later, so the uploads overlap.
                            Configuration configuration = uploadConfiguration();
                            UploadManager uploadManager = new UploadManager(configuration);
                            uploadManager.put(file.filePath, file.key, file.token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if(info!=null && info.isOK()){
                                        Logger.debug("=======upload success======");
                                        List<WitsFile> files = new ArrayList<>(1);
                                        files.add(file);
                                        emitter.onNext(files);
                                    }else{
                                        Logger.debug("=====upload fail ====");
                                        // The isDisposed check keeps an error from being signalled
                                        // to a subscriber that has already disposed.
                                        if(!emitter.isDisposed()){
                                            emitter.onError(new Exception("upload failed: " + key));
                                        }
                                    }
                                    if(remaining.decrementAndGet() == 0){
                                        emitter.onComplete();
                                    }
                                }
                            },null);
                        }

                    }
                });
            }
        });
    }


}

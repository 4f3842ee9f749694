package unnamed;

import com.zalnera.android.basic.logger.Logger;
import com.qiniu.android.storage.UploadManager;

import java.io.InterruptedIOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

/**
 * Maps upload parameters to an Observable that uploads one local file with the Qiniu UploadManager
 * each time it is subscribed. On success it emits "ok" and then completes; on failure it signals
 * an InterruptedIOException.
 */
public class QiniuUploader implements Function<QiniuUploader.UploadParams, Observable<String>> {
  @Override
  public Observable<String> apply(final UploadParams params) {
    return Observable.create(
      new ObservableOnSubscribe<String>() {
        @Override
        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
          UploadManager uploadManager = new UploadManager(FileUploadHelper.uploadConfiguration());
          // put takes path, key, token, while the UploadParams constructor takes path, token, key,
          // so arguments must be matched by name. A null or not-OK info counts as failure, and the
          // null last argument passes no upload options.
          uploadManager.put(params.filePath, params.key, params.token,
            (key, info, response) -> {
              if (info != null && info.isOK()) {
                Logger.debug("上传成功");
                emitter.onNext("ok");
                emitter.onComplete();
              } else {
                emitter.onError(new InterruptedIOException("upload fail"));
              }
            }, null);
        }
      });
  }


  public static class UploadParams {
    String filePath;
    String token;
    String key;

    public UploadParams(String filePath, String token, String key) {
      this.filePath = filePath;
      this.token = token;
      this.key = key;
    }
  }
}

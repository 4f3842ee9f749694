/*
 * Turns each emitted list of files into a stream of individual uploaded files. It requests one
 * upload token per file, lets UploadTokenTransformer pair the tokens with the files, then emits
 * the resulting files one by one and completes. Because flatMap is used, results from several
 * upstream lists may interleave.
 */
package unnamed;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.UploadToken;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ImageUploadTransformer implements ObservableTransformer<List<? extends WitsFile>, WitsFile> {

    @Override
    public ObservableSource<WitsFile> apply(Observable<List<? extends WitsFile>> upstream) {
        return upstream.flatMap(new Function<List<? extends WitsFile>, ObservableSource<WitsFile>>() {
            @Override
            public ObservableSource<WitsFile> apply(final List<? extends WitsFile> images) throws Exception {
                // An empty list yields one blank WitsFile rather than an empty stream, so
                // downstream still receives a value.
                if (CollectionUtils.isEmpty(images)) {
                    return Observable.just(new WitsFile());
                }

                UploadApi api = ApiClient.create(UploadApi.class);
                // The number of tokens requested equals the number of images; for example, three
                // images ask for three tokens.
                UploadToken.UploadParams params = new UploadToken.UploadParams(images.size(), true);
                Observable<ResponseBody<List<UploadToken>>> observable = api.requestUploadTokens(params);
                Observable<List<WitsFile>> apply = observable
                      .compose(new RequestTransformer(false))
                      .compose(new UploadTokenTransformer(images, true));

                return apply.flatMap(new Function<List<? extends WitsFile>, Observable<WitsFile>>() {
                    @Override
                    public Observable<WitsFile> apply(final List<? extends WitsFile> items) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<WitsFile>() {
                            @Override
                            public void subscribe(ObservableEmitter<WitsFile> emitter) throws Exception {
                                // Emits each item in list order and then completes; this inner
                                // Observable performs no network work of its own.
                                for (int i=0, l=items.size(); i<l; i++) {
                                    emitter.onNext(items.get(i));

                                }

                                emitter.onComplete();
                            }
                        });
                    }
                });
            }
        });
    }
}

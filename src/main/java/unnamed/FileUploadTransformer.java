/*
 * Turns each list of upload tokens into an upload of one wrapped file and then emits that same
 * file object. The file's key, token and url come from the list before the upload helper is called
 * with its path and replace flag. The one-argument constructor leaves replaceExisting false.
 */
package unnamed;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.social.bean.UploadToken;

import java.util.List;
import io.reactivex.functions.Function;

/**
 * Uploads the file with the first upload token and emits the file with its key, token and url set.
 */
public class FileUploadTransformer<T extends WitsFile> implements io.reactivex.ObservableTransformer<List<UploadToken>, T> {

    public T file;
    public boolean replaceExisting;

    public FileUploadTransformer(T t) {
        this(t, false);
    }

    public FileUploadTransformer(T t, boolean replaceExisting) {
        this.file = t;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public io.reactivex.ObservableSource<T> apply(io.reactivex.Observable<List<UploadToken>> upstream) {
        return upstream.flatMap(new Function<List<UploadToken>, io.reactivex.ObservableSource<T>>() {

            @Override
            public io.reactivex.ObservableSource<T> apply(List<UploadToken> uploadTokenList) throws Exception {

                // The list must not be empty; any tokens after the first are ignored.
                UploadToken uploadToken = uploadTokenList.get(0);

                // These writes change the shared file object, so a second token list would
                // overwrite the values set from the first.
                file.key = uploadToken.key;
                file.token = uploadToken.token;
                file.url = uploadToken.url;
                // File upload
                FileUploadHelper.uploadFileWithMode(file.filePath, file.token, file.key, replaceExisting);

                return io.reactivex.Observable.just(file);
            }
        });
    }
}

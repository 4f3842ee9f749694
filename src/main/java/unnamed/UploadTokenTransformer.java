/*
 * Rx transformer that turns a list of upload tokens into the list of files they belong to. Without
 * attachTokens, tokens are matched to files by index and copied onto them, each file is uploaded,
 * and then the same file list is emitted. With attachTokens, the work goes to
 * FileUploadHelper.attachUploadTokens and is retried through RetryCount(5).
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.bean.UploadToken;

import java.util.List;
import io.reactivex.functions.Function;

public class UploadTokenTransformer implements io.reactivex.ObservableTransformer<List<UploadToken>, List<? extends WitsFile>> {

    private List<? extends WitsFile> files;
    private boolean attachTokens = false;
    public UploadTokenTransformer(List<? extends WitsFile> files) {
        this.files = files;
        this.attachTokens = false;
    }
    public UploadTokenTransformer(List<? extends WitsFile> files, boolean attachTokens) {
        this.files = files;
        this.attachTokens = attachTokens;
    }

    @Override
    public io.reactivex.ObservableSource<List<? extends WitsFile>> apply(io.reactivex.Observable<List<UploadToken>> upstream) {
        return upstream.flatMap(new Function<List<UploadToken>, io.reactivex.ObservableSource<List<? extends WitsFile>>>() {
            @Override
            public io.reactivex.ObservableSource<List<? extends WitsFile>> apply(List<UploadToken> uploadTokens) throws Exception {
                Logger.print(JSON.toJSONString(uploadTokens));
                if(!attachTokens){
                    // Token i belongs to file i, so files must have at least as many entries as
                    // the token list; more tokens than files throws IndexOutOfBoundsException.
                    for (int i = 0; i < uploadTokens.size(); i++) {
                        UploadToken token = uploadTokens.get(i);
                        files.get(i).token = token.token;
                        files.get(i).key = token.key;
                        files.get(i).url = token.url;
                        WitsFile file = files.get(i);
                        // Each upload starts inside the loop, one per file, before the files are
                        // emitted.
                        FileUploadHelper.uploadFileWithMode(file.realPath(),file.token,file.key,attachTokens);
                    }
                    return io.reactivex.Observable.just(files);
                }else {
                    // Passes upstream itself rather than the token list just received, and retries
                    // the resulting Observable through RetryCount(5).
                    return FileUploadHelper.attachUploadTokens(files, upstream)
                            .retryWhen(new RetryCount(5));
                }

            }
        });
    }
}

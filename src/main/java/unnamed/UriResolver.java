/*
 * RxJava operator that turns each incoming Uri into a path String with ImageInfoRequests.getPath
 * and the stored Context. apply wraps the downstream observer in one that forwards subscription,
 * errors and completion and maps each non-null Uri. A null Uri becomes a NullPointerException
 * error downstream instead of a value.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.zalnera.android.basic.logger.Logger;

public class UriResolver implements io.reactivex.ObservableOperator<String, Uri> {

    private Context context;

    public UriResolver(Context context) {
        this.context = context;
    }

    @Override
    public io.reactivex.Observer<? super Uri> apply(io.reactivex.Observer<? super String> subscriber) throws Exception {
        return new io.reactivex.Observer<Uri>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Every callback checks the downstream for null; when it is null, events are
                // dropped, and only onNext logs that.
                if (subscriber != null) {
                    subscriber.onSubscribe(d);
                }
            }

            @Override
            public void onNext(Uri uri) {
                if (subscriber == null) {
                    Logger.printWithTag(UriResolver.class.getSimpleName(), "subscriber is null");
                    return;
                }
                if (uri != null) {
                    Logger.log("@@@", uri.toString());
                    // getPath runs on whichever thread delivers onNext, with the Context given at
                    // construction.
                    subscriber.onNext(ImageInfoRequests.getPath(context, uri));
                } else {
                    subscriber.onError(new NullPointerException("Empty Response"));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (subscriber != null) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (subscriber != null) {
                    subscriber.onComplete();
                }
            }
        };
    }
}

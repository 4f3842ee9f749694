/*
 * An RxJava operator, applied with lift, that turns a stream of ResponseBody values into a stream
 * of their data. Code 20000 passes the data on, any other code ends the stream with an
 * ApiException carrying that code and message, and a null body ends it with a
 * NullPointerException. Subscription, completion and errors pass through unchanged.
 */
package unnamed;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.ApiException;
import com.zalnera.android.basic.network.entity.ResponseBody;

/**
 * ResponseLifter. Unwraps a {@link ResponseBody}: passes its data on for the success code,
 * otherwise signals an {@link ApiException}.
 */
public class ResponseLifter<E> implements io.reactivex.ObservableOperator<E, ResponseBody<E>> {
    private static final String TAG = "ResponseLifterFlow";

    /**
     * The subscription is passed on to the downstream observer.
     */
    @Override
    public io.reactivex.Observer<? super ResponseBody<E>> apply(final io.reactivex.Observer<? super E> observer) throws Exception {

        // Each subscription gets a new wrapping observer around its own downstream observer.
        return new io.reactivex.Observer<ResponseBody<E>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable s) {
                if (observer != null)
                    observer.onSubscribe(s);
            }

            @Override
            public void onNext(ResponseBody<E> t) {
                // With no downstream observer the value is logged as an error and dropped, and the
                // other callbacks then do nothing.
                if (observer == null) {
                    Logger.error(TAG, "subscriber is null");
                    return;
                }
                if (t == null) {
                    observer.onError(new NullPointerException("Empty Response"));
                    return;
                }

                // 20000 is the success code
                if (t.getCode() == 20000) {
                    observer.onNext(t.getData());
                } else {
                    // For example, a body with code 0 reaches the observer as onError with an
                    // ApiException whose code is 0.
                    observer.onError(new ApiException(t.getCode(), t.getMessage()));
                }
            }

            @Override
            public void onComplete() {
                if (observer != null)
                    observer.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                if (observer != null)
                    observer.onError(e);
            }

        };
    }
}

package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Runs a request on the io scheduler and unwraps its envelope (ResponseLifter): the data for the
 * success code, else an ApiException. The result is delivered on the main thread unless
 * mainThread is false.
 */
public class RequestTransformer<T> implements ObservableTransformer<ResponseBody<T>, T> {
    private final boolean mainThread;

    public RequestTransformer() {
        this(true);
    }

    public RequestTransformer(boolean mainThread) {
        this.mainThread = mainThread;
    }

    @Override
    public ObservableSource<T> apply(Observable<ResponseBody<T>> upstream) {
        Observable<T> data = upstream.subscribeOn(SchedulerProvider.io()).lift(new ResponseLifter<T>());
        return mainThread ? data.observeOn(SchedulerProvider.mainThread()) : data;
    }
}

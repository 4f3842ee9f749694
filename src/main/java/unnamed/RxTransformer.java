/*
 * Used with compose on a Flowable: only the downstream moves to the main thread, while the
 * upstream keeps its own thread.
 */
package unnamed;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

/**
 * Delivers a stream's items (e.g. the text typed in a search box) on the main thread.
 */
public class RxTransformer<T> implements FlowableTransformer<T, T> {

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream.observeOn(SchedulerProvider.mainThread());
    }
}

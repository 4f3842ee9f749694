package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Function;

/**
 * Retries a failed request up to maxRetries times, for retry(...) and for retryWhen(...).
 */
public class RetryCount implements BiPredicate<Integer, Throwable>,
        Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;

    public RetryCount(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public boolean test(Integer count, Throwable error) {
        return count <= maxRetries;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // Counted per subscription; the error after the last retry ends the stream.
        final AtomicInteger retries = new AtomicInteger();
        return errors.flatMap(error -> retries.incrementAndGet() <= maxRetries
                ? Observable.just(error) : Observable.<Throwable>error(error));
    }
}

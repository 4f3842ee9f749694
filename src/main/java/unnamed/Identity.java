/*
 * Returns the upstream itself, so compose(new Identity<>()) yields the same Observable with no
 * operator added.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Passes the stream through unchanged.
 */
public class Identity<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream;
    }
}

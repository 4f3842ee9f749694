/*
 * Subclasses implement only onNext: errors go to the stack trace, completion is ignored, and the
 * observer can be disposed directly.
 */
package unnamed;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer (and its own Disposable) that needs only onNext; errors are printed.
 */
public abstract class SimpleObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}

/*
 * Helpers that dispose a subscription only when it is non-null and not yet disposed, so repeated
 * or early calls do nothing.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Null-safe disposing of subscriptions, and delays.
 */
public class SubscriptionUtils {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void disposeAll(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            dispose(disposable);
        }
    }

    public static void unsubscribe(CompositeDisposable disposables) {
        // A CompositeDisposable is itself a Disposable; disposing it disposes everything it holds
        // and anything added to it later.
        dispose(disposables);
    }

    /** Emits 0 once after the delay. */
    public static Observable<Long> timer(long delay, TimeUnit unit) {
        // The timer runs on RxJava's computation scheduler, so its observers are called off the
        // main thread.
        return Observable.timer(delay, unit);
    }
}

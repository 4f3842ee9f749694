/*
 * Static shortcuts to RxJava's io scheduler, a scheduler over a given executor and Android's
 * main-thread scheduler; applySchedulers combines the first and last for Observables.
 */
package unnamed;

import java.util.concurrent.Executor;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app's streams run on.
 */
public class SchedulerProvider {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler io(Executor executor) {
        return Schedulers.from(executor);
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn moves the subscription and upstream work to io; observeOn then hands every
        // item and terminal event to the main thread.
        return upstream -> upstream.subscribeOn(io()).observeOn(mainThread());
    }
}

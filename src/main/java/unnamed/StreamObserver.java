/*
 * Callbacks for a stream: its Subscription, each value, completion and errors.
 */
package unnamed;

public interface StreamObserver<T> {
    void onSubscribe(Subscription s);


    void onNext(T value);

    /**
     *
     * run Successfully
     */
    void onComplete();

    void onError(Throwable error);
}

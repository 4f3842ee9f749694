/*
 * setConsumer stores the app's consumer in a static field and installs a fresh instance as
 * RxJava's global error handler. Every instance forwards to that one static consumer, so the
 * latest call wins.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * RxJava's global error handler (errors no subscriber took, e.g. a subscribe without onError);
 * it hands each error to the consumer set by the app.
 */
public class RxErrorHandler implements Consumer<Throwable> {
    private static Consumer<Throwable> consumer;

    public static void setConsumer(Consumer<Throwable> consumer) {
        RxErrorHandler.consumer = consumer;
        RxJavaPlugins.setErrorHandler(new RxErrorHandler());
    }

    @Override
    public void accept(Throwable error) throws Exception {
        // With no consumer set, the error is dropped.
        if (consumer != null) {
            consumer.accept(error);
        }
    }
}

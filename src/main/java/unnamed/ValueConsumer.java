package unnamed;

import io.reactivex.functions.Consumer;

/**
 * A consumer of the values of a subscription.
 */
public interface ValueConsumer<T> extends Consumer<T> {
}

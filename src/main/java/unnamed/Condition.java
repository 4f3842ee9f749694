/*
 * Implementers write only matches; the default test forwards to it, so a Condition can be passed
 * wherever RxJava expects a Predicate.
 */
package unnamed;

import io.reactivex.functions.Predicate;

/**
 * A filter condition for Observable.filter: matches decides which values pass.
 */
public interface Condition<T> extends Predicate<T> {

    boolean matches(T value);

    @Override
    default boolean test(T value) {
        return matches(value);
    }
}

package unnamed;

import io.reactivex.functions.Predicate;

/**
 * Lets a request's result through only when there is one (a reply without data is dropped).
 */
public class ResultFilter<T> implements Predicate<T> {
    @Override
    public boolean test(T result) {
        return result != null;
    }
}

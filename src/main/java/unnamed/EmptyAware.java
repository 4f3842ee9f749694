/*
 * Lets an adapter report emptiness by its own rule.
 */
package unnamed;

/**
 * An adapter that decides itself whether it has no data (headers or placeholder rows may count
 * as empty).
 */
public interface EmptyAware {
    boolean isEmpty();
}

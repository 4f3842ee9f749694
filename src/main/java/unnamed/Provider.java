package unnamed;

/**
 * Provides a {@link Pair2} of the given type parameters.
 */
public interface Provider<K, A> {
  /**
   * May return a new pair or the same pair on each call. The interface does not fix which.
   */
  Pair2<K, A> get();

}

/*
 * Supplies a single value as a plain Object through getValue.
 */
package unnamed;

public interface ValueProvider {
  Object getValue();
}

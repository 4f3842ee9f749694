/*
 * Works out a value of type T from the current AnimationState.
 */
package unnamed;

public interface ValueResolver<T> {
  T resolve(AnimationState<T> animationState);
}

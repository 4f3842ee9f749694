/*
 * Abstract animated value that runs an animation's progress through an interpolator, linear unless
 * one is given, and lets subclasses blend the fixed start and end values at the shaped fraction.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

abstract class InterpolatedValue<T> extends BaseValue<T> {
  private final T startValue;
  private final T endValue;
  private final Interpolator interpolator;

  InterpolatedValue(T startValue, T endValue) {
    this(startValue, endValue, new LinearInterpolator());
  }

  InterpolatedValue(T startValue, T endValue, Interpolator interpolator) {
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
  }

  @Override public T getValue(AnimationState<T> animationState) {
    float currentTime = animationState.getProgress();
    // With the default LinearInterpolator the progress passes through unchanged, so 0.25 stays
    // 0.25.
    float progress = interpolator.getInterpolation(currentTime);
    return interpolate(startValue, endValue, progress);
  }

  abstract T interpolate(T startValue, T endValue, float progress);
}

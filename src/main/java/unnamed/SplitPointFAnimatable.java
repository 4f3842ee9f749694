/*
 * Builds a point animation from separate x and y float animatables. Each createAnimation call
 * makes fresh float animations for both axes and combines them in a PathKeyframeAnimation.
 */
package unnamed;

import android.graphics.PointF;

public class SplitPointFAnimatable implements AnimatableValue<PointF, PointF> {
  private final FloatAnimatable xAnimatable;
  private final FloatAnimatable yAnimatable;


  public SplitPointFAnimatable(FloatAnimatable xAnimatable, FloatAnimatable yAnimatable) {
    this.xAnimatable = xAnimatable;
    this.yAnimatable = yAnimatable;
  }

  @Override
  public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
    return new PathKeyframeAnimation(xAnimatable.createFloatAnimation(), yAnimatable.createFloatAnimation());
  }
}

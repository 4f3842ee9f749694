/*
 * Holds a list of point keyframes and builds a new PointKeyframeAnimation over them on each call.
 */
package unnamed;

import java.util.List;

public class PointKeyframeAnimator extends ValueHolder<PointValue, PointValue> {

    public PointKeyframeAnimator(List<ValueKeyframe<PointValue>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointKeyframeAnimation createAnimation() {
        return new PointKeyframeAnimation(values);
    }
}

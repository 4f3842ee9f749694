/*
 * Holds keyframes of aUx values, and createAnimation wraps the stored values in a
 * PairKeyframeValue.
 */
package unnamed;

import com.airbnb.lottie.model.content.aUx;

import java.util.List;

public class ShapeKeyframeAnimation extends ValueHolder<aUx, aUx> {
    public ShapeKeyframeAnimation(List<ValueKeyframe<aUx>> keyframes) {
        super(keyframes);
    }

    @Override
    public Pair2<aUx, aUx> createAnimation() {
        return new PairKeyframeValue(values);
    }
}
